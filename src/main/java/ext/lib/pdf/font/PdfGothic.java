/*
 * Builds the Type0 Gothic-Medium font that maps text through the UniJIS-UCS2-H CMap onto a new
 * PdfCIDGothic descendant.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.Type0Font;

/**
 * Gothic を表現します。
 */
public class PdfGothic extends Type0Font {

	private static final long serialVersionUID = -966361771257801294L;

	public PdfGothic() {
		setBaseFont("Gothic-Medium");
		setEncoding("UniJIS-UCS2-H");
		setDescendantFont(new PdfCIDGothic());
	}

}
