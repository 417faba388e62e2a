/*
 * Represents one page and writes its page dictionary, which refers to the parent page-tree node,
 * the fonts listed by the owning producer and a PdfContents created with the page. setOwner passes
 * the producer on to that contents object so both are registered. The parent is set through
 * setParent, which PdfPages.addPage calls.
 */
package ext.lib.pdf.object;

import ext.lib.pdf.PdfProducer;

import java.io.Serializable;

/**
 * PDF文書のページを表すクラスです。
 *
 */
public class PdfPage extends PdfObject implements Serializable {

	private static final long serialVersionUID = 1346152542255395002L;

	public PdfPage(){
		// The contents object exists from construction, so getContents never returns null and
		// setOwner can register it at once.
		contents = new PdfContents();
	}

	/**ページの内容を表すPDFコンテンツ*/
	protected PdfContents contents ;
	/**親となるPdfPagesオブジェクト。*/
	protected PdfPages parentPage;



	/**
	 * PDFファイルにページオブジェクトを書き込むためのバイト配列を返します。
	 */
	protected byte[] getObjectDetail() {
		// Reads parentPage and getOwner(), so writing a page that lacks either throws a
		// NullPointerException; the font entries are inserted exactly as getFontArrayString
		// returns them.
		String detail =
				new StringBuilder("<<\r\n").append(
						"/Type /Page\r\n").append(
								"/Parent ").append(new Integer(parentPage.getObjectId()).toString()).append(" 0 R\r\n").append(
										"/Resources <<\r\n").append(
												"/Font <<\r\n").append(
														getOwner().getFontArrayString()).append(">>\r\n").append(
																"/ProcSet [/PDF /Text ]\r\n").append(
																		">>\r\n").append(
																				"/Contents ").append(new Integer(contents.getObjectId()).toString()).append(" 0 R\r\n").append(
																						">>\r\n").toString();
		return detail.getBytes();
	}

	protected PdfPages getParent() {
		return parentPage;
	}
	public PdfContents getContents(){
		return contents;
	}

	protected void setParent(PdfPages value) {
		parentPage = value;
	}

	public void setOwner(PdfProducer producer) {
		super.setOwner(producer);
		// The page registers before its contents.
		contents.setOwner(producer);
	}
}
