/*
 * Holds spacing and cell width for a tile layout plus a current x and y position. clear puts the
 * position back at the first cell, at x 8 and y 12 with the defaults.
 */
package ext.libx.fx.viewer;

/**
 * Tileレイアウトの条件
 */
public class FxxLayoutCondition {
	/** 水平間隔 */
	public double hSpace = 8;
	/** 垂直間隔 */
	public double vSpace = 12;
	/** セルの幅 */
	public double cellWidth = 160;

	public double x;
	public double y;

	/**
	 * コンストラクタ
	 */
	public FxxLayoutCondition() {
		clear();
	}

	/**
	 * 状態を初期化します。
	 */
	public void clear() {
		x = hSpace;
		y = vSpace;
	}
}
