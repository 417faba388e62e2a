/*
 * Maps a database product to its dialect-specific SqlContext and caches one context per product
 * name in a static map. A lookup by connection reads the product name from the connection
 * metadata, matches it to a DatabaseProduct constant, builds the context and stores it. Lookups by
 * constant or id skip the metadata step. Both routes key the map by product name, so a connection
 * and its matching constant share one entry.
 */
package ext.lib.sql.context;

import ext.base.log.BcLoggableObject;
import ext.lib.sql.SqlConstants.DatabaseProduct;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 SQLのコンテキストの生成
 */
public class SqlContextFactory extends BcLoggableObject {
	/**
	 * Shared by every lookup; entries are added on first use and never removed here.
	 */
	public static Map<String, SqlContext> sqlContextMap = new HashMap<String, SqlContext>();
	private SqlContextFactory() {
	}
	/**
	 * Exact, case-sensitive match against each constant's productName. An unknown name throws
	 * SQLException rather than returning null.
	 */
	public static DatabaseProduct getDatabaseProduct(String productName) throws Exception {
		for (DatabaseProduct databaseProduct : DatabaseProduct.values()) {
			if (databaseProduct.productName.equals(productName)) {
				return databaseProduct;
			}
		}
		throw new SQLException("Not suppoted. productName=" + productName);
	}
	public static SqlContext createSqlContext(DatabaseProduct databaseProduct) throws Exception {
		SqlContext sqlContext = null;
		// A constant with no case here leaves the result null.
		switch (databaseProduct) {
		case H2:
			sqlContext = new SqlContext_H2(databaseProduct);
			break;
		case HSQLDB:
			sqlContext = new SqlContext_HSQLDB(databaseProduct);
			break;
		case Derby:
			sqlContext = new SqlContext_Derby(databaseProduct);
			break;
		case PostgreSQL:
			sqlContext = new SqlContext_PostgreSQL(databaseProduct);
			break;
		case MySQL:
			sqlContext = new SqlContext_MySQL(databaseProduct);
			break;
		case Oracle:
			sqlContext = new SqlContext_Oracle(databaseProduct);
			break;
		case SQLServer:
			sqlContext = new SqlContext_SQLServer(databaseProduct);
			break;
		case ACCESS:
			sqlContext = new SqlContext_Access(databaseProduct);
			break;
		case DB2:
			sqlContext = new SqlContext_DB2(databaseProduct);
			break;
		}
		return sqlContext;
	}
	public static SqlContext getSqlContext(Connection dbCon) throws Exception {
		// cretaeKey yields the metadata product name, the same string getDatabaseProduct matches,
		// so this entry is the one getSqlContext(DatabaseProduct) also reads.
		String key = cretaeKey(dbCon);
		SqlContext sqlContext = sqlContextMap.get(key);
		if (sqlContext == null) {
			String productName = dbCon.getMetaData().getDatabaseProductName();
			DatabaseProduct databaseProduct = getDatabaseProduct(productName);
			sqlContext = createSqlContext(databaseProduct);
			sqlContextMap.put(key, sqlContext);
		}
		return sqlContext;
	}

	public static SqlContext getSqlContext(DatabaseProduct databaseProduct) throws Exception {
		SqlContext sqlContext = sqlContextMap.get(databaseProduct.productName);
		if (sqlContext == null) {
			sqlContext = createSqlContext(databaseProduct);
			sqlContextMap.put(databaseProduct.productName, sqlContext);
		}
		return sqlContext;
	}

	public static SqlContext getSqlContext(int productId) throws Exception {
		DatabaseProduct databaseProduct = DatabaseProduct.getById(productId);
		return getSqlContext(databaseProduct);
	}

	//productNameをキーとする
	public static String cretaeKey(Connection dbCon) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append(dbCon.getMetaData().getDatabaseProductName());
		return sb.toString();
	}

}
