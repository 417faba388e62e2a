/*
 * Builds the bold Type0 Gothic font that maps text through the UniJIS-UCS2-H CMap onto a new
 * PdfCIDGothicBold descendant.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.Type0Font;

/**
 * Gothic を表現します。
 */
public class PdfGothicBold extends Type0Font {

	private static final long serialVersionUID = -2422945844132062454L;

	public PdfGothicBold() {
		setBaseFont("Gothic-Medium,Bold");
		setEncoding("UniJIS-UCS2-H");
		setDescendantFont(new PdfCIDGothicBold());
	}

}
