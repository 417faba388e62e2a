/*
 * Border pane that holds content in its center with a dark grey, left-aligned caption at the
 * bottom. text has package access, so classes here such as FxxDocContent set the caption directly.
 */
package ext.libx.fx.viewer;

import ext.lib.fx.layout.FxBorderPane;

import java.net.URI;

import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

/**
 * 閲覧用Node
 */
public class FxxContentNode extends FxBorderPane {

	/** バインドURI */
	public URI uri;

	/** テキスト */
	Text text = new Text();

	/**
	 * コンストラクタ
	 */
	public FxxContentNode() {
		text.setTextAlignment(TextAlignment.LEFT);
		text.setFill(Color.DARKGREY);
		setBottom(text);
	}
}
