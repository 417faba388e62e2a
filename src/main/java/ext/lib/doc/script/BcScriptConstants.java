/*
 * Holds the script file character set, taken from BcConstants.baseCharset, and the command
 * separator.
 */
package ext.lib.doc.script;

import ext.base.core.BcConstants;

/**
 * スクリプト関係の定数設定
 */
public class BcScriptConstants {

	private BcScriptConstants() {
	}

	/** 定義ファイルコード（文字コード） */
	public static final String CHAR_SET = BcConstants.baseCharset.name();

	/**
	 * コマンドセパレータ
	 */
	public static final char COMAND_DELIMITER = ';';
}
