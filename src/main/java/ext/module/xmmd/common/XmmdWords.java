/*
 * Supplies display labels for the data model screens as public, mutable string fields read through
 * one shared instance. The constructor registers the instance with BcLocaleUtil, so later locale
 * changes call localeChanged, and then applies the JVM default locale once. Field initializers
 * give the starting text, and setJapanese overwrites a subset of it. Labels that setJapanese never
 * touches, such as schemaId and the SQL type names, keep their initializer text in every locale.
 */
package ext.module.xmmd.common;

import ext.base.util.BcExceptionUtil;
import ext.base.util.BcLocaleEventHandler;
import ext.base.util.BcLocaleUtil;
import ext.base.util.BcWords;

import java.io.Serializable;
import java.util.Locale;

/**
 * おもなラベルに対する言語リソースです。
 * */
public class XmmdWords implements Serializable , BcLocaleEventHandler {

	private static final long serialVersionUID = 3874060029979550109L;

	/** シングルトンのインスタンスです。 */
	private static XmmdWords instance = new XmmdWords();

	/**
	 * デフォルトコンストラクタです。
	 * */
	private XmmdWords() {
		/** ロケールハンドラーの登録 */
		BcLocaleUtil.addLocaleEventHandler(this);

		/** 初期化処理 */
		try {
			// Instance field initializers have already run before this body executes. Because of
			// that, setJapanese overwrites them here and is not overwritten by them afterwards.
			this.localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			// A failure while applying the default locale goes to the shared exception handler
			// instead of propagating. The instance is still created, and it keeps its initializer
			// labels.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	/**
	 * インスタンスを返します。
	 * */
	public static XmmdWords getInstance() {
		return instance;
	}

	/** スキーマのID */
	public String schemaId = "スキーマID";

	/** Data Model */
	public String dataModel = "Data Model";

	/** データモデル管理 */
	public String データモデル管理 = "データモデル管理";

	/** データモデルリスト */
	public String データモデルリスト = "データモデルリスト";

	/** カラムID */
	public String columnId = BcWords.getInstance().column +" ID";

	/** フィールド名 */
	public String columnName = "フィールド名";

	/** Javaクラス */
	public String Javaクラス = "Javaクラス";

	/** 表示列数 */
	public String 表示列数 = "表示列数";

	/** 表示行数 */
	public String 表示行数 = "表示行数";

	/** 表示名 */
	public String 表示名 = "表示名";

	/** フォーマット */
	public String フォーマット = "フォーマット";

	/** カラム名2 */
	public String カラム名2 = "カラム名";

	/**  表示用Javaクラス */
	public String 表示用Javaクラス = "表示用Javaクラス";
	/** 型 */
	public String NULL = "NULL";
	/** 型 */
	public String SMALLINT = "SMALLINT";
	/** 型 */
	public String INTEGER = "INTEGER";
	/** 型 */
	public String BIGINT = "BIGINT";
	/** 型 */
	public String FLOAT = "FLOAT";
	/** 型 */
	public String REAL = "REAL";
	/** 型 */
	public String DOUBLE = "DOUBLE";
	/** 型 */
	public String VARCHAR = "VARCHAR";
	/** 型 */
	public String LONGVARCHAR = "LONGVARCHAR";
	/** 型 */
	public String TIMESTAMP = "TIMESTAMP";
	/** 型 */
	public String BINARY = "BINARY";
	/** 型 */
	public String BOOLEAN = "BOOLEAN";

	/**
	 * 変更ロケールが変更された場合の処理を実装します。
	 * 
	 * @param newLocale
	 *            新しいロケールです。
	 * @exception Exception
	 *                例外処理が発生した場合、スローされます。
	 * */
	@Override
	public void localeChanged(Locale newLocale) throws Exception {

		// Only the language code is compared, so ja_JP and plain ja both match. For any other
		// language nothing is reassigned, so labels set by an earlier Japanese switch remain in
		// place.
		if (newLocale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
			this.setJapanese();
		}
	}

	/**
	 * 日本語を設定します。
	 * 
	 * @exception Exception
	 *                例外処理が発生した場合、スローされます。
	 * */
	public void setJapanese() throws Exception {
		// Of these assignments only dataModel and columnId change the visible text. For example,
		// columnId goes from the base column word plus " ID" to "フィールドID". The remaining lines
		// write back the same strings the initializers gave.
		dataModel = "データモデル";
		データモデル管理 = "データモデル管理";
		データモデルリスト = "データモデルリスト";
		columnId = "フィールドID";
		表示名 = "表示名";
		Javaクラス = "Javaクラス";
		フォーマット = "フォーマット";
		カラム名2 = "カラム名";
		表示列数 = "表示列数";
		表示行数 = "表示行数";
		表示用Javaクラス = "表示用Javaクラス";
	}
}
