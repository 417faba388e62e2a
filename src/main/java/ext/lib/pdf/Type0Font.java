/*
 * Describes a composite PDF font whose glyph data and widths come from a descendant CID font.
 * Width lookups are passed on to that font, the font dictionary refers to it by object number, and
 * setting the owner passes the producer on to it as well. A subclass must therefore set the
 * descendant font and the encoding before any of these run.
 */
package ext.lib.pdf;

import ext.lib.pdf.object.PdfFont;

/**
 * Type0(複合)フォントを表すクラスです。文字の形状と幅は子孫フォント(CIDFontType0)が持ちます。
 */
public abstract class Type0Font extends PdfFont {

	private static final long serialVersionUID = -3570291386340571528L;

	/** エンコーディング(CMap名) */
	protected String encoding;
	/** 子孫フォント */
	protected CIDFontType0 descendantFont;

	public Type0Font() {
		setSubType("Type0");
		setIsMultibyteFont(true);
	}

	protected void setEncoding(String value) {
		this.encoding = value;
	}
	protected void setDescendantFont(CIDFontType0 value) {
		this.descendantFont = value;
	}

	@Override
	protected int getCharWidth(char ch) {
		return descendantFont.getCharWidth(ch);
	}

	@Override
	protected byte[] getObjectDetail() {
		return new StringBuilder()
			.append("<<\r\n/Type /Font\r\n")
			.append("/Subtype /").append(getSubType()).append("\r\n")
			.append("/Name /F").append(getName()).append("\r\n")
			.append("/BaseFont /").append(getBaseFont()).append("\r\n")
			.append("/Encoding /").append(encoding).append("\r\n")
			.append("/DescendantFonts [").append(descendantFont.getObjectId()).append(" 0 R]\r\n")
			.append(">>\r\n")
			.toString().getBytes();
	}

	@Override
	public void setOwner(PdfProducer owner) {
		super.setOwner(owner);
		descendantFont.setOwner(owner);
	}
}
