/*
 * Content group backed by a public list that callers fill directly; the content count is the list
 * size and entries are returned by index.
 */
package ext.libx.fx.viewer;

import java.util.ArrayList;
import java.util.List;

public class FxxGeneralContentGroup implements FxxContentGroup {
	/** タイトル */
	protected String title;
	public List<Object> dataList = new ArrayList<Object>();

	public FxxGeneralContentGroup() throws Exception {}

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
		return dataList.size();
	}

	/** {@inheritDoc} */
	@Override
	public FxxContent getContentNode(int index) throws Exception {
		Object obj = dataList.get(index);

		// Entries must implement FxxContent, or this cast throws ClassCastException; an index
		// outside 0 to size minus 1 makes the list throw IndexOutOfBoundsException.
		return (FxxContent) obj;
	}
}
