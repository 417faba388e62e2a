/*
 * Carries a connection timeout and a socket timeout as a serializable, cloneable value object,
 * with -1 marking a timeout as unset.
 */
package ext.base.net;

import java.io.Serializable;

public class BcConnectionCondition implements Serializable,Cloneable{
	
	private static final long serialVersionUID = 3728002037300805969L;
	
	public int connectionTimeout;
	public int socketTimeout;

	public BcConnectionCondition(){
		clear();
	}
	
	public BcConnectionCondition(final int connectionTimeout , final int socketTimeout){
		this.connectionTimeout = connectionTimeout;
		this.socketTimeout = socketTimeout;
	}

	/**
	 * After clear both timeouts are -1, so a value that was never set can be told apart from an
	 * explicit 0.
	 */
	public void clear(){
		connectionTimeout = -1;
		socketTimeout = -1;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		// Each field goes on its own line after Object.toString, where BcAddressPort separates its
		// fields with spaces.
		sb.append(new StringBuilder("\n connectionTimeout=").append(connectionTimeout).toString());
		sb.append(new StringBuilder("\n socketTimeout=").append(socketTimeout).toString());
		return(sb.toString());
	}
}
