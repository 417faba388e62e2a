/*
 * Pairs the label-and-control node of one condition item with the definition it was built from, so
 * that reading code can find the input control and its context together.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxNodeUnit;
import ext.module.xdts.model.XdtsControlContext;

/**
 * 抽出条件の１項目について、画面のコントロールとその定義を組にしたものです。
 *
 * 入力コントロールは {@link #nodeUnit} の右側ノードの先頭です。
 */
public class XdtsControlUnit {

	/** ラベルと入力コントロール */
	public FxNodeUnit nodeUnit;

	/** コントロールの定義 */
	public XdtsControlContext controlContext;

	public XdtsControlUnit(FxNodeUnit nodeUnit, XdtsControlContext controlContext) {
		this.nodeUnit = nodeUnit;
		this.controlContext = controlContext;
	}
}
