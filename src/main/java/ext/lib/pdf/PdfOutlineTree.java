package ext.lib.pdf;

import ext.lib.pdf.object.PdfOutlineEntry;

/**
 * PDF文書のしおり(アウトライン)ツリーを表すクラスです。
 */
public class PdfOutlineTree {

	/** 親PdfProducer */
	protected PdfProducer owner;
	/** しおりのルート(/Type /Outlines) */
	protected PdfOutlineEntry root = new PdfOutlineEntry();

	public PdfOutlineTree(PdfProducer owner) {
		this.owner = owner;
		// The root is opened so top-level entries show expanded.
		root.setIsOpened(true);
		root.setOwner(owner);
	}

	/** しおりのルートを返します。 */
	public PdfOutlineEntry getRoot() {
		return root;
	}

	/**
	 * parentの最後の子として、現在のページを指すエントリーを追加します。
	 * @param parent 親エントリー
	 * @param title 表示タイトル
	 * @param x ポインタのX座標
	 * @param y ポインタのY座標
	 * @param isOpened 子のしおりを開いた状態にするか
	 * @return 追加したエントリー
	 */
	public PdfOutlineEntry addEntry(PdfOutlineEntry parent, String title, int x, int y, boolean isOpened) {
		PdfOutlineEntry entry = new PdfOutlineEntry();
		entry.setParent(parent);
		entry.setTitle(title);
		entry.setXPos(x);
		entry.setYPos(y);
		entry.setIsOpened(isOpened);
		// The entry points at the producer's current page at call time, so call this after newPage
		// for the target page.
		entry.setPage(owner.currentPage);
		// Children form a doubly linked list. first is set only for the first child, while last
		// moves on every add.
		PdfOutlineEntry last = parent.getLast();
		if (last == null) {
			parent.setFirst(entry);
		} else {
			last.setNext(entry);
			entry.setPrev(last);
		}
		parent.setLast(entry);
		entry.setOwner(owner);
		return entry;
	}
}
