/*
 * Border pane at the base of a condition area. It stores whatever window object its host hands
 * over and gives it back through the FxxConditionBaseNode methods, without using it itself.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.libx.fx.FxxConditionBaseNode;

/**
 * データ表示ウィンドウの条件欄の土台となるペインです。
 *
 * 条件のノードは中央に置きます。このペインを表示しているウィンドウ(Swing の JFXPanel など)を保持します。
 */
public class XdtsConditionBasePane extends FxBorderPane implements FxxConditionBaseNode {

	/** このペインを表示しているウィンドウのオブジェクト */
	Object windowObject;

	public XdtsConditionBasePane() throws Exception {
		super();
	}

	@Override
	public Object getWindoObject() throws Exception {
		return windowObject;
	}

	@Override
	public void setWindoObject(Object windowObject) throws Exception {
		this.windowObject = windowObject;
	}
}
