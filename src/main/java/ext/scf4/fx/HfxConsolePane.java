/*
 * A read-only, wrapping text area, coloured with the look-and-feel console colours, that receives
 * text one entry at a time.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxColorUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import javafx.scene.paint.Color;

/**
 * コンソール表示ペイン。<br>
 */
public class HfxConsolePane extends FxTextArea {

	public HfxConsolePane() throws Exception {
		super();
		setEditable(false);
		setWrapText(true);

		Color bgColor=FxColorUtil.convFromAwt(SwgLafManager.getInstance().consoleBgColor);
		Color fgColor=FxColorUtil.convFromAwt(SwgLafManager.getInstance().consoleFgColor);
		setContentStyle(FxCssUtil.css_backgroundColor(bgColor));
		setStyle(FxCssUtil.css_textFill(fgColor));
	}//HfxConsolePane

	/**
	 * データ追加。<br>
	 * @param data データ
	 */
	public void addData(Object data) {
		// null is ignored; any other object is added through its toString.
		if(data==null) return;
		addData_L2(data.toString());
	}//addData(Object)

	protected void addData_L2(CharSequence data) {
		// A newline is added only when text already exists. For example, "a" then "b" gives
		// "a\nb", with no leading blank line.
		if(!BcStringUtil.isEmpty(getText())) {
			appendText("\n");
		}
		appendText(data.toString());
	}//addData_L2(CharSequence)

}
