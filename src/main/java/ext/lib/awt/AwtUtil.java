package ext.lib.awt;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class AwtUtil {

	private AwtUtil() {
	}

	/** カスケード表示でずらす幅（ピクセル単位） */
	protected static final int cascadeOffset = 24;

	/**
	 * GUI（ディスプレイ）が使用可能かを取得
	 *
	 * @return ヘッドレス環境でなければ true
	 */
	public static boolean isGuiEnabled() {
		return !GraphicsEnvironment.isHeadless();
	}

	/**
	 * ウィンドウを最大化したときの範囲（タスクバー等を除いた画面の範囲）を取得
	 *
	 * @return 表示可能範囲
	 */
	public static Rectangle getWindowRectangleMax() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	/**
	 * パネルの子コンポーネントを解放する
	 *
	 * @param panel
	 *            パネル
	 */
	public static void closeResource(JPanel panel) {
		if (panel == null) {
			return;
		}
		panel.removeAll();
	}

	/**
	 * 表示可能範囲に比率を掛けたサイズを計算
	 *
	 * @param ratio
	 *            比率 0.0～1.0
	 * @return サイズ
	 */
	public static Dimension calcDimensionByRatio(double ratio) {
		Rectangle windowRectangleMax = getWindowRectangleMax();
		// The cast truncates toward zero: a usable width of 1365 at ratio 0.5 gives 682, not 683.
		return new Dimension((int) (windowRectangleMax.width * ratio), (int) (windowRectangleMax.height * ratio));
	}

	/**
	 * クリップをクリア
	 *
	 * @param g2d
	 *            グラフィックス
	 */
	public static void crearClip(Graphics2D g2d) {
		g2d.setClip(null);
	}

	/**
	 * 基点から右下にずらした表示範囲を計算（カスケード表示）。
	 * 表示可能範囲をはみ出す場合は、その方向を表示可能範囲の端に戻す。
	 *
	 * @param x
	 *            基点x
	 * @param y
	 *            基点y
	 * @param width
	 *            幅
	 * @param height
	 *            高さ
	 * @return 表示範囲
	 */
	public static Rectangle calcCascadeRectangle(int x, int y, int width, int height) {
		Rectangle windowRectangleMax = getWindowRectangleMax();

		int newX = x + cascadeOffset;
		// Overflow snaps x back to the usable area's left edge rather than to the last position
		// that fits. For example, with usable x 0..1920, x=1700 and width 300, 1724+300 > 1920, so
		// newX becomes 0.
		if (newX + width > windowRectangleMax.x + windowRectangleMax.width) {
			newX = windowRectangleMax.x;
		}
		int newY = y + cascadeOffset;
		// The vertical direction is checked on its own, so one axis can wrap while the other keeps
		// its offset.
		if (newY + height > windowRectangleMax.y + windowRectangleMax.height) {
			newY = windowRectangleMax.y;
		}
		return new Rectangle(newX, newY, width, height);
	}
}
