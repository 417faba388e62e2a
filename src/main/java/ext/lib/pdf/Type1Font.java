/*
 * Describes a single-byte PDF font whose widths cover a contiguous code range starting at
 * firstChar. A subclass fills in the encoding, the code range and the width table. getCharWidth
 * then measures characters from that table, and getObjectDetail writes the table out with a
 * reference to the font descriptor.
 */
package ext.lib.pdf;

import ext.lib.pdf.object.PdfFont;
import ext.lib.pdf.object.PdfFontDescriptor;

/**
 * Type1(1バイト)フォントを表すクラスです。
 */
public abstract class Type1Font extends PdfFont {

	private static final long serialVersionUID = 8420957316633917406L;

	/** エンコーディング */
	protected String encoding;
	/** 最初の文字コード */
	protected int firstChar;
	/** 最後の文字コード */
	protected int lastChar;
	/** firstCharからの文字幅(1000単位) */
	protected int[] charWidthArray;
	protected PdfFontDescriptor fontDescriptor = new PdfFontDescriptor();

	public Type1Font() {
		setSubType("Type1");
	}

	protected PdfFontDescriptor getFontDescriptor() {return fontDescriptor;}
	protected void setEncoding(String value) {this.encoding = value;}
	protected void setFirstChar(int value) {this.firstChar = value;}
	protected void setLastChar(int value) {this.lastChar = value;}
	protected void setCharWidthArray(int[] value) {this.charWidthArray = value;}

	/** 範囲外の文字の幅は0です。 */
	@Override
	protected int getCharWidth(char ch) {
		// With firstChar 32, 'A' (65) maps to index 33. A code below firstChar, or past the end of
		// the width table, gives 0; the check uses the table length, not lastChar.
		int i = ch - firstChar;
		if (i < 0 || i >= charWidthArray.length) return 0;
		return charWidthArray[i];
	}

	@Override
	protected byte[] getObjectDetail() {
		StringBuilder sb = new StringBuilder()
			.append("<<\r\n/Type /Font\r\n")
			.append("/Subtype /").append(getSubType()).append("\r\n")
			.append("/Name /F").append(getName()).append("\r\n")
			.append("/BaseFont /").append(getBaseFont()).append("\r\n")
			.append("/FirstChar ").append(firstChar).append("\r\n")
			.append("/LastChar ").append(lastChar).append("\r\n")
			.append("/Widths [");
		for (int i=0; i<charWidthArray.length; i++) {
			sb.append(charWidthArray[i]);
			// Widths are written sixteen to a line: a line break follows indexes 15, 31 and so on,
			// and a space follows all the others.
			sb.append((i % 16 == 15) ? "\r\n" : " ");
		}
		sb.append("]\r\n")
			.append("/Encoding /").append(encoding).append("\r\n")
			.append("/FontDescriptor ").append(fontDescriptor.getObjectId()).append(" 0 R\r\n")
			.append(">>\r\n");
		return sb.toString().getBytes();
	}

	@Override
	public void setOwner(PdfProducer owner) {
		super.setOwner(owner);
		// The descriptor receives the same producer as the font.
		fontDescriptor.setOwner(owner);
	}
}
