/*
 * Holds a background color and a text color for one cell; clone hands this instance to
 * BcCloneUtil.createClone and returns its result.
 */
package ext.base.table;

import ext.base.util.BcCloneUtil;

import java.awt.Color;
import java.io.Serializable;

public class BcCellAttribute implements Serializable, Cloneable {

	private static final long serialVersionUID = -1560343718529330902L;

	public Color cellBackgroundColor;

	public Color textFillColor;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return BcCloneUtil.createClone(this);
	}

}
