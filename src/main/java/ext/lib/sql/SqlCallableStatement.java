/*
 * Adapts a driver CallableStatement to the library's statement wrapper: the constructor hands the
 * connection, statement and SqlContext up to SqlPreparedStatement and also keeps the statement
 * under its CallableStatement type. Every method declared here forwards its arguments straight to
 * that statement and returns its result unchanged, adding no logging, conversion or context use of
 * its own, and lets any SQLException propagate. Stored-procedure use follows the JDBC order:
 * register OUT parameters, bind inputs, execute through the inherited methods, then read OUT
 * values with the index or name getters, checking wasNull after each read where SQL NULL matters.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Index-based setters and the execute methods are not declared here, so they resolve to
 * SqlPreparedStatement; only the CallableStatement-specific methods are added.
 */
public class SqlCallableStatement extends SqlPreparedStatement implements CallableStatement {
    /**
     * The same object given to super, kept with its CallableStatement type so OUT-parameter reads
     * and name-based binding need no cast at each call.
     */
    protected CallableStatement callableStmt;

    /**
     * dbCon and sqlContext are passed only to super and are never read again in this class.
     */
    public SqlCallableStatement(SqlConnection dbCon, CallableStatement callableStmt, SqlContext sqlContext) {
        super(dbCon, callableStmt, sqlContext);
        this.callableStmt = callableStmt;
    }

    /**
     * sqlType is a java.sql.Types code; JDBC requires each OUT or INOUT parameter to be registered
     * before the statement executes, and parameterIndex counts from 1 by placeholder position.
     */
    @Override
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
        callableStmt.registerOutParameter(parameterIndex, sqlType);
    }

    /**
     * Scale overload for NUMERIC and DECIMAL OUT parameters, where scale fixes how many digits
     * follow the decimal point in the value read back.
     */
    @Override
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
        callableStmt.registerOutParameter(parameterIndex, sqlType, scale);
    }

    /**
     * Answers for the most recent getter call on this statement, so it must come after one; it is
     * the only way to tell a SQL NULL from the 0 or false that primitive getters return for it.
     */
    @Override
    public boolean wasNull() throws SQLException {
        return callableStmt.wasNull();
    }

    /**
     * Reads an OUT value after execution; the index is the parameter's position among all
     * placeholders in the call, not among OUT parameters alone, so in {call p(?, ?)} an OUT second
     * parameter is read with 2.
     */
    @Override
    public String getString(int parameterIndex) throws SQLException {
        return callableStmt.getString(parameterIndex);
    }

    /**
     * Returns false for SQL NULL, which cannot be told from a stored false without wasNull.
     */
    @Override
    public boolean getBoolean(int parameterIndex) throws SQLException {
        return callableStmt.getBoolean(parameterIndex);
    }

    /**
     * Numeric getters down to getDouble return 0 for SQL NULL and throw SQLException when the
     * driver cannot convert the registered type.
     */
    @Override
    public byte getByte(int parameterIndex) throws SQLException {
        return callableStmt.getByte(parameterIndex);
    }

    @Override
    public short getShort(int parameterIndex) throws SQLException {
        return callableStmt.getShort(parameterIndex);
    }

    @Override
    public int getInt(int parameterIndex) throws SQLException {
        return callableStmt.getInt(parameterIndex);
    }

    @Override
    public long getLong(int parameterIndex) throws SQLException {
        return callableStmt.getLong(parameterIndex);
    }

    @Override
    public float getFloat(int parameterIndex) throws SQLException {
        return callableStmt.getFloat(parameterIndex);
    }

    @Override
    public double getDouble(int parameterIndex) throws SQLException {
        return callableStmt.getDouble(parameterIndex);
    }

    /**
     * Deprecated JDBC overload kept because the interface still declares it; the one-argument
     * getBigDecimal below returns the value at its full scale instead.
     */
    @Override
    @Deprecated
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        return callableStmt.getBigDecimal(parameterIndex, scale);
    }

    /**
     * Object-returning getters such as this one return null for SQL NULL, so no wasNull call is
     * needed to detect it.
     */
    @Override
    public byte[] getBytes(int parameterIndex) throws SQLException {
        return callableStmt.getBytes(parameterIndex);
    }

    /**
     * Without a Calendar the driver builds the Date in the JVM's default time zone; the Calendar
     * overloads below let the caller choose the zone.
     */
    @Override
    public Date getDate(int parameterIndex) throws SQLException {
        return callableStmt.getDate(parameterIndex);
    }

    @Override
    public Time getTime(int parameterIndex) throws SQLException {
        return callableStmt.getTime(parameterIndex);
    }

    @Override
    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        return callableStmt.getTimestamp(parameterIndex);
    }

    /**
     * The driver picks the Java type from the registered SQL type, using the connection's type map
     * for user-defined types.
     */
    @Override
    public Object getObject(int parameterIndex) throws SQLException {
        return callableStmt.getObject(parameterIndex);
    }

    @Override
    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        return callableStmt.getBigDecimal(parameterIndex);
    }

    /**
     * The given map replaces the connection's type map when resolving user-defined SQL types for
     * this one read.
     */
    @Override
    public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
        return callableStmt.getObject(parameterIndex, map);
    }

    @Override
    public Ref getRef(int parameterIndex) throws SQLException {
        return callableStmt.getRef(parameterIndex);
    }

    /**
     * LOB getters return the driver's objects exactly as the driver built them, with no wrapping
     * by this class.
     */
    @Override
    public Blob getBlob(int parameterIndex) throws SQLException {
        return callableStmt.getBlob(parameterIndex);
    }

    @Override
    public Clob getClob(int parameterIndex) throws SQLException {
        return callableStmt.getClob(parameterIndex);
    }

    @Override
    public Array getArray(int parameterIndex) throws SQLException {
        return callableStmt.getArray(parameterIndex);
    }

    /**
     * The Calendar supplies the time zone the driver uses to build the Date when the stored value
     * carries no zone of its own.
     */
    @Override
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        return callableStmt.getDate(parameterIndex, cal);
    }

    @Override
    public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
        return callableStmt.getTime(parameterIndex, cal);
    }

    @Override
    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
        return callableStmt.getTimestamp(parameterIndex, cal);
    }

    /**
     * typeName is the fully qualified SQL type name, needed for user-defined and REF OUT
     * parameters.
     */
    @Override
    public void registerOutParameter(int paramIndex, int sqlType, String typeName) throws SQLException {
        callableStmt.registerOutParameter(paramIndex, sqlType, typeName);
    }

    /**
     * Name-based registration binds by the procedure's declared parameter name; a driver may
     * reject mixing names and indexes on one statement, so pick one style per call.
     */
    @Override
    public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
        callableStmt.registerOutParameter(parameterName, sqlType);
    }

    @Override
    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
        callableStmt.registerOutParameter(parameterName, sqlType, scale);
    }

    @Override
    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
        callableStmt.registerOutParameter(parameterName, sqlType, typeName);
    }

    /**
     * Drivers that lack DATALINK support throw SQLFeatureNotSupportedException here.
     */
    @Override
    public URL getURL(int parameterIndex) throws SQLException {
        return callableStmt.getURL(parameterIndex);
    }

    /**
     * Name-based setters from here on exist only on CallableStatement, which is why they are
     * declared here while index-based setters are inherited.
     */
    @Override
    public void setURL(String parameterName, URL val) throws SQLException {
        callableStmt.setURL(parameterName, val);
    }

    /**
     * The type code is required because a bare null carries no SQL type for the driver to send.
     */
    @Override
    public void setNull(String parameterName, int sqlType) throws SQLException {
        callableStmt.setNull(parameterName, sqlType);
    }

    @Override
    public void setBoolean(String parameterName, boolean x) throws SQLException {
        callableStmt.setBoolean(parameterName, x);
    }

    @Override
    public void setByte(String parameterName, byte x) throws SQLException {
        callableStmt.setByte(parameterName, x);
    }

    @Override
    public void setShort(String parameterName, short x) throws SQLException {
        callableStmt.setShort(parameterName, x);
    }

    @Override
    public void setInt(String parameterName, int x) throws SQLException {
        callableStmt.setInt(parameterName, x);
    }

    @Override
    public void setLong(String parameterName, long x) throws SQLException {
        callableStmt.setLong(parameterName, x);
    }

    @Override
    public void setFloat(String parameterName, float x) throws SQLException {
        callableStmt.setFloat(parameterName, x);
    }

    @Override
    public void setDouble(String parameterName, double x) throws SQLException {
        callableStmt.setDouble(parameterName, x);
    }

    @Override
    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
        callableStmt.setBigDecimal(parameterName, x);
    }

    @Override
    public void setString(String parameterName, String x) throws SQLException {
        callableStmt.setString(parameterName, x);
    }

    @Override
    public void setBytes(String parameterName, byte[] x) throws SQLException {
        callableStmt.setBytes(parameterName, x);
    }

    @Override
    public void setDate(String parameterName, Date x) throws SQLException {
        callableStmt.setDate(parameterName, x);
    }

    @Override
    public void setTime(String parameterName, Time x) throws SQLException {
        callableStmt.setTime(parameterName, x);
    }

    @Override
    public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
        callableStmt.setTimestamp(parameterName, x);
    }

    /**
     * The int-length stream setters are the older JDBC forms; the long-length and length-free
     * overloads further down forward the same way.
     */
    @Override
    public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
        callableStmt.setAsciiStream(parameterName, x, length);
    }

    @Override
    public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
        callableStmt.setBinaryStream(parameterName, x, length);
    }

    /**
     * For DECIMAL and NUMERIC targets scale is the number of fractional digits; for InputStream or
     * Reader values JDBC reads it as the stream length instead.
     */
    @Override
    public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
        callableStmt.setObject(parameterName, x, targetSqlType, scale);
    }

    @Override
    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
        callableStmt.setObject(parameterName, x, targetSqlType);
    }

    /**
     * The driver maps the Java class of x to a SQL type; since a null x has no class, setNull is
     * the portable way to send SQL NULL.
     */
    @Override
    public void setObject(String parameterName, Object x) throws SQLException {
        callableStmt.setObject(parameterName, x);
    }

    @Override
    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
        callableStmt.setCharacterStream(parameterName, reader, length);
    }

    /**
     * Calendar setters let the driver convert the value using that calendar's time zone instead of
     * the JVM default.
     */
    @Override
    public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
        callableStmt.setDate(parameterName, x, cal);
    }

    @Override
    public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
        callableStmt.setTime(parameterName, x, cal);
    }

    @Override
    public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
        callableStmt.setTimestamp(parameterName, x, cal);
    }

    /**
     * typeName matters only for user-defined and REF parameters; JDBC has drivers ignore it for
     * other types.
     */
    @Override
    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
        callableStmt.setNull(parameterName, sqlType, typeName);
    }

    /**
     * Name-based getters mirror the index-based ones above, with the same SQL NULL results and the
     * same need to call wasNull after primitive reads.
     */
    @Override
    public String getString(String parameterName) throws SQLException {
        return callableStmt.getString(parameterName);
    }

    @Override
    public boolean getBoolean(String parameterName) throws SQLException {
        return callableStmt.getBoolean(parameterName);
    }

    @Override
    public byte getByte(String parameterName) throws SQLException {
        return callableStmt.getByte(parameterName);
    }

    @Override
    public short getShort(String parameterName) throws SQLException {
        return callableStmt.getShort(parameterName);
    }

    @Override
    public int getInt(String parameterName) throws SQLException {
        return callableStmt.getInt(parameterName);
    }

    @Override
    public long getLong(String parameterName) throws SQLException {
        return callableStmt.getLong(parameterName);
    }

    @Override
    public float getFloat(String parameterName) throws SQLException {
        return callableStmt.getFloat(parameterName);
    }

    @Override
    public double getDouble(String parameterName) throws SQLException {
        return callableStmt.getDouble(parameterName);
    }

    @Override
    public byte[] getBytes(String parameterName) throws SQLException {
        return callableStmt.getBytes(parameterName);
    }

    @Override
    public Date getDate(String parameterName) throws SQLException {
        return callableStmt.getDate(parameterName);
    }

    @Override
    public Time getTime(String parameterName) throws SQLException {
        return callableStmt.getTime(parameterName);
    }

    @Override
    public Timestamp getTimestamp(String parameterName) throws SQLException {
        return callableStmt.getTimestamp(parameterName);
    }

    @Override
    public Object getObject(String parameterName) throws SQLException {
        return callableStmt.getObject(parameterName);
    }

    /**
     * Returns the value at its full scale; there is no name-based overload with a scale argument.
     */
    @Override
    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        return callableStmt.getBigDecimal(parameterName);
    }

    @Override
    public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
        return callableStmt.getObject(parameterName, map);
    }

    @Override
    public Ref getRef(String parameterName) throws SQLException {
        return callableStmt.getRef(parameterName);
    }

    @Override
    public Blob getBlob(String parameterName) throws SQLException {
        return callableStmt.getBlob(parameterName);
    }

    @Override
    public Clob getClob(String parameterName) throws SQLException {
        return callableStmt.getClob(parameterName);
    }

    @Override
    public Array getArray(String parameterName) throws SQLException {
        return callableStmt.getArray(parameterName);
    }

    @Override
    public Date getDate(String parameterName, Calendar cal) throws SQLException {
        return callableStmt.getDate(parameterName, cal);
    }

    @Override
    public Time getTime(String parameterName, Calendar cal) throws SQLException {
        return callableStmt.getTime(parameterName, cal);
    }

    @Override
    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
        return callableStmt.getTimestamp(parameterName, cal);
    }

    @Override
    public URL getURL(String parameterName) throws SQLException {
        return callableStmt.getURL(parameterName);
    }

    /**
     * RowId support and how long a RowId stays valid are driver-dependent; the object is returned
     * as the driver produced it.
     */
    @Override
    public RowId getRowId(int parameterIndex) throws SQLException {
        return callableStmt.getRowId(parameterIndex);
    }

    @Override
    public RowId getRowId(String parameterName) throws SQLException {
        return callableStmt.getRowId(parameterName);
    }

    @Override
    public void setRowId(String parameterName, RowId x) throws SQLException {
        callableStmt.setRowId(parameterName, x);
    }

    /**
     * Length-free stream setters read to end of stream when the driver needs the data, so the
     * stream must stay open until the statement executes.
     */
    @Override
    public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
        callableStmt.setAsciiStream(parameterName, x);
    }

    /**
     * The long length carries data beyond Integer.MAX_VALUE, 2147483647 bytes, which the
     * int-length overload cannot express.
     */
    @Override
    public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
        callableStmt.setAsciiStream(parameterName, x, length);
    }

    @Override
    public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
        callableStmt.setBinaryStream(parameterName, x);
    }

    @Override
    public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
        callableStmt.setBinaryStream(parameterName, x, length);
    }

    @Override
    public void setBlob(String parameterName, Blob x) throws SQLException {
        callableStmt.setBlob(parameterName, x);
    }

    /**
     * Unlike setBinaryStream, this tells the driver to send the data as a BLOB rather than as
     * LONGVARBINARY.
     */
    @Override
    public void setBlob(String parameterName, InputStream inputStream) throws SQLException {
        callableStmt.setBlob(parameterName, inputStream);
    }

    @Override
    public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException {
        callableStmt.setBlob(parameterName, inputStream, length);
    }

    /**
     * Returns a Reader over a character OUT value, or null for SQL NULL.
     */
    @Override
    public Reader getCharacterStream(int parameterIndex) throws SQLException {
        return callableStmt.getCharacterStream(parameterIndex);
    }

    @Override
    public Reader getCharacterStream(String parameterName) throws SQLException {
        return callableStmt.getCharacterStream(parameterName);
    }

    @Override
    public void setCharacterStream(String parameterName, Reader reader) throws SQLException {
        callableStmt.setCharacterStream(parameterName, reader);
    }

    @Override
    public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
        callableStmt.setCharacterStream(parameterName, reader, length);
    }

    @Override
    public void setClob(String parameterName, Clob x) throws SQLException {
        callableStmt.setClob(parameterName, x);
    }

    /**
     * Tells the driver to send the reader's data as a CLOB rather than as LONGVARCHAR.
     */
    @Override
    public void setClob(String parameterName, Reader reader) throws SQLException {
        callableStmt.setClob(parameterName, reader);
    }

    @Override
    public void setClob(String parameterName, Reader reader, long length) throws SQLException {
        callableStmt.setClob(parameterName, reader, length);
    }

    /**
     * The N-prefixed methods from here handle NCHAR, NVARCHAR, LONGNVARCHAR and NCLOB values in
     * the national character set.
     */
    @Override
    public Reader getNCharacterStream(int parameterIndex) throws SQLException {
        return callableStmt.getNCharacterStream(parameterIndex);
    }

    @Override
    public Reader getNCharacterStream(String parameterName) throws SQLException {
        return callableStmt.getNCharacterStream(parameterName);
    }

    @Override
    public void setNCharacterStream(String parameterName, Reader value) throws SQLException {
        callableStmt.setNCharacterStream(parameterName, value);
    }

    @Override
    public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException {
        callableStmt.setNCharacterStream(parameterName, value, length);
    }

    @Override
    public NClob getNClob(int parameterIndex) throws SQLException {
        return callableStmt.getNClob(parameterIndex);
    }

    @Override
    public NClob getNClob(String parameterName) throws SQLException {
        return callableStmt.getNClob(parameterName);
    }

    @Override
    public void setNClob(String parameterName, NClob value) throws SQLException {
        callableStmt.setNClob(parameterName, value);
    }

    @Override
    public void setNClob(String parameterName, Reader reader) throws SQLException {
        callableStmt.setNClob(parameterName, reader);
    }

    @Override
    public void setNClob(String parameterName, Reader reader, long length) throws SQLException {
        callableStmt.setNClob(parameterName, reader, length);
    }

    @Override
    public String getNString(int parameterIndex) throws SQLException {
        return callableStmt.getNString(parameterIndex);
    }

    @Override
    public String getNString(String parameterName) throws SQLException {
        return callableStmt.getNString(parameterName);
    }

    @Override
    public void setNString(String parameterName, String value) throws SQLException {
        callableStmt.setNString(parameterName, value);
    }

    /**
     * Returns the driver's SQLXML for an XML OUT value, or null for SQL NULL.
     */
    @Override
    public SQLXML getSQLXML(int parameterIndex) throws SQLException {
        return callableStmt.getSQLXML(parameterIndex);
    }

    @Override
    public SQLXML getSQLXML(String parameterName) throws SQLException {
        return callableStmt.getSQLXML(parameterName);
    }

    @Override
    public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException {
        callableStmt.setSQLXML(parameterName, xmlObject);
    }

    /**
     * Converts the OUT value to the requested class; SQLException is thrown if the driver cannot
     * convert it or type is null.
     */
    @Override
    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
        return callableStmt.getObject(parameterIndex, type);
    }

    /**
     * Name-based form of the conversion above, with the same failure cases.
     */
    @Override
    public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
        return callableStmt.getObject(parameterName, type);
    }
}
