/*
 * Sets up the bold Mincyo CID-keyed font. Besides its ',Bold' names, it differs from PdfCIDMincyo
 * only in width 520 for codes 65377 to 65439, StemV 200 and the added force-bold flag.
 * PdfMincyoBold wraps an instance as its descendant font.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.CIDFontType0;
import ext.lib.pdf.CidFontWItem;

/**
 * 日本語 Mincyo を表現します。
 */
public class PdfCIDMincyoBold extends CIDFontType0 {

	private static final long serialVersionUID = -2762893328614972749L;
	
	/**
	 * Arrayタイプ 変換テーブル
	 */
	protected int[] ARRAY_A = {
			304,304,455,531,531,531,607,304,304,304,
			531,531,304,531,304,531,531,531,531,531,
			531,531,531,531,531,531,304,304,531,531,
			531,531,683,683,607,683,683,607,607,683,
			683,304,379,683,607,759,683,759,531,759,
			607,531,607,683,683,835,683,607,531,304,
			531
	};
	protected int[] ARRAY_B = {
			304,304,304,304,455,531,455,531,455,228,
			455,531,228,228,455,228,683,531,531,531,
			531,379,379,379,531,455,607,455,455,455,
			228,228,228,531,986
	};
	
	public PdfCIDMincyoBold() {
		setBaseFont("Mincyo-Medium,Bold");
		setCidSystemInfo("<< /Registry (Adobe)/Ordering (Japan1)/Supplement 1 >>");
		setDW(1000);
		fontArray = new CidFontWItem[5];
		PdfCidFontWItemA tmpA = new PdfCidFontWItemA();
		tmpA.setArray(ARRAY_A, 32, 231);
		PdfCidFontWItemB tmpB = new PdfCidFontWItemB();
		tmpB.setWidths(92,92,531,8719);
		PdfCidFontWItemA tmpA2 = new PdfCidFontWItemA();
		tmpA2.setArray(ARRAY_B,93,292);
		PdfCidFontWItemB tmpB2 = new PdfCidFontWItemB();
		// Code 15 alone gets width 455, and its range is written as '291 291 455'.
		tmpB2.setWidths(15,15,455,291);
		
		PdfCidFontWItemB tmpB3 = new PdfCidFontWItemB();
		// Width 520 applies to codes 65377 through 65439, written as the range 327 to 389.
		tmpB3.setWidths(65377,65439,520,327);
		
		fontArray[0] = tmpA;
		fontArray[1] = tmpB;
		fontArray[2] = tmpA2;
		fontArray[3] = tmpB2;
		fontArray[4] = tmpB3;
		
		getFontDescriptor().setFontName("Mincyo-Medium,Bold");
		// 2 + 4 + 262144 = 262150, and since each constant is a separate bit the sum equals their
		// bitwise OR.
		getFontDescriptor().setFlags(PdfFlags.SYMBOLIC + PdfFlags.SERIF + PdfFlags.FOURCE_BOLD_AT_SMALL_SIZE);
		getFontDescriptor().setFontBBox("[ -174 -268 1001 944 ]");
		getFontDescriptor().setStemV(200);
		getFontDescriptor().setStemH(0);
		getFontDescriptor().setAscent(752);
		getFontDescriptor().setCapHeight(737);
		getFontDescriptor().setDescent(-271);
		getFontDescriptor().setItalicAngle(0);
		getFontDescriptor().setStyle("<< /Panose (\\a\\001\\001\\013\\005\\000\\000\\000\\000\\000\\000\\000)>> \r\n >>");
	}

}
