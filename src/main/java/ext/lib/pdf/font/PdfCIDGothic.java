/*
 * Sets up the Japanese Gothic-Medium CID-keyed font for the Adobe-Japan1 collection by filling
 * inherited settings in the constructor: names, default width, five width entries and font
 * descriptor metrics. Each width entry is either a list of widths for consecutive character codes
 * or one width shared by a code range. PdfGothic wraps an instance as its descendant font.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.CIDFontType0;
import ext.lib.pdf.CidFontWItem;

/**
 * 日本語 Gothic を表現します。
 */
public class PdfCIDGothic extends CIDFontType0 {

	private static final long serialVersionUID = -1108561569842673011L;

	/**
	 * Arrayタイプ 変換テーブル
	 */
	protected int[] ARRAY_A = {
		304,228,531,531,531,531,607,228,304,304,531,531,228,531,228,531,531,
		531,531,531,531,531,531,531,531,531,228,228,531,531,531,455,683,607,607,683,607,531,531,683,607,228,531,607,531,759,607,683,
		607,683,607,607,607,607,607,759,607,607,531,304,531	
	};
	/**
	 * Holds 35 widths for codes 93 to 127, and ARRAY_A holds 61 widths for codes 32 to 92.
	 */
	protected int[] ARRAY_B = {
		304,379,304,379,455,455,531,455,531,304,455,531,228,228,455,228,759,
		531,531,455,455,379,455,379,531,455,607,455,455,455,228,228,228,379,986
	};
	
	public PdfCIDGothic() {
		setBaseFont("Gothic-Medium");
		setCidSystemInfo("<< /Registry (Adobe)/Ordering (Japan1)/Supplement 1 >>");
		setDW(1000);
		
		fontArray = new CidFontWItem[5];
		
		PdfCidFontWItemA tmpA = new PdfCidFontWItemA();
		// Codes 32 to 92 are written from 231, and 231 + 61 = 292 is where the next array entry
		// continues; code 65 reads ARRAY_A[33] = 607.
		tmpA.setArray(ARRAY_A, 32, 231);
		PdfCidFontWItemB tmpB = new PdfCidFontWItemB();
		// Code 92 alone is written as 8719 with width 531, and the first entry also gives 531 for
		// it (ARRAY_A[60]).
		tmpB.setWidths(92,92,531,8719);
		PdfCidFontWItemA tmpA2 = new PdfCidFontWItemA();
		tmpA2.setArray(ARRAY_B,93,292);
		PdfCidFontWItemB tmpB2 = new PdfCidFontWItemB();
		tmpB2.setWidths(15,15,455,291);
		PdfCidFontWItemB tmpB3 = new PdfCidFontWItemB();
		tmpB3.setWidths(65377,65439,500,327);
		
		fontArray[0] = tmpA;
		fontArray[1] = tmpB;
		fontArray[2] = tmpA2;
		fontArray[3] = tmpB2;
		fontArray[4] = tmpB3;
		
		getFontDescriptor().setFontName("Gothic-Medium");
		getFontDescriptor().setFlags(PdfFlags.SYMBOLIC);
		getFontDescriptor().setFontBBox("[ -174 -268 1001 944 ]");
		getFontDescriptor().setStemV(99);
		getFontDescriptor().setStemH(0);
		getFontDescriptor().setAscent(752);
		getFontDescriptor().setCapHeight(737);
		getFontDescriptor().setDescent(-271);
		getFontDescriptor().setItalicAngle(0);
		getFontDescriptor().setStyle("<< /Panose (\\b\\001\\001\\013\\005\\000\\000\\000\\000\\000\\000\\000)>> \r\n >>");
	}
	
}
