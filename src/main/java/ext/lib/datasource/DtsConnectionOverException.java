/*
 * Signals that the connection manager refused to open another JDBC connection because its
 * configured maximum was exceeded.
 */
package ext.lib.datasource;

import java.io.Serializable;

/**
 * JDBC接続数の上限に達した場合のException
 *
 */
public class DtsConnectionOverException extends Exception implements Serializable {

	private static final long serialVersionUID = 5756245695126962607L;

	public DtsConnectionOverException() {
		
		super("DB connection count max over.");
	}
	
	public DtsConnectionOverException(Object exception) {

		super(exception.toString());
	}
}
