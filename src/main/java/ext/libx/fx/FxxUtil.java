/*
 * Builds read-only text views for a message or a throwable's stack trace; each call wraps a new
 * non-editable TextArea in a fresh border pane.
 */
package ext.libx.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcThrowableUtil;
import ext.lib.fx.layout.FxBorderPane;

import javafx.scene.control.TextArea;
import javafx.scene.layout.Region;

/**
 * JavaFXのユーティリティクラス
 */
public final class FxxUtil {

	/**
	 * private constructor
	 */
	private FxxUtil() {

	}

	/**
	 * TextAreaのRegionを生成します。
	 * @param msg 文章
	 * @return
	 */
	public static Region creatRegion(Object msg) {
		TextArea textArea = new TextArea();
		textArea.setEditable(false);
		// Converting through BcStringUtil.toString lets any object be passed, not just strings.
		textArea.setText(BcStringUtil.toString(msg));
		FxBorderPane borderPane = new FxBorderPane();
		borderPane.setCenter(textArea);

		return borderPane;
	}
	
	public static Region createExceptionPane(Throwable throwable){
		// Reuses creatRegion, so the stack trace appears in the same read-only text area.
		Region region = creatRegion(BcThrowableUtil.getStackTrace(throwable));
		
		return region;
	}
}
