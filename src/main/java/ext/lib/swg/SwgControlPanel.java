package ext.lib.swg;

import java.awt.FlowLayout;

/**
 * コントロールパネルクラス
 * ボタン等のコントロールを横一列に並べるパネル
 * 追加は add(Component) または add(Component, index)（-1で末尾）
 */
public class SwgControlPanel extends SwgPanel {
	private static final long serialVersionUID = -6188716470283425373L;

	/**
	 * コンストラクタ
	 */
	public SwgControlPanel() {
		super();
		// Controls are placed left-aligned in the order they are added.
		setLayout(new FlowLayout(FlowLayout.LEFT));
	}
}
