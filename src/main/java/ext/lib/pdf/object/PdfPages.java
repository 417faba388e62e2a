/*
 * Page-tree node that keeps PdfPage children in a PdfObjectList and writes them as /Kids, with
 * /Count and one /MediaBox shared by all of them. addPage links each page back to this node and
 * hands it this node's producer. The producer must therefore be set on this node before any page
 * is added.
 */
package ext.lib.pdf.object;

import ext.lib.pdf.PdfObjectList;

import java.io.Serializable;

/**
 * 複数のPdfPageオブジェクトをまとめるPDFページ集合を表すクラスです。
 *
 */
public class PdfPages extends PdfObject implements Serializable {

	private static final long serialVersionUID = -5451467000802595652L;
	/**	子のPdfPageリスト	*/
	protected PdfObjectList kids = new PdfObjectList();
	/**	ページの高さ	*/
	protected int height = 596;
	/**	ページの幅	*/
	protected int width = 842;

	public PdfPage getKidAt(int i) {
		return (PdfPage) kids.get(i);
	}

	/**PDF文書内にページ集合オブジェクトのバイト配列を返します。*/
	public byte[] getObjectDetail() {
		String detail = new StringBuilder("<<\r\n").append(
				"/Kids ").append(kids.getArrayString()).append("\r\n").append(
						"/Count ").append(new Integer(kids.size()).toString()).append("\r\n").append(
								"/Type /Pages\r\n").append(
										"/MediaBox [ 0 0 ").append(new Integer(width).toString()).append(" ").append(new Integer(height).toString()).append(" ]\r\n").append(
												">>\r\n").toString();

		return detail.getBytes();
	}

	/**ページ集合全体の高さを返します*/
	public int getHeight() {
		return height;
	}
	/**ページ集合全体の幅を返します*/
	public int getWidth() {
		return width;
	}

	/**ページ集合全体の高さを設定します*/
	public void setHeight(int value) {
		height = value;
	}
	/**ページ集合全体の幅を設定します*/
	public void setWidth(int value) {
		width = value;
	}

	/**PdfPageオブジェクトをページ集合に追加します。*/
	public int addPage(PdfPage value) {
		kids.add(value);
		value.setParent(this);
		// getOwner() must not be null here, because PdfObject.setOwner calls registerObject on it;
		// the page then registers its contents too.
		value.setOwner(getOwner());
		// Returns the page count after the add, for example 1 after the first call.
		return kids.size();
	}
}
