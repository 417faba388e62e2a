package ext.libx.fx.viewer;

import nlc.lib.doc.DcfBook;

/**
 * Content group over the pages of a DcfBook; setBook must be called before pages are counted or
 * fetched.
 */
public class FxxDocContentGroup implements FxxContentGroup {

	/** タイトル */
	protected String title;

	/** DcfBook */
	protected DcfBook dcfBook;

	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public FxxDocContentGroup() throws Exception {}

	/** {@inheritDoc} */
	@Override
	public String getTitle() throws Exception {
		return title;
	}

	/**
	 * タイトルを設定します。
	 * @param title タイトル
	 * @throws Exception
	 */
	public void setTitle(String title) throws Exception {
		this.title = title;
	}

	/** {@inheritDoc} */
	@Override
	public int getContentCount() throws Exception {
		return dcfBook.getPageCount();
	}

	/** {@inheritDoc} */
	@Override
	public FxxContent getContentNode(int index) throws Exception {
		// Returns a new FxxDocContent on each call, so its image cache is not shared between calls
		// for the same index.
		return new FxxDocContent(dcfBook, index);
	}

	/**
	 * DcfBookを返します。
	 * @return DcfBook
	 * @throws Exception
	 */
	public DcfBook getBook() throws Exception {
		return dcfBook;
	}

	/**
	 * DcfBookを設定します。
	 * @param dcfBook DcfBook
	 * @throws Exception
	 */
	public void setBook(DcfBook dcfBook) throws Exception {
		this.dcfBook = dcfBook;
	}
}
