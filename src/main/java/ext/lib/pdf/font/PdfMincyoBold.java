/*
 * Builds the bold Type0 Mincyo font that maps text through the UniJIS-UCS2-H CMap onto a new
 * PdfCIDMincyoBold descendant.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.Type0Font;

/**
 * 日本語 Mincyo を表現します。
 */
public class PdfMincyoBold extends Type0Font {

	private static final long serialVersionUID = -2046018746426754070L;

	public PdfMincyoBold() {
		setBaseFont("Mincyo-Medium,Bold");
		setEncoding("UniJIS-UCS2-H");
		setDescendantFont(new PdfCIDMincyoBold());
	}

}
