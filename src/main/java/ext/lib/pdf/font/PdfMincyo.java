/*
 * Builds the Type0 Mincyo-Medium font that maps text through the UniJIS-UCS2-H CMap onto a new
 * PdfCIDMincyo descendant.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.Type0Font;

/**
 * Mincyo を表現します。
 */
public class PdfMincyo extends Type0Font {

	private static final long serialVersionUID = 2199167576988565952L;

	public PdfMincyo() {
		setBaseFont("Mincyo-Medium");
		setEncoding("UniJIS-UCS2-H");
		setDescendantFont(new PdfCIDMincyo());
	}
}
