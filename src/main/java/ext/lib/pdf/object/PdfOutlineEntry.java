/*
 * Models one node of the PDF outline (bookmark) tree and writes it as an outline dictionary. A
 * node with no parent is written as the outline root with /Type /Outlines. Every other node writes
 * its parent, title, any neighbours and a /Dest to its page at the stored coordinates. The links
 * are plain fields set through the setters, so callers must set both sides of each link, and each
 * linked entry needs its object id before this entry is written.
 */
package ext.lib.pdf.object;

import ext.lib.pdf.PdfUtil;

/**
 * PDF文書のしおりエントリーを表すクラスです。
 */
public class PdfOutlineEntry extends PdfObject {

	private static final long serialVersionUID = -9192976820272544079L;
	protected PdfOutlineEntry parent;
	protected PdfOutlineEntry prev;
	protected PdfOutlineEntry next;
	protected PdfOutlineEntry first;
	protected PdfOutlineEntry last;
	protected PdfPage page;
	/**
	 * These are written as the left and top of the /XYZ destination, with the zoom written as 0.
	 */
	protected int xPos=0;
	protected int yPos=0;
	/**
	 * Sets the sign of /Count and defaults to false, so entries are written closed unless set
	 * open.
	 */
	protected boolean isOpened;

	protected String title = "";

	/** 表示時のタイトルを設定します。*/
	public void setTitle(String val) {
		title = val;
	}
	/** ポインタのX座標を設定します。*/
	public void setXPos(int val) {
		xPos = val;
	}
	/** ポインタのY座標を設定します。*/
	public void setYPos(int val) {
		yPos = val;
	}
	/** しおりツリーが開かれた状態かどうか設定します。*/
	public void setIsOpened(boolean val) {
		isOpened = val;
	}
	/** ポインタのページオブジェクトを設定します。*/
	public void setPage(PdfPage val) {
		page = val;
	}
	/** 第一子エントリーを設定します。*/
	public void setFirst(PdfOutlineEntry val) {
		first = val;
	}
	/** 最終子エントリーを設定します。*/
	public void setLast(PdfOutlineEntry val) {
		last = val;
	}
	/** 第一弟エントリーを設定します。*/
	public void  setNext(PdfOutlineEntry val) {
		next = val;
	}
	/** 前エントリーを設定します。*/
	public void setPrev(PdfOutlineEntry val) {
		prev = val;
	}
	/** 親エントリーを設定します。*/
	public void setParent(PdfOutlineEntry val) {
		parent = val;
	}

	/** 第一子エントリーを返します。*/
	public PdfOutlineEntry getFirst() {
		return first;
	}
	/** 最終子エントリーを返します。*/
	public PdfOutlineEntry getLast() {
		return last;
	}
	/** 第一弟エントリーを返します。*/
	public PdfOutlineEntry getNext() {
		return next;
	}
	/** 前エントリーを返します。*/
	public PdfOutlineEntry getPrev() {
		return prev;
	}

	/** オブジェクトの実体のバイト配列を返します。 */
	protected byte[] getObjectDetail( ){
		StringBuilder sb = new StringBuilder();
		sb.append("<<\r\n");
		// A parent-less entry is treated as the root, so it gets no title, sibling links or
		// destination, only the count and child links.
		if(parent==null){
			sb.append("/Type /Outlines\r\n");
		}else{
			sb.append(new StringBuilder("/Parent ").append(parent.getObjectId()).append(" 0 R\r\n").toString());
			// The converted title sits between angle brackets, which PDF reads as a hex string.
			sb.append(new StringBuilder("/Title <").append(PdfUtil.toUnicodeName(title)).append(">\r\n").toString());
			if(prev!=null){
				sb.append(new StringBuilder( "/Prev ").append(prev.getObjectId()).append(" 0 R\r\n").toString());
			}
			if(next!=null){
				sb.append(new StringBuilder( "/Next ").append(next.getObjectId()).append(" 0 R\r\n").toString());
			}
			// 接続ページ
			sb.append(new StringBuilder( "/Dest [").append(new Integer(page.getObjectId()).toString()).append(" 0 R").append(" /XYZ ").append(Integer.toString(xPos)).append(" ").append(Integer.toString(yPos)).append(" 0 ]\r\n").toString());
		}
		// This value is 0 only when first is null, because each child adds at least 1, so /Count
		// is omitted only for leaf entries.
		int kidsCount = getVisibleKidsCount();
		if(kidsCount!=0)
			sb.append(new StringBuilder("/Count ").append(Integer.toString(kidsCount)).append("\r\n").toString());
		if(first!=null)
			sb.append(new StringBuilder( "/First ").append(first.getObjectId()).append(" 0 R\r\n").toString());
		if(last!=null)
			sb.append(new StringBuilder( "/Last ").append(last.getObjectId()).append(" 0 R\r\n").toString());
		sb.append(">>\r\n");
		return sb.toString().getBytes();
	}

	/** 表示中の子孫エントリーの数を返します。*/
	protected int getVisibleKidsCount(){
		// Walks the children from first through getNext until last, counting each child plus the
		// magnitude of that child's own result, whether the child is open or closed. Example: an
		// open entry with two children, the first of them closed with three children of its own,
		// gets 1 + 3 + 1 = 5, and a closed entry with the same children returns -5.
		int i = 0;
		if(first!=null){
			PdfOutlineEntry tmpEntry = first;
			while(true){
				++i;
				int tmpKidsCount = tmpEntry.getVisibleKidsCount();
				if( tmpKidsCount >= 0 ) {
					i += tmpKidsCount;
				}else{
					i -= tmpKidsCount;
				}
				// last must be reachable from first through getNext, because the loop ends only on
				// that same instance; otherwise the walk reaches null and throws a
				// NullPointerException.
				if(tmpEntry == last) break;
				tmpEntry = tmpEntry.getNext();
			}
		}
		if(isOpened)
			return i;
		else
			return -i;
	}
}
