/*
 * Groups XDTS constants into one class that cannot be instantiated: object-type and property ids,
 * trigger ids, SQL statement templates with placeholders, output file names, size limits and the
 * supported database products. Enums describe file, schema-object, control, category, SQL-clause
 * context and commit-mode kinds. There is also a column descriptor for xdts_profile. Both lookup
 * helpers scan their array and return -1 when nothing matches.
 */
package ext.module.xdts.common;

import ext.base.mmd.MmdUtil;
import ext.lib.sql.SqlConstants;

/**
 * XDTSに関する定数を利用するクラス。
 */
public final class XdtsConstants {
    private XdtsConstants() {}

    /**
     * -1 marks "no object type". The table and view ids are reused as the ids of
     * SchemaObjectType.table and view.
     */
    public static final int OBJ_TYPE_null = -1;
    public static final int OBJ_TYPE_table = 1;
    public static final int OBJ_TYPE_view = 2;

    public enum FileType {
        def(null), // 0
        user(null);

        public final String description;

        private FileType(String description) {
            this.description = description;
        }
    }

    public static final int PROPITID_destFile = 1011;
    public static final int PROPITID_destDir = 1012;
    public static final int PROPITID_errorFile = 1031;
	public static final int[] triggerIds = {11, 12, 21};

	/**
	 * Returns the position of the id in triggerIds, e.g. 12 gives 1 and 21 gives 2. An id not in
	 * the array gives -1.
	 */
	public static int triggerIdToIndex(int triggerId) {
		for (int i = 0; i < triggerIds.length; i++) {
			if (triggerIds[i] == triggerId) {
				return i;
			}
		}
		return -1;
	}

	public enum SchemaObjectType {
        table(OBJ_TYPE_table, "T"),
        view(OBJ_TYPE_view, "V"),
        /**
         * sql and condition use ids 91 and 92, which stay apart from the table and view ids 1 and
         * 2.
         */
        sql(91, "S"),
        condition(92, "C");

        public final int id;
        public final String symbol;

        private SchemaObjectType(int id, String symbol) {
            this.id = id;
            this.symbol = symbol;
        }
    }

	/**
	 * Both paths begin with the literal ${ROOT} placeholder, which is not resolved in this class.
	 */
	public static final String DIR_resource = "${ROOT}resource/";
	public static final String DIR_template = "${ROOT}resource/template/";
	
	public static final String SYMBOL_tableName = "${tableName}";
	public static final String SYMBOL_viewName = "${viewName}";

	/**
	 * Each SQL template carries the literal ${tableName} placeholder, so it is not runnable SQL
	 * until that text is substituted.
	 */
	public static final String SQL_DROP_TABLE = "DROP TABLE " + SYMBOL_tableName;

	public static final String SQL_TRUNCATE = "TRUNCATE " + SYMBOL_tableName;

	public static final String SQL_DELETE = "DELETE FROM " + SYMBOL_tableName;

	/**
	 * "role" is literal text in the grant and revoke templates, not a placeholder.
	 */
	public static final String SQL_GRANT_ALL = "GRANT ALL ON TABLE " + SYMBOL_tableName + " TO role";
	public static final String SQL_GRANT_SELECT = "GRANT SELECT, UPDATE, INSERT ON " + SYMBOL_tableName + " TO role";
	
	public static final String SQL_REVOKE_ALL = "REVOKE ALL ON " + SYMBOL_tableName + " FROM role";
	public static final String SQL_REVOKE_SELECT = "REVOKE SELECT, UPDATE, INSERT ON " + SYMBOL_tableName + " FROM role";

	public static final String SQL_DROP_VIEW = "DROP VIEW " + SYMBOL_viewName;

	
	public static final String FN_sql_output = "rydeen_sql.txt";
	public static final String FN_error = "rydeen_error.txt";
	
	/** テーブル数の上限 */
	public static int LIMIT_tableCount = 50;
	/** １つのテーブルにおけるレコード数の上限 */
	public static int LIMIT_recordCount = 500000;

	public enum ControlType {
	 	Text(null), // 0
		CheckBox(null), // 1
		RadioButton(null), // 2
		DateTime(null), // 3
		Date(null), // 4
		Boolean(null), // 5
		;
		public final String description;
	
		private ControlType(String description) {
			this.description = description;
		}
	}
	
	/**
	 * The order of this array fixes the indexes getIndex returns: H2 is 0, PostgreSQL is 1, and so
	 * on through ACCESS at 6.
	 */
	public static SqlConstants.DatabaseProduct databaseProducts[] = {
			SqlConstants.DatabaseProduct.H2,
			SqlConstants.DatabaseProduct.PostgreSQL,
			SqlConstants.DatabaseProduct.MySQL,
			SqlConstants.DatabaseProduct.SQLServer,
			SqlConstants.DatabaseProduct.DB2,
			SqlConstants.DatabaseProduct.Oracle,
			SqlConstants.DatabaseProduct.ACCESS,
	};
	
	/**
	 * Compares by identity, which is correct for enum constants. null or a product not in the
	 * array gives -1.
	 */
	public static int getIndex(SqlConstants.DatabaseProduct databaseProduct) {
		for (int i = 0; i < databaseProducts.length; i++) {
			if (databaseProduct == databaseProducts[i]) {
				return i;
			}
		}
		return -1;
	}

	public enum TableName {
		/** XDTSプロファイル */
		xdts_profile,
		xdts_property
	}

	public enum Category {
		dev(null), search(null)
		;
		public final String description;

		private Category(String description) {
			this.description = description;
		}
	}

	public enum ContextType {
		/**
		 * The clause contexts use -1 as displayOrderStart. RowLimit starts at 200, and General
		 * starts at 100 and has no keyword.
		 */
		Select(-1, "SELECT"),
		From(-1, "FROM"),
		Where(-1, "WHERE"),
		OrderBy(-1, "ORDER BY"),
		RowLimit(200, "LIMIT"),
		General(100, null),
		;

		public final int displayOrderStart;
		public final String description;
	
		private ContextType(int displayOrderStart, String description) {
			this.displayOrderStart = displayOrderStart;
			this.description = description;
		}
	}
	
	public enum CommitMode {
		/**
		 * NULL is the only commit mode whose description is null.
		 */
		NULL(null),
		TABLE("テーブル毎"),
		FINAL("最後"),
		AUTO("自動"),
		OFF("無効"),
		;

		public final String description;
		private CommitMode(String description) {
			this.description = description;
		}
	}

	/** profile */
    public static interface TableColumnName {
        public String tableName();
        public String columnName();
        public String tableColumnName();
    }

	/** xdts_profile */
    public enum xdts_profile implements TableColumnName {
    	id, // ID
    	name, // 名称
        group_, // グループ名
        ;

        /**
         * Instance field initializers run in textual order, so tableName ("xdts_profile") is
         * already set when the next line reads it.
         */
        private final String tableName = TableName.xdts_profile.name();
        /**
         * Built once per constant from the table name and the constant's own name, e.g.
         * "xdts_profile" with "group_".
         */
        private final String tableColumnName = MmdUtil.createTableColumnName(tableName, this.name());

        @Override
        public String tableName() {
            return tableName;
        }

        @Override
        public String columnName() {
            return this.name();
        }
        
        @Override
        public String tableColumnName() {
            return tableColumnName;
        }
    }

	/*-----------------------
	 * SQL
	 *-----------------------*/
	/** テーブル定義書レイアウトで出力するか否か */
	public static boolean isTableDefinition() throws Exception {
		// Always returns false as written.
		return false;
	}

	public static final int ROW_LIMIT_DEFAULT = 100;
}
