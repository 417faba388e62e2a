package ext.lib.swg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * 区切り線（LINE）パネル
 */
public class SwgLinePanel extends JPanel {
	/**
	 * serialVersionUID
	 * このクラスの直列化されたインスタンスに対して JVM が使用するバージョン番号です。
	 */
	private static final long serialVersionUID = -2511183035843774879L;
	/**
	 * コンポーネント一般の描画可視化制御
	 *
	 * @param g グラフィック
	 * @event なし
	 */
	@Override
	public void paintComponent(Graphics g) {
		// コンポーネント一般の描画可視化制御
		super.paintComponent(g);
		// 領域サイズの取得
		Dimension dim = this.getSize();
		// 暗い線
		g.setColor(Color.GRAY);
		// A gray line at mid-height and a white line one pixel below form the separator. For
		// example, a height of 10 draws at y=5 and y=6.
		g.drawLine(0, dim.height / 2, dim.width, dim.height / 2);
		// 明るい線
		g.setColor(Color.WHITE);
		g.drawLine(0, dim.height / 2 + 1, dim.width, dim.height / 2 + 1);
	}

}
