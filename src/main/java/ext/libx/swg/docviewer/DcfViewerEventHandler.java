package ext.libx.swg.docviewer;

import java.util.EventListener;

/**
 * Receives a page selection as a 0-based index, together with the object that sent it.
 */
public interface DcfViewerEventHandler extends EventListener {

	// ----------------------------------------------
	// ●pageSelected(イベント)
	// ----------------------------------------------
	/**
	 * ページが選択された時に呼び出される
	 * 
	 * @param src
	 *            イベントソース
	 * @param pageIndex
	 *            ページインデックス
	 */
	public void pageSelected(Object src, int pageIndex);

}
