/*
 * Runs a script of SQL statements, read from a reader or a stream, against one connection, one
 * statement at a time. The inner visitor splits the input and calls back visitQuery for each
 * statement and visitComment for each comment. A comment can set a $TABLE_NAME entry in a
 * parameter map that is used when later statements are converted. Each statement is converted,
 * filtered by acceptQuery, bound to the same positional params and run, and only the last
 * statement's outcome is returned.
 */
package ext.lib.sql;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.lib.sql.context.SqlContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SqlExecutor extends BcLoggableObject {

	private SqlConnection dbCon;
	private SqlContext sqlContext;
	/**
	 * When true, an SQLException from a statement is logged and swallowed, so the script goes on
	 * and that statement's response stays null.
	 */
	public boolean iqnoreException;
	public SqlContext baseSqlContext;

	private InnerStatementVisitor tatementVisitor = new InnerStatementVisitor();

	private Object[] params;

	private Object response;
	/**
	 * Holds the statement behind a ResultSet response so it can be closed when the next statement
	 * runs.
	 */
	private PreparedStatement responseStatement;

	private SqlCommentParser commentParser = new SqlCommentParser();
	/**
	 * Nothing here clears this map, so a table name set by a comment carries over to later
	 * statements and later execute calls on this instance.
	 */
	private Map<String, String> paramMap = new HashMap<String, String>();

	public static final String PARAM_tableName = "$TABLE_NAME";

	public void setLogger(BcLogger logger) {
		super.setLogger(logger);
		this.tatementVisitor.setLogger(logger);
	}

	public Object execute(SqlConnection dbCon, SqlContext sqlContext, Reader reader, Object... params) throws Exception {
		this.dbCon = dbCon;
		this.sqlContext = sqlContext;
		this.params = params;
		this.response = null;

		// The parse call drives the callbacks synchronously, so afterwards response holds the
		// outcome of the last statement.
		this.tatementVisitor.parse(reader);
		return this.response;
	}

	public Object execute(SqlConnection dbCon, SqlContext sqlContext, InputStream is, Charset charset, Object... params)
	throws Exception {
		try {
			// The BOM is skipped only when the charset name is exactly "UTF-8".
			if (charset.name().equals("UTF-8")) {
				is = BcStreamUtil.skipBom(is);
			}
			Reader reader = new BufferedReader(new InputStreamReader(is, charset));
			return execute(dbCon, sqlContext, reader, params);
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			is.close();
		}
	}

	public Object execute(SqlConnection dbCon, SqlContext sqlContext, InputStream is, Object... params) throws Exception {
		return execute(dbCon, sqlContext, is, BcConstants.baseCharset, params);
	}

	public ResultSet executeQuery(SqlConnection dbCon, SqlContext sqlContext, Reader reader, Object... params)
	throws Exception {
		return (ResultSet)execute(dbCon, sqlContext, reader, params);
	}

	public ResultSet executeQuery(SqlConnection dbCon, SqlContext sqlContext, InputStream is, Object... params)
	throws Exception {
		return (ResultSet)execute(dbCon, sqlContext, is, params);
	}

	public int executeUpdate(SqlConnection dbCon, SqlContext sqlContext, Reader reader, Object... params)
	throws Exception {
		Object result = execute(dbCon, sqlContext, reader, params);
		// Null arises when no statement ran, when acceptQuery rejected the last one, or when its
		// SQLException was ignored.
		return result == null ? 0 : (Integer)result;
	}

	public int executeUpdate(SqlConnection dbCon, SqlContext sqlContext, InputStream is, Object... params)
	throws Exception {
		Object result = execute(dbCon, sqlContext, is, params);
		return result == null ? 0 : (Integer)result;
	}

	protected void visitQuery(String query)
	throws Exception {
		getLogger().info("visitQuery:query=" + query);
		// Closes the previous query's statement before running another, so a ResultSet from the
		// final statement reaches the caller still open.
		if (this.response instanceof ResultSet) {
			this.responseStatement.close();
		}
		this.response = null;
		try {
			this.response = visitQuery_L2(query);
		}
		catch(SQLException ex) {
			getLogger().debug("iqnoreException=" + iqnoreException);
			getLogger().error(ex);
			if (!iqnoreException) {
				throw ex;
			}
		}
		catch(Exception ex) {
			throw ex;
		}
	}

	protected Object visitQuery_L2(String query)
	throws Exception {
		Object response = null;
		int paramIndex = -1;

		String queryWk = sqlContext.convertSql(query, paramMap, this.baseSqlContext).toString();
		queryWk = convertQuery(queryWk, paramMap);
		if (!BcStringUtil.equals(query, queryWk)) {
			query = queryWk;
		}

		// A rejected statement is only logged, and its null becomes the current response.
		if (!acceptQuery(query)) {
			getLogger().warning(queryWk);
			return null;
		}

		PreparedStatement ppst = dbCon.prepareStatement(query);
		if (this.params != null) {
			// Every statement gets the whole params array at positions 1..n. For example, params
			// ("a", 5) binds "a" to 1 and 5 to 2 each time.
			for (int i = 0; i < this.params.length; i++) {
				paramIndex++;
				ppst.setObject(i + 1, this.params[paramIndex]);
			}
		}
		if (ppst.execute()) {
			response = ppst.getResultSet();
			this.responseStatement = ppst;
		}
		else {
			// An UPDATE touching 3 rows yields Integer 3, which executeUpdate unboxes, and its
			// statement is closed at once.
			response = ppst.getUpdateCount();
			ppst.close();
		}

		return response;
	}

	protected void visitComment(String comment) throws Exception {
		getLogger().debug("comment=" + comment);
		commentParser.parse(comment);
		for (Map.Entry<String, String> entry : commentParser.valueMap.entrySet()) {
			if (BcStringUtil.equalsIgnoreCase(entry.getKey(), PARAM_tableName)) {
				// The key is matched case-insensitively but stored under the exact PARAM_tableName
				// spelling.
				paramMap.put(PARAM_tableName, entry.getValue());
			}
		}
	}

	//override point
	public String convertQuery(String query, Map<String, String> paramMap) throws Exception {
		return query;
	}

	//override point
	public boolean acceptQuery(String query) throws Exception {
		return true;
	}

	class InnerStatementVisitor extends SqlStatementVisitor {
		@Override
		protected void visitStatement(String statement)
		throws Exception {
			// Forwards the parser's callbacks to the enclosing executor, which shares its state
			// across one execute call.
			SqlExecutor.this.visitQuery(statement);
		}

		@Override
		protected void visitComment(String comment)
		throws Exception {
			SqlExecutor.this.visitComment(comment);
		}
	}

}
