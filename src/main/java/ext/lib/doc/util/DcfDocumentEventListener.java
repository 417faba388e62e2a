package ext.lib.doc.util;

import ext.base.core.BcDouble;

import java.util.EventListener;

import nlc.lib.doc.shape.DcfShapeGroup;

/**
 * ドキュメントで使用するイベントのリスナ<br>
 */
public interface DcfDocumentEventListener extends EventListener {

	/**
	 * 使い回しのデータ情報から新しいデータを取得<br>
	 * @param reusedShapeGroup DcfShapeGroup - テンプレートデータ
	 * @param offset BcDouble - 移動した量
	 * @return DcfShapeGroup - 印刷データ
	 * @exception Exception
	 */
	DcfShapeGroup getNewShapeGroup(//
			DcfShapeGroup reusedShapeGroup, //
			BcDouble offset) throws Exception;

	/**
	 * 印刷対象ページの順序を取得する
	 *
	 * @return int - ページ順序
	 * @exception
	 */
	public int getPageSeq() throws Exception;
}
