/*
 * Wraps a driver PreparedStatement so it can be used as a SqlStatement within this library. Almost
 * every call, including all parameter setters, batching and metadata lookups, is passed straight
 * to the wrapped statement with the same arguments. executeQuery wraps the driver's result in a
 * SqlResultSet carrying this statement's SqlContext. Both executeQuery and executeUpdate route any
 * SQLException through the inherited statementTimeoutCheck, with the current SQL text, before
 * rethrowing what it returns. The superclass and preStmt hold the same driver object, so state set
 * through either path lands on one statement.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * 準備済SQL管理.
 */
@SuppressWarnings("deprecation")
public class SqlPreparedStatement extends SqlStatement implements PreparedStatement {

  /**
   * 準備済SQL.
   */
  private PreparedStatement preStmt;

  /**
   * コンストラクタ.
   * @param dbCon SQLコネクション
   * @param preStmt 準備済みSQL
   * @param sqlContext SQLコンテキスト
   */
  public SqlPreparedStatement(SqlConnection dbCon,
      PreparedStatement preStmt,
      SqlContext sqlContext) {
    // The superclass receives the same driver statement, so inherited Statement behaviour and this
    // class's prepared calls act on one object.
    super(dbCon, preStmt, sqlContext);
    // Kept with its PreparedStatement type so the prepared-only methods below can be called on it
    // directly.
    this.preStmt = preStmt;
  }

  /** {@inheritDoc} */
  public SqlResultSet executeQuery() throws SQLException {
    try {
      // The result is wrapped in the generic SqlResultSet, not a database-specific subclass, and
      // shares this statement's SqlContext.
      return new SqlResultSet(preStmt.executeQuery(), getSqlContext());
    } catch (SQLException ex) {
      // The original exception is not thrown itself; whatever statementTimeoutCheck returns for
      // the exception and the SQL text is thrown instead, and that can be a different
      // SQLException.
      SQLException ex2 = statementTimeoutCheck(ex, getSql());
      throw ex2;
    }
  }

  /** {@inheritDoc} */
  public int executeUpdate() throws SQLException {
    try {
      // Returns the driver's update count unchanged.
      return preStmt.executeUpdate();
    } catch (SQLException ex) {
      // Same exception handling as executeQuery, so a failing query and a failing update are
      // reported the same way.
      SQLException ex2 = statementTimeoutCheck(ex, getSql());
      throw ex2;
    }
  }

  /** {@inheritDoc} */
  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    // Parameter indexes are passed as given; under JDBC they start at 1 and the driver checks
    // them.
    preStmt.setNull(parameterIndex, sqlType);
  }

  /** {@inheritDoc} */
  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    preStmt.setBoolean(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setByte(int parameterIndex, byte x) throws SQLException {
    preStmt.setByte(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setShort(int parameterIndex, short x) throws SQLException {
    preStmt.setShort(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setInt(int parameterIndex, int x) throws SQLException {
    preStmt.setInt(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setLong(int parameterIndex, long x) throws SQLException {
    preStmt.setLong(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setFloat(int parameterIndex, float x) throws SQLException {
    preStmt.setFloat(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setDouble(int parameterIndex, double x) throws SQLException {
    preStmt.setDouble(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setBigDecimal(int parameterIndex, BigDecimal x)
      throws SQLException {
    preStmt.setBigDecimal(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setString(int parameterIndex, String x) throws SQLException {
    preStmt.setString(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setBytes(int parameterIndex, byte[] x) throws SQLException {
    preStmt.setBytes(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setDate(int parameterIndex, Date x) throws SQLException {
    preStmt.setDate(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setTime(int parameterIndex, Time x) throws SQLException {
    preStmt.setTime(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setTimestamp(int parameterIndex, Timestamp x)
      throws SQLException {
    preStmt.setTimestamp(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setAsciiStream(int parameterIndex, InputStream x, int length)
      throws SQLException {
    // The int-length overloads and the long-length overloads below each forward to the driver's
    // matching overload, so the choice of width is left to the driver.
    preStmt.setAsciiStream(parameterIndex, x, length);
  }

  /** {@inheritDoc} */
  @Deprecated
  public void setUnicodeStream(int parameterIndex, InputStream x, int length)
      throws SQLException {
    // Forwarded even though the JDBC method is deprecated; the class-level suppression keeps this
    // from raising a warning.
    preStmt.setUnicodeStream(parameterIndex, x, length);
  }

  /** {@inheritDoc} */
  public void setBinaryStream(int parameterIndex, InputStream x, int length)
      throws SQLException {
    preStmt.setBinaryStream(parameterIndex, x, length);
  }

  /** {@inheritDoc} */
  public void clearParameters() throws SQLException {
    // Clears only the driver's bound values; nothing else in this wrapper holds parameter state.
    preStmt.clearParameters();
  }

  /** {@inheritDoc} */
  public void setObject(int parameterIndex, Object x, int targetSqlType,
      int scale) throws SQLException {
    // The three setObject overloads forward to the matching driver overload, and no type
    // conversion is done here.
    preStmt.setObject(parameterIndex, x, targetSqlType, scale);
  }

  /** {@inheritDoc} */
  public void setObject(int parameterIndex, Object x, int targetSqlType)
      throws SQLException {
    preStmt.setObject(parameterIndex, x, targetSqlType);
  }

  /** {@inheritDoc} */
  public void setObject(int parameterIndex, Object x) throws SQLException {
    preStmt.setObject(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public boolean execute() throws SQLException {
    // Unlike executeQuery and executeUpdate, this call has no try block, so a SQLException from
    // execute reaches the caller directly without the timeout check.
    return preStmt.execute();
  }

  /** {@inheritDoc} */
  public void addBatch() throws SQLException {
    // Adds the currently bound parameters to the driver's batch as they stand.
    preStmt.addBatch();
  }

  /** {@inheritDoc} */
  public void setCharacterStream(int parameterIndex, Reader reader, int length)
      throws SQLException {
    preStmt.setCharacterStream(parameterIndex, reader, length);
  }

  /** {@inheritDoc} */
  public void setRef(int parameterIndex, Ref x) throws SQLException {
    preStmt.setRef(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setBlob(int parameterIndex, Blob x) throws SQLException {
    preStmt.setBlob(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setClob(int parameterIndex, Clob x) throws SQLException {
    preStmt.setClob(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setArray(int parameterIndex, Array x) throws SQLException {
    preStmt.setArray(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public ResultSetMetaData getMetaData() throws SQLException {
    // Returns the driver's metadata object itself, not a wrapper.
    return preStmt.getMetaData();
  }

  /** {@inheritDoc} */
  public void setDate(int parameterIndex, Date x, Calendar cal)
      throws SQLException {
    // The Calendar overloads pass the calendar through unchanged, so time-zone handling is left to
    // the driver.
    preStmt.setDate(parameterIndex, x, cal);
  }

  /** {@inheritDoc} */
  public void setTime(int parameterIndex, Time x, Calendar cal)
      throws SQLException {
    preStmt.setTime(parameterIndex, x, cal);
  }

  /** {@inheritDoc} */
  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
      throws SQLException {
    preStmt.setTimestamp(parameterIndex, x, cal);
  }

  /** {@inheritDoc} */
  public void setNull(int paramIndex, int sqlType, String typeName)
      throws SQLException {
    // The typeName form forwards all three arguments; the shorter setNull above leaves the type
    // name out.
    preStmt.setNull(paramIndex, sqlType, typeName);
  }

  /** {@inheritDoc} */
  public void setURL(int parameterIndex, URL x) throws SQLException {
    preStmt.setURL(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public ParameterMetaData getParameterMetaData() throws SQLException {
    // Parameter metadata also comes straight from the driver.
    return preStmt.getParameterMetaData();
  }

  /** {@inheritDoc} */
  public void setRowId(int parameterIndex, RowId x) throws SQLException {
    preStmt.setRowId(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setBlob(int parameterIndex, InputStream inputStream)
      throws SQLException {
    // Stream and reader setters forward the stream object itself, so the caller must keep it open
    // until the driver has used it.
    preStmt.setBlob(parameterIndex, inputStream);
  }

  /** {@inheritDoc} */
  public void setAsciiStream(int parameterIndex, InputStream x)
      throws SQLException {
    preStmt.setAsciiStream(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setAsciiStream(int parameterIndex, InputStream x, long length)
      throws SQLException {
    preStmt.setAsciiStream(parameterIndex, x, length);
  }

  /** {@inheritDoc} */
  public void setBinaryStream(int parameterIndex, InputStream x)
      throws SQLException {
    preStmt.setBinaryStream(parameterIndex, x);
  }

  /** {@inheritDoc} */
  public void setBinaryStream(int parameterIndex, InputStream x, long length)
      throws SQLException {
    preStmt.setBinaryStream(parameterIndex, x, length);
  }

  /** {@inheritDoc} */
  public void setBlob(int parameterIndex, InputStream inputStream, long length)
      throws SQLException {
    preStmt.setBlob(parameterIndex, inputStream, length);
  }

  /** {@inheritDoc} */
  public void setCharacterStream(int parameterIndex, Reader reader)
      throws SQLException {
    preStmt.setCharacterStream(parameterIndex, reader);
  }

  /** {@inheritDoc} */
  public void setCharacterStream(int parameterIndex, Reader reader, long length)
      throws SQLException {
    preStmt.setCharacterStream(parameterIndex, reader, length);
  }

  /** {@inheritDoc} */
  public void setClob(int parameterIndex, Reader reader) throws SQLException {
    preStmt.setClob(parameterIndex, reader);
  }

  /** {@inheritDoc} */
  public void setClob(int parameterIndex, Reader reader, long length)
      throws SQLException {
    preStmt.setClob(parameterIndex, reader, length);

  }

  /** {@inheritDoc} */
  public void setNCharacterStream(int parameterIndex, Reader value)
      throws SQLException {
    preStmt.setNCharacterStream(parameterIndex, value);

  }

  /** {@inheritDoc} */
  public void setNCharacterStream(int parameterIndex, Reader value, long length)
      throws SQLException {
    preStmt.setNCharacterStream(parameterIndex, value, length);
  }

  /** {@inheritDoc} */
  public void setNClob(int parameterIndex, NClob value) throws SQLException {
    preStmt.setNClob(parameterIndex, value);
  }

  /** {@inheritDoc} */
  public void setNClob(int parameterIndex, Reader reader, long length)
      throws SQLException {
    preStmt.setNClob(parameterIndex, reader, length);
  }

  /** {@inheritDoc} */
  public void setNClob(int parameterIndex, Reader reader) throws SQLException {
    preStmt.setNClob(parameterIndex, reader);
  }

  /** {@inheritDoc} */
  public void setNString(int parameterIndex, String value) throws SQLException {
    // The N-prefixed setters forward to the driver's national-character variants unchanged.
    preStmt.setNString(parameterIndex, value);
  }

  /** {@inheritDoc} */
  public void setSQLXML(int parameterIndex, SQLXML xmlObject)
      throws SQLException {
    // SQLXML values are forwarded as they are, with no conversion in this layer.
    preStmt.setSQLXML(parameterIndex, xmlObject);
  }
}
