package ext.base.util;

import java.util.EventListener;

/**
 * 選択イベントハンドラインタフェースです。
 * 
 */
public interface BcSelectionEventHandler extends EventListener {

	/**
	 * データが選択された時に呼ばれます。
	 * 
	 * @param data
	 * @throws Exception
	 */
	public void dataSelected(Object data) throws Exception;
}
