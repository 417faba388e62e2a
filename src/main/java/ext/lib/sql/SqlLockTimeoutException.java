/*
 * An SQLException subtype whose one-argument constructor takes any non-null object and uses its
 * toString as the message.
 */
package ext.lib.sql;

import java.io.Serializable;
import java.sql.SQLException;

public class SqlLockTimeoutException extends SQLException implements Serializable
{
	private static final long serialVersionUID = -8185599630376199772L;

	public SqlLockTimeoutException(){}
	public SqlLockTimeoutException(Object msg){
		super(msg.toString());
	}


}
