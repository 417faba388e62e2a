/*
 * Gives the whole process one shared context holding an overlay page, which any caller can set and
 * then read back through getInstance.
 */
package ext.lib.doc.util;

import java.io.Serializable;

import nlc.lib.doc.DcfPage;

/**
 * コンテキスト.<br>
 */
public class DcfContext implements Serializable {

	private static final long serialVersionUID = 1983337631369634495L;

	//:=============================================================================
	//:
	//: 基本変数
	//:
	//:=============================================================================

	/**
	 * オーバレイ　オーバレイ
	 */
	protected DcfPage overlayPage;


	/**
	 * Singletonのオブジェクトをクラスロード時にインスタンス化.<br>
	 */
	private static final class SingletonHolder {
		/**
		 * Built when SingletonHolder is first loaded, which happens on the first getInstance call.
		 * The JVM runs class initialization only once, so exactly one instance exists.
		 */
		private static final DcfContext instance = new DcfContext();
	}

	/**
	 * インスタンス生成.<br>
	 */
	private DcfContext() {
	}

	/**
	 * インスタンス取得.<br>
	 * @return DcfContext - インスタンス
	 * @exception Exception
	 */
	public static DcfContext getInstance() throws Exception {
		// Declares Exception but only returns the holder's instance.
		return SingletonHolder.instance;
	}

	//:=============================================================================
	//: 取得/設定
	//:=============================================================================

	//:-----------------------------------
	//: オーバレイ
	//:-----------------------------------
	/**
	 * オーバレイ　取得.<br>
	 * @return DcfPage - オーバレイ
	 */
	public DcfPage getOverlayPage() {
		return overlayPage;
	}

	/**
	 * オーバレイ　設定.<br>
	 * @param overlayPage DcfPage - オーバレイ
	 */
	public void setOverlayPage(final DcfPage overlayPage) {
		// Replaces the overlay for every caller of getInstance.
		this.overlayPage = overlayPage;
	}

}
