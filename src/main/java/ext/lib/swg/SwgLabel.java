package ext.lib.swg;

import ext.base.core.BcStringUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
* SwingラベルコンポーネントJLabel拡張クラス
* アンチエイリアス等の追加が拡張目的
*
*/
public class SwgLabel extends JLabel implements Serializable {
	/**
	* serialVersionUID
	* このクラスの直列化されたインスタンスに対して JVM が使用するバージョン番号です。
	*/
	private static final long serialVersionUID = 7768814811084297631L;
	/**
	* アンチエイリアス
	*/
	protected boolean antialias = false;
	/**
	* JLabel コンストラクタ
	*
	* @param text 文字列
	* @param icon アイコン
	* @param horizontalAlignment 横位置配置
	* @event なし
	*/
	public SwgLabel(String text, Icon icon, int horizontalAlignment){
		super(text, icon, horizontalAlignment);
	}
	/**
	* JLabel コンストラクタ
	*
	* @param text 文字列
	* @param horizontalAlignment 横位置配置
	* @event なし
	*/
	public SwgLabel(String text, int horizontalAlignment){
		this(text, null, horizontalAlignment);
	}
	/**
	* JLabel コンストラクタ
	*
	* @param text 文字列
	* @event なし
	*/
	public SwgLabel(String text){
		this(text, null, LEADING);
	}
	/**
	* JLabel コンストラクタ
	*
	* @param image アイコン
	* @param horizontalAlignment 横位置配置
	* @event なし
	*/
	public SwgLabel(Icon image, int horizontalAlignment){
		this(null, image, horizontalAlignment);
	}
	/**
	* JLabel コンストラクタ
	*
	* @param image アイコン
	* @event なし
	*/
	public SwgLabel(Icon image){
		// Icon-only labels are centred by default, while text labels use LEADING.
		this(null, image, CENTER);
	}
	/**
	* JLabel コンストラクタ
	*
	* @event なし
	*/
	public SwgLabel(){
		this("", null, LEADING);
	}
	/**
	* ラベル文字列の設定
	*/
	@Override
	public void setText(String text) {
		// Any text that BcStringUtil.isEmpty reports as empty is stored as an empty string.
		if(BcStringUtil.isEmpty(text)){
			super.setText("");
		}else{
			super.setText(text);
		}
	}
	/**
	* アンチエイリアスの状態取得
	* [true] ON [false] OFF
	*/
	public boolean getAntialias() {
		return antialias;
	}
	/**
	* アンチエイリアスの状態の設定
	* [true] ON [false] OFF
	*/
	public void setAntialias(boolean flag) {
		// The new setting takes effect on the next paint. No repaint is requested here.
		this.antialias = flag;
	}
	/**
	* コンポーネント一般の描画可視化制御
	*
	* @param g グラフィック
	* @event なし
	*/
	@Override
	public void paint(Graphics g)	{
		Map<Object, Object> newHint;
		// Swing paints with a Graphics2D, which is needed to set rendering hints.
		Graphics2D g2 = (Graphics2D) g;
		if(antialias){
			// アンチエイリアス処理あり
			// レンダリングのための特別なヘッダー
			newHint = new HashMap<Object, Object>();
			// setRenderingHints replaces the whole hint set with these two entries, so the
			// previous hints are saved first.
			newHint.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			newHint.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			// 現在のヘッダー状態を保持
			RenderingHints oldHint = g2.getRenderingHints();
			// レンダリングのための特別処理
			g2.setRenderingHints(newHint);
			// After super.paint the saved hints are put back, so later painting with the same
			// Graphics keeps its original settings.
			super.paint(g2);
			// 保持ヘッダー状態を設定
			g2.setRenderingHints(oldHint);
		}else{
			// アンチエイリアス処理なし
			super.paint(g2);
		}
	}

}
