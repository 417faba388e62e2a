/*
 * One named print setting, holding a margin point that starts at (0, 0), a tray name and a note.
 */
package ext.lib.print;

import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * (印刷設定値の)成分元素
 */
public class DcfPrintConditionElement implements Serializable, Cloneable {
	//------------------------------------------------------------------------
	private static final long serialVersionUID = -7383718255739148592L;
	//------------------------------------------------------------------------
	public String name;
	public Point2D.Double marginPoint2D = new Point2D.Double();
	public String tray;
	public String note;
}
