/*
 * Adapts SqlContext to embedded Derby. It names the embedded driver, upper-cases identifiers for
 * type lookup, caps VARCHAR sizes and returns SQL unchanged from setLimit. It also offers a static
 * shutdown that treats Derby's expected shutdown exception as success.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;

import java.sql.DriverManager;
import java.sql.SQLException;

public class SqlContext_Derby extends SqlContext {

	public static final String DRIVER_NAME = "org.apache.derby.jdbc.EmbeddedDriver";

	public static final String[] DRIVER_NAMES = { DRIVER_NAME, };

	public final int VARCHAR_MAX = 32672;

	public static final String URL_PREFIX = "jdbc:derby:";

	public static final String shutdown_true = "shutdown=true";

	public static final String SQL_STATE_XJ004 = "XJ004";

	public static final String SQL_STATE_XJ015 = "XJ015";

	public static final String SQL_STATE_08006 = "08006";

	public SqlContext_Derby(SqlConstants.DatabaseProduct databaseProduct) {
		super(databaseProduct);
	}

	@Override
	public String[] getDriverClassNames() {
		return DRIVER_NAMES;
	}

	@Override
	public int getSqlType(SqlConnection dbCon, String tableName, String columnName)
			throws Exception {
		// Upper-casing lets unquoted names match the catalog, where Derby stores them in upper
		// case.
		String upperTableName = tableName.toUpperCase();
		String upperColumnName = columnName.toUpperCase();
		return super.getSqlType(dbCon, upperTableName, upperColumnName);
	}

	@Override
	public String type_CHAR(int size) {
		if (size <= Integer.MAX_VALUE)
			return new StringBuilder("CHAR(").append(size).append(")").toString();
		return type_LONGVARCHAR();
	}

	@Override
	public String type_VARCHAR(int size) {
		// Sizes above VARCHAR_MAX are clamped rather than switched to another type, so 40000 gives
		// "VARCHAR(32672)".
		if (size <= VARCHAR_MAX)
			return new StringBuilder("VARCHAR(").append(size).append(")").toString();
		return "VARCHAR(" + VARCHAR_MAX + ")";
	}

	@Override
	public String type_LONGVARCHAR() {
		return "LONG VARCHAR";
	}

	@Override
	public String type_BINARY() {
		return type_BLOB();
	}

	@Override
	public String setLimit(String srcSql, int limit, int offset) throws Exception {
		// Limit and offset are not applied here; the SQL is returned as given.
		return srcSql;
	}

	@Override
	public String getDateTimeFormatForCondition() {
		return "yyyy-MM-dd HH:mm:ss";

	}

	// DBのシャットダウン
	public static void shutdown(String dir) throws Exception {
		try {
			String url = null;
			// An empty dir shuts down the whole Derby system with "jdbc:derby:;shutdown=true";
			// otherwise only the named database is shut down, e.g. "jdbc:derby:db1;shutdown=true".
			if (BcStringUtil.isEmpty(dir)) {
				url = new StringBuilder(URL_PREFIX).append(";").append(shutdown_true).toString();
			} else {
				url = new StringBuilder(URL_PREFIX).append(dir).append(";").append(shutdown_true)
						.toString();
			}
			BcLogUtil.debug(new StringBuilder("shutdown:url=").append(url).toString());
			// Derby reports a completed shutdown by throwing SQLException, so the returned
			// connection is discarded and success is decided in the catch block.
			DriverManager.getConnection(url);
		} catch (SQLException ex) {
			BcLogUtil.debug(new StringBuilder("ex.getSQLState()=").append(ex.getSQLState())
					.toString());
			String successState = null;
			// A system shutdown is expected to end with SQL_STATE_XJ015 and a single-database
			// shutdown with SQL_STATE_08006; any other state is rethrown to the caller.
			if (BcStringUtil.isEmpty(dir)) {
				successState = SQL_STATE_XJ015;
			} else {
				successState = SQL_STATE_08006;
			}
			if (!BcStringUtil.equals(ex.getSQLState(), successState)) {
				throw ex;
			} else {
				BcLogUtil.debug("正常終了");
			}
		}
	}

}
