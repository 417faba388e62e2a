/*
 * Describes a PDF font dictionary of subtype CIDFontType0: it holds the base font name, a
 * CIDSystemInfo value, a default width DW, the items of the W width array and a font descriptor.
 * getObjectDetail writes these as dictionary text, pointing at the descriptor through its object
 * id. setOwner passes the same owner on to the descriptor as well as the font.
 */
package ext.lib.pdf;

import ext.lib.pdf.object.PdfFont;
import ext.lib.pdf.object.PdfFontDescriptor;

public abstract class CIDFontType0 extends PdfFont {

	////////////////////////////////////////////////////////////////////////////
	// variables
	////////////////////////////////////////////////////////////////////////////	
	protected String baseFont;
	/**
	 * Appended verbatim after /CIDSystemInfo, so it must already be written in PDF syntax.
	 */
	protected String cidSystemInfo;
	protected int DW;
	/**
	 * Each item writes its own fragment of the W array; null is allowed and yields an empty array.
	 */
	protected CidFontWItem[] fontArray;
	protected PdfFontDescriptor fontDescriptor = new PdfFontDescriptor();

	////////////////////////////////////////////////////////////////////////////
	// constructor
	////////////////////////////////////////////////////////////////////////////	
	public CIDFontType0() {
		setSubType("CIDFontType0");
	}

	////////////////////////////////////////////////////////////////////////////
	// getter
	////////////////////////////////////////////////////////////////////////////	
	protected PdfFontDescriptor getFontDescriptor() {return fontDescriptor;}
	protected int getDW() {return DW;}
	/**
	 * Wraps each item's string, followed by CRLF, in brackets; with two items the result is "[" +
	 * a + CRLF + b + CRLF + "]" + CRLF, and a null array gives "[]" + CRLF.
	 */
	protected String getW() {
		StringBuilder sb = new StringBuilder("[");
		if (fontArray != null) {
			for (int i=0; i<fontArray.length; i++) {
				sb.append(fontArray[i].getArrayString());
				sb.append("\r\n");
			}
		}
		sb.append("]\r\n");
		return sb.toString();
	}
	protected String getCidSystemInfo() {return cidSystemInfo;}
	protected String getbaseFont() {return baseFont;}
	////////////////////////////////////////////////////////////////////////////
	// setter
	////////////////////////////////////////////////////////////////////////////	
	protected void setDW(int value) {this.DW = value;}
	protected void setCidSystemInfo(String value) {this.cidSystemInfo = value;}
	protected void setbaseFont(String value) {this.baseFont = value;}
	////////////////////////////////////////////////////////////////////////////
	// measure
	////////////////////////////////////////////////////////////////////////////	
	@Override
	protected int getCharWidth(char ch) {
		// Every character measures as DW; the per-item widths in fontArray are not consulted here.
		return DW;
	}
	protected int getCharWidth(int index) {
		return DW;	
	}	
	////////////////////////////////////////////////////////////////////////////
	// functions
	////////////////////////////////////////////////////////////////////////////	
	@Override
	protected byte[] getObjectDetail() {
		// String.getBytes() encodes with the platform default charset.
		return new String(new StringBuilder()
			.append("<<\r\n/Type /Font\r\n")
			.append("/Subtype /").append(getSubType()).append("\r\n")
			.append("/BaseFont /").append(getBaseFont()).append("\r\n")
			.append("/FontDescriptor ").append(new Integer(fontDescriptor.getObjectId()).toString()).append(" 0 R\r\n")
			.append("/CIDSystemInfo ").append(getCidSystemInfo()).append("\r\n")
			.append("/DW ").append(new Integer(getDW()).toString()).append("\r\n")
			.append("/W ").append(getW()).append("\r\n")
			.append(">>\r\n")
			.toString()).getBytes();
	}
	@Override
	public void setOwner(PdfProducer owner) {
		// The descriptor is given the same owner as the font.
		super.setOwner(owner);
		fontDescriptor.setOwner(owner);
	}

}
