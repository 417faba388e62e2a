/*
 * Layout measurements for rows of labelled fields; clone copies all eight int fields, so a copy
 * can be adjusted on its own.
 */
package ext.lib.swg;

import java.io.Serializable;

public class SwgArrangementHint implements Serializable, Cloneable {
	private static final long serialVersionUID = 372826428571698636L;
	
	public int topMargin;
	public int leftMargin;
	public int rowHeight;
	public int rowSpace;
	public int labelWidth;
	public int columnSpace;
	public int fieldX;
	public int fieldWidth;
	
	public Object clone() throws CloneNotSupportedException {
		SwgArrangementHint obj = (SwgArrangementHint)super.clone();
		return obj;
	}
}
