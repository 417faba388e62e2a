/*
 * Holds the self-order system's screen labels as public EtcWordPack fields on one shared instance.
 * That instance is built when the class loads and is reached through getInstance. Screens read a
 * field and call toString on it to get the label text. The private constructor applies the JVM
 * default locale. Any exception from that goes to the shared exception handler and is not
 * rethrown, so creating the singleton does not fail because of it.
 */
package ext.module.xsod.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;
import ext.libx.etc.util.EtcWordPack;

import java.io.Serializable;
import java.util.Locale;

/**
 * セルフオーダーシステム専用の語句を定義します。
 * 複数に分けた語句は toHtml で改行して表示されます（表の列見出し用）。
 */
public class XsodWords extends BcAbstractWords implements Serializable {
	private static final long serialVersionUID = -2049873370452119385L;
	/**
	 * Created eagerly during class initialisation, so every caller of getInstance shares this one
	 * object.
	 */
	private static XsodWords instance = new XsodWords();

	private XsodWords() {
		try {
			// Instance field initialisers run before this constructor body, so every word pack
			// below already exists when localeChanged is applied to the default locale.
			localeChanged(Locale.getDefault());
		} catch (Exception e) {
			BcExceptionUtil.getExceptionHandler().handleException(e, this);
		}
	}

	public static XsodWords getInstance() {
		return instance;
	}

	// 画面・ボタン
	public EtcWordPack セルフオーダーシステム = new EtcWordPack("セルフオーダーシステム");
	public EtcWordPack トップ = new EtcWordPack("トップ");
	public EtcWordPack 商品リスト = new EtcWordPack("商品リスト");
	public EtcWordPack カテゴリリスト = new EtcWordPack("カテゴリリスト");
	public EtcWordPack 売上リスト = new EtcWordPack("売上リスト");
	public EtcWordPack WEBカメラ = new EtcWordPack("WEBカメラ");
	public EtcWordPack 商品編集 = new EtcWordPack("商品編集");
	public EtcWordPack 注文履歴 = new EtcWordPack("注文履歴");
	public EtcWordPack お会計 = new EtcWordPack("お会計");
	public EtcWordPack 店員を呼ぶ = new EtcWordPack("店員を呼ぶ");
	public EtcWordPack スタッフをお呼びしますか = new EtcWordPack("スタッフをお呼びしますか？");
	public EtcWordPack はい = new EtcWordPack("はい");
	public EtcWordPack いいえ = new EtcWordPack("いいえ");
	public EtcWordPack 閉じる = new EtcWordPack("閉じる");
	/**
	 * The plus and minus labels are full-width characters, not the ASCII + and - signs.
	 */
	public EtcWordPack プラス = new EtcWordPack("＋");
	public EtcWordPack マイナス = new EtcWordPack("－");

	// 注文
	public EtcWordPack 注文予定 = new EtcWordPack("注文予定");
	public EtcWordPack 注文する = new EtcWordPack("注文する");
	public EtcWordPack 注文をやめる = new EtcWordPack("注文をやめる");
	public EtcWordPack 注文リストに追加 = new EtcWordPack("注文リストに追加");
	public EtcWordPack 次の注文を確定しますか = new EtcWordPack("次の注文を確定しますか？");
	public EtcWordPack 注文日時 = new EtcWordPack("注文日時");
	public EtcWordPack 客席番号 = new EtcWordPack("客席番号");
	public EtcWordPack 数量 = new EtcWordPack("数量");
	public EtcWordPack 調理開始 = new EtcWordPack("調理開始");
	public EtcWordPack 調理終了 = new EtcWordPack("調理終了");
	public EtcWordPack 配達開始 = new EtcWordPack("配達開始");
	public EtcWordPack 配達終了 = new EtcWordPack("配達終了");

	// 商品・売上の項目
	public EtcWordPack 商品ID = new EtcWordPack("商品", "ID");
	public EtcWordPack 商品コード = new EtcWordPack("商品コード");
	public EtcWordPack 品名 = new EtcWordPack("品名");
	public EtcWordPack 単価 = new EtcWordPack("単価");
	public EtcWordPack 説明 = new EtcWordPack("説明");
	public EtcWordPack 画像ファイル名 = new EtcWordPack("画像", "ファイル名");
	public EtcWordPack 売上ID = new EtcWordPack("売上", "ID");
	public EtcWordPack 売上金額税抜 = new EtcWordPack("売上金額", "（税抜）");
	public EtcWordPack 消費税 = new EtcWordPack("消費税");

	/*
	 * 日本語の語句をセットします。（語句は日本語で定義済）
	 */
	@Override
	public void setJapanese() throws Exception {
	}
}
