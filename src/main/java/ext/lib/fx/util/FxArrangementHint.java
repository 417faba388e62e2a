/*
 * Holds pixel layout values for rows of labels and fields: margins, row height and gap, label
 * width, column gap, field start and field width. Every field is a double, so the shallow copy
 * made by clone duplicates all of them.
 */
package ext.lib.fx.util;

import java.io.Serializable;

/**
 * Labelとfield の並び方のヒント JavaFX用
 */
public class FxArrangementHint implements Serializable,Cloneable {
	private static final long serialVersionUID = 8137435902022225486L;
	public double topMargin;
	public double leftMargin;
	public double rowHeight;
	public double rowSpace;
	public double labelWidth;
	public double columnSpace;
	public double fieldX;
	public double fieldWidth;
	public FxArrangementHint() {
		super();		
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		FxArrangementHint obj = (FxArrangementHint)super.clone();
		return obj;
	}
}
