/*
 * Process-wide singleton that queues URIs first in, first out and caches view images per URI text.
 * addUri appends, pollUri removes from the head and returns null when the queue is empty, and
 * clear empties the queue; these three are synchronized on the instance. getImage builds a 160 by
 * 160 image through FxxMouseEventUtil on first request and reuses it afterwards. clear leaves
 * imageMap untouched.
 */
package ext.libx.fx.viewer;

import ext.lib.fx.layout.FxBorderPane;
import ext.libx.fx.FxxMouseEventUtil;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javafx.scene.image.Image;

/**
 * URIとイメージを管理するFileManager
 */
public class FxxFileManager extends FxBorderPane {

	/**
	 * シングルトン実装
	 */
	private static final class SingletonHolder {

		/** シングルトンオブジェクト */
		private static final FxxFileManager instance = new FxxFileManager();
	}

	/** FIFO連結リスト */
	private LinkedList<DataPack> linkedList = new LinkedList<DataPack>();
	/** マップ */
	public Map<String, Image> imageMap = new HashMap<String, Image>();

	/*======================================================================
	 * 内部クラス
	 ======================================================================*/

	/**
	 * DataPack
	 */
	class DataPack {

		/** URI */
		URI uri;

		/** ノード */
		FxxContentNode FxxContentNode;
	}

	/**
	 * private constructor
	 */
	private FxxFileManager() {

	}

	/**
	 * 自身のインスタンスを返します。
	 * @return FxxFileManager
	 */
	public static FxxFileManager getInstance() {
		// The holder class delays creating the instance until the first call, and class
		// initialization guarantees it is created once.
		return SingletonHolder.instance;
	}

	/**
	 * データを削除します。
	 * @throws Exception
	 */
	public synchronized void clear() throws Exception {
		linkedList.clear();
	}

	/**
	 * URIを追加します。
	 * @param uri URI
	 * @throws Exception
	 */
	public synchronized void addUri(URI uri) throws Exception {
		DataPack dataPack = new DataPack();
		dataPack.uri = uri;
		linkedList.offer(dataPack);
	}

	/**
	 * URIを削除、取得します。
	 * @return URI
	 * @throws Exception
	 */
	public synchronized URI pollUri() throws Exception {
		// poll returns null on an empty list, so a null result means no URI is waiting.
		DataPack dataPack = linkedList.poll();
		if (dataPack == null)
			return null;

		return dataPack.uri;
	}

	/**
	 * URIに対応したImageを返します。
	 * @param uri URI
	 * @return Image
	 * @throws Exception
	 */
	public Image getImage(URI uri) throws Exception {
		// Keyed by uri.toString(), so URIs with equal text share one cached image.
		Image image = imageMap.get(uri.toString());
		if (image == null) {
			int iWidth = 160;
			int iHeight = 160;
			image = FxxMouseEventUtil.createImageForView(uri, iWidth, iHeight);
			imageMap.put(uri.toString(), image);
		}

		return image;
	}
}
