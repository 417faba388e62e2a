/*
 * Mutable, serializable record of one URL's progress, shared by the parse and download tasks, the
 * tables and the edit dialog. clone uses Object.clone, so the copy is shallow.
 */
package ext.module.xwdl.fx;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;

public class XwdlElemnt implements Serializable, Cloneable {
	
	private static final long serialVersionUID = -3973383278497766787L;
	
	public Calendar  addTime ;
	public Calendar  fixTime ;

	public String url ;
	public int lebel ;
	public Object err ;
	/**
	 * -1 means the content length has not been fetched yet or is unknown.
	 */
	public  int rLength = -1 ;
	public File tempFile ;
	public int tryCnt ;
	public String indexName;
	
	@Override
	public Object clone()	throws CloneNotSupportedException{
		return super.clone();
	}
	

}
