/*
 * Holds a mutable address and port pair that can be serialized, cloned and printed.
 * BcNetUtil.parseAddressPort fills one from text.
 */
package ext.base.net;

import java.io.Serializable;

public class BcAddressPort implements Serializable,Cloneable{
	
	private static final long serialVersionUID = 6927030461657974723L;
	
	public String address;
	public int port;
	
	public BcAddressPort(){
		clear();
	}
	
	public BcAddressPort(String address,int port){
		this.address = address;
		this.port = port;
	}
	
	/**
	 * Resets to the unset state of a null address and port -1. The no-argument constructor relies
	 * on this, while BcURI uses 0 for an unset port instead.
	 */
	public void clear(){
		address = null;
		port = -1;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append(new StringBuilder(" address=").append(address).toString());
		sb.append(new StringBuilder(" port=").append(port).toString());
		return(sb.toString());
	}
}
