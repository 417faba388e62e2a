/*
 * Supplies display words for the wbs1 module as public String fields, each set to the same
 * Japanese text as its name, plus display names for positions. One shared instance is built when
 * the class loads, and getInstance returns it. The constructor applies the default locale through
 * localeChanged and hands any failure to the shared exception handler instead of throwing.
 */
package ext.module.wbs1.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

public class Wbs1Words extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = 32256453077157981L;

	/*
	 * Singleton pattern
	 */
	private static Wbs1Words instance = new Wbs1Words();

	/*
	 * Construct
	 */
	public Wbs1Words() {
		// Field initializers run before this body, so localeChanged sees every word and
		// positionNames already at their defaults.
		try {
			localeChanged(Locale.getDefault());
		} catch (Exception e) {
			BcExceptionUtil.getExceptionHandler().handleException(e, this);
		}
	}

	/*
	 * getInstance
	 */
	public static Wbs1Words getInstance() {
		// The public constructor still lets callers create other instances; this returns only the
		// one built at class load.
		return instance;
	}

	//----------------------------------------------------------------------
	// Name, HelpName //
	//----------------------------------------------------------------------

	public String 利用規約に同意して進む = "利用規約に同意して進む";

	public String 登録日 = "登録日";
	public String 題目 = "題目";
	public String 本文 = "本文";
	public String 配置 = "配置";

	public String 記事 = "記事";
	public String 記事リスト = "記事リスト";
	public String 記事登録フォーム = "記事登録フォーム";

	public String リンク登録フォーム = "リンク登録フォーム";
	public String リンク先URL = "リンク先URL";
	public String リンク先サイト名 = "リンク先サイト名";

	public String 広告登録フォーム = "広告登録フォーム";
	public String 広告URL = "広告URL";

	public String 業態 = "業態";
	public String 職種 = "職種";

	public String 送信メッセージ = "送信メッセージ";
	public String 受信メッセージ = "受信メッセージ";

	public String 返信する = "返信する";

	public String プロフィール検索 = "プロフィール検索";
	public String プロフィール審査 = "プロフィール審査";
	public String 審査 = "審査";

	//----------------------------------------------------------------------
	// list method //
	//----------------------------------------------------------------------

	public final String[] positionNames = {
			"NULL",
			"TOP",
			"BOTTOM",
			"LEFT",
			"RIGHT",
	};

	// 表示名を返す
	public String toPositionNames(int positionId) {
		// The loop takes the name at the index where positionIds matches and does not stop early,
		// so the last match wins. An id that is not in the array returns null. For example, 3
		// gives "LEFT" and 0 gives null.
		String resValue = null;
		for (int i = 0; i < Wbs1Constants.positionIds.length; i++) {
			if (Wbs1Constants.positionIds[i] == positionId) {
				resValue = positionNames[i];
			}
		}
		return resValue;
	}

	/*
	 * setLocale method
	 */
	@Override
	public void setJapanese() throws Exception {
	}
}
