/*
 * Holds library-wide constants and the three-state existence code.
 */
package ext.base.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 基本ライブラリの定数を定義するクラスです。
 */
public final class BcConstants {

	/**
	 * ライブラリ名
	 */
	public static final String LIB_NAME = "SCF Base Library";

	/**
	 * ライブラリ・バージョン
	 */
	public static final String LIB_VERSION_CODE = "1.0";

	/**
	 * 開発モード（開発用の機能を有効にする）
	 */
	public static final boolean DEVELOPMENT = false;

	/**
	 * 基本の文字セット
	 */
	public static final Charset baseCharset = StandardCharsets.UTF_8;

	/**
	 * 有無（真偽とNULL）を数値で表すＩＤです。
	 */
	public static enum Existence {
		/** 有り */
		TRUE(1),
		/** 無し */
		FALSE(0),
		/** 未設定 */
		NULL(-1),
		;

		/** 値 */
		public final short value;

		private Existence(int value) {
			// Stored as short; callers comparing it with an int see the value widened back.
			this.value = (short) value;
		}
	}

	/**
	 * Private so that the class only serves its constants.
	 */
	private BcConstants() {
	}
}
