/*
 * Describes the bold SansSerif Type1 font with the same code range 31 to 255, WinAnsiEncoding,
 * bounding box and vertical metrics as PdfSansSerif. It has its own bold width table, ',Bold'
 * names, StemV 156 and the force-bold flag.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.Type1Font;

/**
 * SansSerifを表すクラスです。<br>
 */
public class PdfSansSerifBold extends Type1Font {

	private static final long serialVersionUID = 1607430426876758465L;

	/**
	 * 文字コード31から255までの各文字の幅
	 */
	protected int[] wArray = {
		759,304,304,455,531,531,759,683,228,304,
		304,379,607,304,304,304,304,531,531,531,
		531,531,531,531,531,531,531,304,304,607,
		607,607,607,986,683,683,683,683,607,607,
		759,683,304,531,683,607,835,683,759,683,
		759,683,683,607,683,683,986,683,607,531,
		304,304,304,607,531,304,607,607,531,607,
		607,304,607,607,304,304,531,304,910,607,
		607,607,607,379,455,304,607,531,835,607,
		531,531,379,228,379,607,759,531,759,304,
		531,531,986,531,531,304,910,683,304,1062,
		759,531,759,759,304,304,531,531,379,531,
		986,304,986,455,304,910,759,531,607,304,
		304,531,531,531,531,228,531,304,759,379,
		531,607,304,759,531,379,531,304,304,304,
		531,531,304,304,304,379,531,835,835,835,
		607,683,683,683,683,683,683,986,683,607,
		607,607,607,304,304,304,304,683,683,759,
		759,759,759,759,607,759,683,683,683,683,
		607,683,607,607,607,607,607,607,607,910,
		531,607,607,607,607,304,304,304,304,607,
		607,607,607,607,607,607,531,607,607,607,
		607,607,531,607,531			
	};
	public PdfSansSerifBold() {
		setBaseFont("SansSerif,Bold");
		// The 225-entry table is indexed from 31, so code 63 reads wArray[32] = 607, where the
		// regular table has 531.
		setFirstChar(31);
		setLastChar(255);
		setEncoding("WinAnsiEncoding");
		setCharWidthArray(wArray);
		getFontDescriptor().setFontName("SansSerif,Bold");
		// 32 + 262144 = 262176, which combines the two separate bits.
		getFontDescriptor().setFlags(PdfFlags.USE_ADOBE_STD_CHAR_SET + PdfFlags.FOURCE_BOLD_AT_SMALL_SIZE);
		getFontDescriptor().setFontBBox("[-219 -219 1188 1001]");
		// 156 is twice the regular face's StemV of 78.
		getFontDescriptor().setStemV(156);
		getFontDescriptor().setStemH(0);
		getFontDescriptor().setAscent(1001);
		getFontDescriptor().setCapHeight(1001);
		getFontDescriptor().setDescent(-219);
		getFontDescriptor().setItalicAngle(0);
	}

}
