/*
 * Holds the parts that parseUri splits a URI string into. A part absent from the input stays at
 * its clear value: null for the text fields and 0 for the port.
 */
package ext.base.net;

import java.io.Serializable;

public class BcURI implements Serializable, Cloneable{

	private static final long serialVersionUID = -8562463883626914996L;

	public String scheme;
	public String authority;
	public int port;
	public String path;
	public String query;
	public String fragment;

	public BcURI(){
		clear();
	}

	public void clear(){
		scheme = null;
		authority = null;
		port = 0;
		path = null;
		query = null;
		fragment = null;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}	
}
