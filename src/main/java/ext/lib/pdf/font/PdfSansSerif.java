/*
 * Describes a simple Type1 SansSerif font that uses WinAnsiEncoding, with one width for each
 * single-byte code from 31 to 255 plus its font descriptor metrics. The width table is an instance
 * field, so it is already set when the constructor passes it to setCharWidthArray.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.Type1Font;

/**
 * SansSerifを表すクラスです。<br>
 */
public class PdfSansSerif extends Type1Font {

	private static final long serialVersionUID = 1911661298847031623L;

	/**
	 * 文字コード31から255までの各文字の幅
	 */
	protected int[] wArray = {
		759,304,228,379,531,531,910,683,152,304,
		304,379,607,304,304,304,304,531,531,531,
		531,531,531,531,531,531,531,304,304,607,
		607,607,531,986,683,683,683,683,683,607,
		759,683,228,455,683,531,835,683,759,683,
		759,683,683,531,683,683,986,531,683,531,
		304,304,304,379,531,304,531,531,531,531,
		531,228,531,531,228,228,531,228,835,531,
		531,531,531,304,531,304,531,379,683,531,
		531,531,304,228,304,607,759,531,759,228,
		531,304,986,531,531,304,1062,683,304,986,
		759,531,759,759,228,228,304,304,379,531,
		986,304,986,531,304,910,759,531,683,304,
		228,531,531,531,531,228,531,304,759,304,
		531,607,304,759,531,379,531,304,304,304,
		531,531,304,304,304,379,531,835,835,835,
		607,683,683,683,683,683,683,986,683,683,
		683,683,683,228,228,228,228,683,683,759,
		759,759,759,759,607,759,683,683,683,683,
		683,683,683,531,531,531,531,531,531,910,
		531,531,531,531,531,228,228,228,228,531,
		531,531,531,531,531,531,531,531,531,531,
		531,531,531,531,531
	};
	public PdfSansSerif() {
		setBaseFont("SansSerif");
		// FirstChar 31 and LastChar 255 span 255 − 31 + 1 = 225 codes, matching the 225 entries of
		// wArray. Code c therefore reads wArray[c − 31], and code 32 gives wArray[1] = 304.
		setFirstChar(31);
		setLastChar(255);
		setEncoding("WinAnsiEncoding");
		setCharWidthArray(wArray);
		getFontDescriptor().setFontName("SunsSerif");
		// Only the 32 bit is set, so, unlike the CID fonts, this font is not marked symbolic.
		getFontDescriptor().setFlags(PdfFlags.USE_ADOBE_STD_CHAR_SET);
		getFontDescriptor().setFontBBox("[-219 -219 1188 1001]");
		getFontDescriptor().setStemV(78);
		getFontDescriptor().setStemH(0);
		// Ascent 1001 and Descent -219 equal the top and bottom of FontBBox.
		getFontDescriptor().setAscent(1001);
		getFontDescriptor().setCapHeight(1001);
		getFontDescriptor().setDescent(-219);
		getFontDescriptor().setItalicAngle(0);
	}
	
}
