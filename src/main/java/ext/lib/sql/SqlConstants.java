/*
 * Holds shared SQL enums: database products with a numeric id and a product name string, wrappers
 * around java.sql.Types codes, string match modes with Japanese display names, and datasource
 * property keys. The two id-based lookups scan values() in order and return null when nothing
 * matches.
 */
package ext.lib.sql;

import java.sql.Types;

/**
 * SQL関連の定数.
 */
public final class SqlConstants {

	/**
	 * The private constructor keeps this holder of nested types from being instantiated.
	 */
	private SqlConstants() {
	}

	/**
	 * データベース製品.
	 * productName は DatabaseMetaData.getDatabaseProductName() の値と一致させる.
	 */
	public enum DatabaseProduct {
		H2(1, "H2"),
		HSQLDB(2, "HSQL Database Engine"),
		Derby(3, "Apache Derby"),
		PostgreSQL(4, "PostgreSQL"),
		MySQL(5, "MySQL"),
		Oracle(6, "Oracle"),
		SQLServer(7, "Microsoft SQL Server"),
		ACCESS(8, "ACCESS"),
		DB2(9, "DB2");

		/** 製品ID */
		public final int id;
		/** 製品名(JDBCドライバの報告値) */
		public final String productName;

		private DatabaseProduct(int id, String productName) {
			this.id = id;
			this.productName = productName;
		}

		/**
		 * IDから製品を取得します.
		 * @param id 製品ID
		 * @return 製品(該当なしはnull)
		 */
		public static DatabaseProduct getById(int id) {
			for (DatabaseProduct databaseProduct : values()) {
				// Ids are distinct here, so the first match is the only match; getById(4) returns
				// PostgreSQL, and getById(0) returns null.
				if (databaseProduct.id == id) {
					return databaseProduct;
				}
			}
			return null;
		}
	}

	/**
	 * SQL型(java.sql.Types).
	 */
	public enum SqlType {
		BIT(Types.BIT),
		TINYINT(Types.TINYINT),
		SMALLINT(Types.SMALLINT),
		INTEGER(Types.INTEGER),
		BIGINT(Types.BIGINT),
		FLOAT(Types.FLOAT),
		REAL(Types.REAL),
		DOUBLE(Types.DOUBLE),
		NUMERIC(Types.NUMERIC),
		DECIMAL(Types.DECIMAL),
		CHAR(Types.CHAR),
		VARCHAR(Types.VARCHAR),
		LONGVARCHAR(Types.LONGVARCHAR),
		DATE(Types.DATE),
		TIME(Types.TIME),
		TIMESTAMP(Types.TIMESTAMP),
		BINARY(Types.BINARY),
		VARBINARY(Types.VARBINARY),
		LONGVARBINARY(Types.LONGVARBINARY),
		NULL(Types.NULL),
		OTHER(Types.OTHER),
		JAVA_OBJECT(Types.JAVA_OBJECT),
		DISTINCT(Types.DISTINCT),
		STRUCT(Types.STRUCT),
		ARRAY(Types.ARRAY),
		BLOB(Types.BLOB),
		CLOB(Types.CLOB),
		REF(Types.REF),
		DATALINK(Types.DATALINK),
		BOOLEAN(Types.BOOLEAN),
		ROWID(Types.ROWID),
		NCHAR(Types.NCHAR),
		NVARCHAR(Types.NVARCHAR),
		LONGNVARCHAR(Types.LONGNVARCHAR),
		NCLOB(Types.NCLOB),
		SQLXML(Types.SQLXML),
		REF_CURSOR(Types.REF_CURSOR),
		TIME_WITH_TIMEZONE(Types.TIME_WITH_TIMEZONE),
		TIMESTAMP_WITH_TIMEZONE(Types.TIMESTAMP_WITH_TIMEZONE);

		/** java.sql.Types の値 */
		public final int id;

		private SqlType(int id) {
			this.id = id;
		}

		/**
		 * java.sql.Types の値から型を取得します.
		 * @param id java.sql.Types の値
		 * @return SQL型(該当なしはnull)
		 */
		public static SqlType getById(int id) {
			for (SqlType sqlType : values()) {
				// Ids are the java.sql.Types codes themselves, so getById(Types.VARCHAR) returns
				// VARCHAR, and a code not listed above returns null.
				if (sqlType.id == id) {
					return sqlType;
				}
			}
			return null;
		}
	}

	/**
	 * 文字列のパターンマッチ.
	 */
	public enum PatternMatch {
		/** 完全一致 */
		perfectMatch("完全一致"),
		/** 前方一致 */
		forwardMatch("前方一致"),
		/** 後方一致 */
		backwardMatch("後方一致"),
		/** 部分一致 */
		partialMatch("部分一致");

		/** 表示名 */
		public final String nameJp;

		private PatternMatch(String nameJp) {
			this.nameJp = nameJp;
		}
	}

	/**
	 * データソースの接続プロパティ名.
	 */
	public enum DatasourceProperty {
		/**
		 * The constants are lower case, so name() yields exactly driver, url, user and password.
		 */
		driver, url, user, password
	}
}
