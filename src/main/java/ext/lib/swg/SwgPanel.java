/*
 * Base panel that listens to its own component events and routes action and hide handling to
 * overridable hooks, sending exceptions to the handler from SwgUtil. It counts how often it is
 * shown and calls componentShownFirst when that count reaches one, and builds titled borders
 * lazily. close resets the count and drops the listener and borders.
 */
package ext.lib.swg;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Swing パネルクラス
 * JPanelのラッパークラスとして扱う
 */
public class SwgPanel extends JPanel implements ComponentListener, AutoCloseable {
	/**
	 * serialVersionUID
	 * このクラスの直列化されたインスタンスに対して JVM が使用するバージョン番号です。
	 */
	private static final long serialVersionUID = 8122782208679637777L;
	/**
	 * アクションリスナー
	 */
	protected ActionListener actionListener;
	/**
	 * エッジボーダー
	 */
	protected EtchedBorder etchedBorder;
	/**
	 * タイトルボーダー
	 */
	protected TitledBorder titledBorder;
	/**
	 * 表示回数
	 */
	protected int shownCount;
	/**
	 * コンストラクタ
	 */
	public SwgPanel() {
		// コンポーネントリスナーに実装しているので自身をリスナーに登録
		this.addComponentListener(this);
		/**
		 * アクション処理
		 * 処理共通のためオーバーライドもしくは派生メソッドで処理
		 */
		actionListener = new ActionListener() {
			// Subclasses handle actions in actionPerformed2; exceptions do not leave this listener
			// but go to handleException.
			@Override
			public void actionPerformed(ActionEvent ev) {
				try {
					actionPerformed2(ev);
				}catch (Exception ex) {
					handleException(ex);
				}

			}
		};
	}
	/**
	 * コンポーネントイベント処理
	 * Swockコンポーネント毎の各処理
	 */
	@Override
	public void componentResized(ComponentEvent ev) {
	}
	@Override
	public void componentMoved(ComponentEvent ev) {
	}
	@Override
	public void componentShown(ComponentEvent ev) {
		// 表示回数++;
		this.shownCount++;
		// The hook runs when the count is exactly 1 and a parent exists; after close sets the
		// count to -1, that happens again on the second later show.
		if(this.shownCount == 1 && this.getParent() != null){
			try {
				componentShownFirst(ev);
			}catch (Exception ex) {
				handleException(ex);
			}
		}
	}
	/**
	 * パネル表示
	 * Swockコンポーネント毎の各処理
	 */
	protected void componentShownFirst(ComponentEvent ev) throws Exception {
	}
	/**
	 * コンポーネント非表示イベント処理
	 * Swockコンポーネント毎の各処理
	 */
	@Override
	final public void componentHidden(ComponentEvent ev) {
		// componentHidden is final, so subclasses override componentHidden2, and runtime
		// exceptions from it go to handleException.
		try{
			componentHidden2(ev);
		}catch (Exception ex) {
			handleException(ex);
		}
	}
	public void componentHidden2(ComponentEvent ev) {
	}
	/**
	 * 境界線タイトル設定
	 *
	 * @param title タイトル
	 * @param font フォント
	 * @param color 色
	 * @throws Exception
	 */
	public void setBorderTitle(String title, Font font, Color color) throws Exception{
		// The borders are built once and reused; a null font or color keeps the previous setting.
		if(etchedBorder == null){
			etchedBorder = new EtchedBorder();
			titledBorder = new TitledBorder(etchedBorder);
		}
		// フォント
		if(font != null){
			titledBorder.setTitleFont(font);
		}
		// 色
		if(color != null){
			titledBorder.setTitleColor(color);
		}
		// タイトル文字列を設定
		titledBorder.setTitle(title);
		// ボーダー設定
		this.setBorder(titledBorder);
	}
	/**
	 * 境界線タイトル設定
	 *
	 * @param title タイトル
	 * @param fontSize フォントサイズ
	 * @throws Exception
	 */
	public void setBorderTitle(String title, int fontSize) throws Exception{
		// フォント
		Font font = null;
		// Sizes of zero or less fall back to 10 pt, the same size setBorderTitle(title) uses.
		if(fontSize > 0){
			font = new Font("Dialog", Font.PLAIN, fontSize);
		}else{
			font = new Font("Dialog", Font.PLAIN, 10);
		}
		setBorderTitle(title, font, null);
	}
	/**
	 * 境界線タイトル設定
	 *
	 * @param title タイトル
	 * @throws Exception
	 */
	public void setBorderTitle(String title) throws Exception{
		setBorderTitle(title, 10);
	}
	/**
	 * アクションリスナー
	 * Swockコンポーネント毎の各処理
	 */
	final protected void actionPerformed1(ActionEvent ev) {
		// Same routing as the listener built in the constructor, for callers that invoke it
		// directly.
		try {
			actionPerformed2(ev);
		}catch (Exception ex) {
			handleException(ex);
		}
	}
	/**
	 * アクションリスナー
	 * Swockコンポーネント毎の各処理
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
	}
	/**
	 * 終了
	 * Swockコンポーネント毎の各処理
	 */
	@Override
	public void close() throws Exception {
		// 表示回数
		this.shownCount = -1;
		// プロパティ解放
		this.actionListener = null;
		this.etchedBorder = null;
		this.titledBorder = null;
	}
	/**
	 * 例外処理
	 */
	protected void handleException(Throwable throwable) {
		// The panel itself is passed to the handler along with the exception.
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

}
