/*
 * SQLException subclass that carries a statement's timeout, start time and timeout time in public
 * fields; the no-argument constructor leaves all three at zero, and neither constructor sets a
 * message.
 */
package ext.lib.sql;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * SQL文タイムアウト例外.
 */
public class SqlStatementTimeoutException extends SQLException implements Serializable{
	private static final long serialVersionUID = -1001952912480793986L;

	public SqlStatementTimeoutException() {
	  super();
	}

	public SqlStatementTimeoutException(long timeout,long startTime,long timeoutTime){
		super();
		this.timeout = timeout;
		this.startTime = startTime;
		this.timeoutTime = timeoutTime;
	}

	public long timeout;

	public long startTime;

	public long timeoutTime;
}
