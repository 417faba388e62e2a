/*
 * Wraps a JDBC connection so that every statement it hands out is a logging wrapper bound to this
 * connection and its SQL context, while every other Connection call passes straight to the wrapped
 * driver connection. Each statement factory creates the driver statement first, wraps it, gives it
 * this object's logger and adds it to a synchronized list, which cancelStatement later drains by
 * cancelling and closing each entry. The object also carries timing and owner values (connect
 * time, statement timeout, lending start and timeout times) that callers read and write through
 * getters and setters. clear resets them on construction and whenever a caller wants to reuse the
 * connection. Of these values, only the statement timeout and the response log time are used
 * inside this class.
 */
package ext.lib.sql;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.sql.context.SqlContext;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class SqlConnection extends BcLoggableObject
implements Connection {

	private Connection dbCon;
	private SqlContext sqlContext;
	/**
	 * Set only through setConnectedTime; clear leaves it unchanged.
	 */
	protected long connectedTime;// milli sec.
	/**
	 * After clear this is -1, and that value is passed to every plain Statement through setTimeout
	 * in createStatement(Statement).
	 */
	protected long statementTimeout;// milli sec.
	protected long lendinglTimeout;// milli sec.// -1:no limit
	protected long lendingStartTime;
	protected long lendinglTimeoutTime;// milli sec.
	private long responseLogTime;// milli sec.

	private Object owner;

	/**
	 * Holds every wrapper created here until removeStatement drops it. Being a synchronized list,
	 * single add and remove calls are atomic, but iterating it needs a snapshot, which is why
	 * cancelStatement copies it to an array first.
	 */
	private List<SqlStatement> statementList = Collections.synchronizedList(new ArrayList<SqlStatement>());

	/**
	 * clear runs last, so a new wrapper starts with every timing value at -1 and no owner, the
	 * same state a reused connection returns to.
	 */
	public SqlConnection(Connection dbCon, SqlContext sqlContext) throws Exception {
		this.dbCon = dbCon;
		this.sqlContext = sqlContext;
		this.clear();
	}

	public long getResponseLogTime() {
		return responseLogTime;
	}

	public void setResponseLogTime(long responseLogTime) {
		this.responseLogTime = responseLogTime;
	}

	/**
	 * Goes through createStatement(Statement), so unlike the prepare methods this path also
	 * applies the statement timeout and the response log time.
	 */
	public SqlStatement createStatement() throws SQLException {
		SqlStatement stmt = createStatement(dbCon.createStatement());
		return stmt;
	}

	/**
	 * Prepared statements are wrapped directly rather than through the context, and they get only
	 * the logger. The statement timeout and response log time set on this connection are not
	 * passed to them, and the same holds for every prepareStatement overload.
	 */
	public SqlPreparedStatement prepareStatement(String sql) throws SQLException {
		PreparedStatement ppst1 = dbCon.prepareStatement(sql);

		SqlPreparedStatement ppst2 = new SqlPreparedStatement(this, ppst1, this.sqlContext);
		ppst2.setLogger(getLogger());
		this.statementList.add(ppst2);
		return ppst2;
	}

	/**
	 * Uses the same wrapping as prepareStatement, but with SqlCallableStatement; no timeout or
	 * response log time is passed on.
	 */
	public SqlCallableStatement prepareCall(String sql) throws SQLException {
		CallableStatement callableStmt1 = dbCon.prepareCall(sql);
		SqlCallableStatement callableStmt2 = new SqlCallableStatement(this, callableStmt1, this.sqlContext);
		callableStmt2.setLogger(getLogger());
		this.statementList.add(callableStmt2);
		return callableStmt2;
	}

	public String nativeSQL(String sql) throws SQLException {
		return dbCon.nativeSQL(sql);
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		dbCon.setAutoCommit(autoCommit);
	}

	public boolean getAutoCommit() throws SQLException {
		return dbCon.getAutoCommit();
	}

	/**
	 * Only commit, rollback() and close take this object's monitor, so these three cannot
	 * interleave across threads. Every other delegate, including rollback(Savepoint), runs
	 * unsynchronized.
	 */
	public void commit() throws SQLException {
		synchronized (this) {
			dbCon.commit();
		}
	}

	public void rollback() throws SQLException {
		synchronized (this) {
			dbCon.rollback();
		}
	}

	/**
	 * Closes only the driver connection. Wrappers in statementList are neither cancelled nor
	 * removed here; cancelStatement is the method that cancels and closes them.
	 */
	public void close() throws SQLException {
		synchronized (this) {
			dbCon.close();
		}
	}

	public boolean isClosed() throws SQLException {
		return dbCon.isClosed();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return dbCon.getMetaData();
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		dbCon.setReadOnly(readOnly);
	}

	public boolean isReadOnly() throws SQLException {
		return dbCon.isReadOnly();
	}

	public void setCatalog(String catalog) throws SQLException {
		dbCon.setCatalog(catalog);
	}

	public String getCatalog() throws SQLException {
		return dbCon.getCatalog();
	}

	public void setTransactionIsolation(int level) throws SQLException {
		dbCon.setTransactionIsolation(level);
	}

	public int getTransactionIsolation() throws SQLException {
		return dbCon.getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException {
		return dbCon.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		dbCon.clearWarnings();
	}

	public SqlStatement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		Statement stmt1 = dbCon.createStatement(resultSetType, resultSetConcurrency);
		SqlStatement stmt2 = createStatement(stmt1);
		return stmt2;
	}

	public SqlPreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		PreparedStatement ppstWk = dbCon.prepareStatement(sql, resultSetType, resultSetConcurrency);

		SqlPreparedStatement ppst = new SqlPreparedStatement(this, ppstWk, this.sqlContext);
		ppst.setLogger(getLogger());
		this.statementList.add(ppst);
		return ppst;
	}

	public SqlCallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		CallableStatement callableStmt1 = dbCon.prepareCall(sql, resultSetType, resultSetConcurrency);
		SqlCallableStatement callableStmt2 = new SqlCallableStatement(this, callableStmt1, this.sqlContext);
		callableStmt2.setLogger(getLogger());
		this.statementList.add(callableStmt2);
		return callableStmt2;
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return dbCon.getTypeMap();
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		dbCon.setTypeMap(map);
	}

	public void setHoldability(int holdability) throws SQLException {
		dbCon.setHoldability(holdability);
	}

	public int getHoldability() throws SQLException {
		return dbCon.getHoldability();
	}

	public java.sql.Savepoint setSavepoint() throws SQLException {
		return dbCon.setSavepoint();
	}

	public java.sql.Savepoint setSavepoint(String name) throws SQLException {
		return dbCon.setSavepoint(name);
	}

	public void rollback(java.sql.Savepoint savepoint) throws SQLException {
		dbCon.rollback(savepoint);
	}

	public void releaseSavepoint(java.sql.Savepoint savepoint) throws SQLException {
		dbCon.releaseSavepoint(savepoint);
	}

	public SqlStatement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
	throws SQLException {
		Statement stmt1 = dbCon.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
		SqlStatement stmt2 = createStatement(stmt1);
		return stmt2;
	}

	public SqlPreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
	throws SQLException {
    PreparedStatement ppst1 = dbCon.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);

    SqlPreparedStatement ppst2 = new SqlPreparedStatement(this, ppst1, this.sqlContext);
    ppst2.setLogger(getLogger());
    this.statementList.add(ppst2);
		return ppst2;
	}

	/**
	 * The declared return type is the plain CallableStatement interface, unlike the other
	 * prepareCall overloads, so callers need a cast to reach SqlCallableStatement methods.
	 */
	public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
	throws SQLException {
		CallableStatement callableStmt1 = dbCon.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
		SqlCallableStatement callableStmt2 = new SqlCallableStatement(this, callableStmt1, this.sqlContext);
		callableStmt2.setLogger(getLogger());
		this.statementList.add(callableStmt2);
		return callableStmt2;
	}

	public SqlPreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		PreparedStatement ppst1 = dbCon.prepareStatement(sql, autoGeneratedKeys);

		SqlPreparedStatement ppst2 = new SqlPreparedStatement(this, ppst1, this.sqlContext);
		ppst2.setLogger(getLogger());
		this.statementList.add(ppst2);
		return ppst2;
	}

	public SqlPreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		PreparedStatement ppst1 = dbCon.prepareStatement(sql, columnIndexes);

		SqlPreparedStatement ppst2 = new SqlPreparedStatement(this, ppst1, this.sqlContext);
		ppst2.setLogger(getLogger());
		this.statementList.add(ppst2);
		return ppst2;
	}

	public SqlPreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		PreparedStatement ppst1 = dbCon.prepareStatement(sql, columnNames);

		SqlPreparedStatement ppst2 = new SqlPreparedStatement(this, ppst1, this.sqlContext);
		ppst2.setLogger(getLogger());
		this.statementList.add(ppst2);
		return ppst2;
	}

	public String getClientInfo(String name) throws SQLException {
		return dbCon.getClientInfo(name);
	}

	public Properties getClientInfo() throws SQLException {
		return dbCon.getClientInfo();
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		dbCon.setClientInfo(name, value);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		dbCon.setClientInfo(properties);
	}

	public java.sql.Blob createBlob() throws SQLException {
		return dbCon.createBlob();
	}

	public java.sql.Clob createClob() throws SQLException {
		return dbCon.createClob();
	}

	public java.sql.NClob createNClob() throws SQLException {
		return dbCon.createNClob();
	}

	public java.sql.SQLXML createSQLXML() throws SQLException {
		return dbCon.createSQLXML();
	}

	public java.sql.Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return dbCon.createArrayOf(typeName, elements);
	}

	public java.sql.Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return dbCon.createStruct(typeName, attributes);
	}

	public boolean isValid(int timeout) throws SQLException {
		return dbCon.isValid(timeout);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return dbCon.isWrapperFor(iface);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		return dbCon.unwrap(iface);
	}

	public void setSchema(String schema) throws SQLException {
		dbCon.setSchema(schema);
	}

	public String getSchema() throws SQLException {
		return dbCon.getSchema();
	}

	public void abort(Executor executor) throws SQLException {
		dbCon.abort(executor);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		dbCon.setNetworkTimeout(executor, milliseconds);
	}

	public int getNetworkTimeout() throws SQLException {
		return dbCon.getNetworkTimeout();
	}

	/**
	 * Resets the per-lending state: -1 means unset for every time value and no limit for
	 * lendinglTimeout, and owner goes to null. connectedTime and responseLogTime keep their
	 * values. Because it is declared to throw Exception, the constructor passes that on.
	 */
	public void clear() throws Exception {
		this.setStatementTimeout(-1);// milli sec.
		this.setLendinglTimeout(-1);// milli sec.//-1:no limit
		this.setLendingStartTime(-1);// milli sec.
		this.setLendinglTimeoutTime(-1);// milli sec.
		lendinglTimeoutDisabled();
		this.setOwner(null);
	}

	public SqlContext getSqlContext() {
		return sqlContext;
	}

	public long getConnectedTime() {
		return connectedTime;
	}

	public void setConnectedTime(long connectedTime) {
		this.connectedTime = connectedTime;
	}

	public long getStatementTimeout() {
		return statementTimeout;
	}

	public void setStatementTimeout(long statementTimeout) {
		this.statementTimeout = statementTimeout;
	}

	public long getLendinglTimeout() {
		return this.lendinglTimeout;
	}

	public void setLendinglTimeout(long lendinglTimeout) {
		this.lendinglTimeout = lendinglTimeout;
	}

	public long getLendingStartTime() {
		return lendingStartTime;
	}

	public void setLendingStartTime(long lendingStartTime) {
		this.lendingStartTime = lendingStartTime;
	}

	/**
	 * Has the same effect as setLendinglTimeout(-1); lendingStartTime and lendinglTimeoutTime are
	 * left as they are.
	 */
	public void lendinglTimeoutDisabled() {
		this.lendinglTimeout = -1;
	}

	public long getLendinglTimeoutTime() {
		return this.lendinglTimeoutTime;
	}

	public void setLendinglTimeoutTime(long lendinglTimeoutTime) {
		this.lendinglTimeoutTime = lendinglTimeoutTime;
	}

	public Object getOwner() {
		return this.owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	/**
	 * Returns false when the statement is not in the list, for example when it was already
	 * removed. List.remove matches the first element equal to the argument.
	 */
	public boolean removeStatement(SqlStatement statement) throws SQLException {
		return statementList.remove(statement);
	}

	/**
	 * Cancels and then closes each tracked statement in the order it was created. An SQLException
	 * from any cancel or close ends the loop and leaves the later statements untouched. Whether
	 * the list ends up empty depends on each statement's close calling removeStatement.
	 */
	public void cancelStatement()
	throws SQLException {
		BcLogUtil.debug("cancelStatement...");

		// copy first: closing a statement may remove it from the list
		SqlStatement[] statements = statementList.toArray(new SqlStatement[0]);
		for (int i = 0; i < statements.length; i++) {
			SqlStatement statement = statements[i];
			statement.cancel();
			statement.close();
		}
	}

	/**
	 * Shared by all three createStatement overloads and public for callers that already hold a
	 * driver Statement. The context builds the wrapper, then the logger, the current statement
	 * timeout and the response log time are set on it before it is tracked.
	 */
	public SqlStatement createStatement(Statement stmt1) throws SQLException {
		SqlStatement stmt2 = this.sqlContext.createStatement(this, stmt1);
		stmt2.setLogger(getLogger());
		stmt2.setTimeout(this.getStatementTimeout());
		stmt2.setResponseLogTime(responseLogTime);
		this.statementList.add(stmt2);
		return stmt2;
	}

}
