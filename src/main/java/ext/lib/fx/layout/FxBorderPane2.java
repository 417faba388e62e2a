/*
 * Border pane whose four edges can be filled with fixed-size empty regions, giving margins around
 * the center.
 */
package ext.lib.fx.layout;

import javafx.scene.layout.Region;

/**
 * 周囲(上下左右)に余白を置けるFxBorderPane。
 * (Swing版：SwgBorderPanel)
 */
public class FxBorderPane2 extends FxBorderPane {

	public FxBorderPane2() {
	}

	/**
	 * 上下左右の余白の大きさを設定します。負の値の辺は変更しません(setTop等で部品を置く辺)。
	 *
	 * @param north 上の高さ
	 * @param south 下の高さ
	 * @param west 左の幅
	 * @param east 右の幅
	 */
	public void setBorderSize(int north, int south, int west, int east) {
		// A negative size skips that side so a node placed there stays; zero or more replaces that
		// side with a spacer, e.g. setBorderSize(8, -1, 4, 4) keeps the bottom node.
		if(north >= 0) {
			setTop(createSpacer(0, north));
		}
		if(south >= 0) {
			setBottom(createSpacer(0, south));
		}
		if(west >= 0) {
			setLeft(createSpacer(west, 0));
		}
		if(east >= 0) {
			setRight(createSpacer(east, 0));
		}
	}

	private Region createSpacer(double width, double height) {
		// The minimum is set as well as the preferred size so the margin does not shrink when
		// space is short.
		Region spacer = new Region();
		spacer.setPrefSize(width, height);
		spacer.setMinSize(width, height);
		return spacer;
	}
}
