/*
 * Border pane with a bottom strip holding an FxControlPane, optionally topped by a separator, and
 * an optional read-only description area at the top. Buttons made by createButton share the
 * inherited action handler, so all their presses arrive in actionPerformed.
 */
package ext.lib.fx.layout;

import ext.lib.fx.control.FxButton;

import javafx.scene.Node;
import javafx.scene.control.Separator;
import javafx.scene.control.TextArea;
import javafx.scene.layout.VBox;

/**
 * 下部にボタン等のコントロール欄、上部に説明文を置けるFxBorderPane。
 * (Swing版：SwgDecoratePanel)
 *
 * createButton()で作成したボタンの押下は、actionPerformed()で処理できます。
 */
public class FxDecoratePane extends FxBorderPane {

	//default description height
	private static final int DESCRIPTION_HEIGHT = 64;

	//bottom (underLine + controlPane)
	private VBox bottomBox = new VBox();
	private Separator underLine;

	//controlPane
	private FxControlPane controlPane = new FxControlPane();

	public FxDecoratePane() {
		bottomBox.getChildren().add(controlPane);
		setBottom(bottomBox);
	}

	public FxControlPane getControlPane() {
		return controlPane;
	}

	/**
	 * ボタンを作成し、コントロール欄に追加します。押下時はactionPerformed()が呼ばれます。
	 *
	 * @param text ボタンの文字列
	 * @return 作成したボタン
	 */
	public FxButton createButton(String text) {
		// Only buttons built here get the handler; nodes passed straight to addControlNode do not.
		FxButton button = new FxButton(text);
		button.setOnAction(actionEventHandler);
		addControlNode(button);
		return button;
	}

	public void addControlNode(Node node) {
		// Every node goes into group 0 of the control pane.
		controlPane.addControl(node);
	}

	/**
	 * コントロール欄の上に区切り線を表示します。
	 */
	public void underLineEnabled() {
		// The null check means repeated calls add only one separator; index 0 places it above the
		// control pane.
		if(underLine == null) {
			underLine = new Separator();
			bottomBox.getChildren().add(0, underLine);
		}
	}

	/**
	 * 上部に説明文を表示します。
	 *
	 * @param text 説明文
	 * @param height 表示の高さ(0以下の場合は既定の高さ)
	 */
	public void setDescription(String text, int height) {
		// Each call builds a new area that replaces the top node; a height of 0 or less falls back
		// to 64, and the minimum is set too so it does not shrink.
		TextArea descriptionArea = new TextArea(text);
		descriptionArea.setEditable(false);
		descriptionArea.setWrapText(true);
		descriptionArea.setFocusTraversable(false);
		if(height <= 0) {
			height = DESCRIPTION_HEIGHT;
		}
		descriptionArea.setPrefHeight(height);
		descriptionArea.setMinHeight(height);
		setTop(descriptionArea);
	}

	public void setDescription(String text) {
		// -1 selects the default height of 64.
		setDescription(text, -1);
	}
}
