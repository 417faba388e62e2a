/*
 * Runs the model editor opened by the launcher's add-model button, and XmmdFieldPane's word-code
 * field, on the FX thread through onFx. Every UI step and read happens inside the lambda, and only
 * plain strings come back to the test thread for the assertions. find searches a scene graph
 * depth-first for the first node of a given type.
 */
package ext.module.xmmd.fx;

import static ext.lib.fx.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.fx.FxTestSupport;
import ext.module.xmmd.model.XmmdField;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * データモデル仕様書：ランチャーの「モデル新規登録」で開くエディタと、フィールドの入力欄（FXスレッドで実行）。
 */
class XmmdModelEditorTest {

	@BeforeAll
	static void startFx() {
		FxTestSupport.startFx();
		// エディタを閉じても FX ツールキットを終了させない
		Platform.setImplicitExit(false);
	}

	/**
	 * Checks the node itself first, then each child in order, returning the first match found;
	 * returns null when nothing in the subtree matches.
	 */
	static <T> T find(Node node, Class<T> type) {
		if (type.isInstance(node)) {
			return type.cast(node);
		}
		if (node instanceof Parent) {
			for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void addModelOpensAnEditorWhoseRowsCanBeAdded() throws Exception {
		String[] columnNames = onFx(() -> {
			new XmmdMenuPane().addModelButton.fire();
			// Window.getWindows() is copied to a list before streaming, then the editor stage is
			// picked out by its title.
			Stage stage = (Stage) new ArrayList<>(Window.getWindows()).stream()
					.filter(window -> window instanceof Stage && "Data Madel Editor".equals(((Stage) window).getTitle()))
					.findFirst().get();
			XmmdFieldPane fieldPane = find(stage.getScene().getRoot(), XmmdFieldPane.class);
			// The field pane shows the current row, so its column name before and after adding a
			// row gives the default names of rows 1 and 2.
			String first = fieldPane.columnNameField.getText();

			// 行追加
			stage.getScene().getRoot().lookupAll(".button").stream()
					.filter(node -> "行追加".equals(((Button) node).getText()))
					.findFirst().map(Button.class::cast).get().fire();
			String second = fieldPane.columnNameField.getText();
			// Closing the stage keeps the editor from staying open into later tests; implicit exit
			// is off, so the FX toolkit keeps running.
			stage.close();
			return new String[] { first, second };
		});
		assertEquals("field_1", columnNames[0]);
		assertEquals("field_2", columnNames[1]);
	}

	@Test
	void wordCodeIsShownAndStored() throws Exception {
		XmmdField xmmdField = new XmmdField();
		xmmdField.wordCode = "W01";
		String shown = onFx(() -> {
			XmmdFieldPane fieldPane = new XmmdFieldPane();
			// setXmmdField fills the fields from the model, and storeData writes the edited text
			// back into the same XmmdField object, which is checked after onFx returns.
			fieldPane.setXmmdField(xmmdField);
			String text = fieldPane.wordCodeField.getText();
			fieldPane.wordCodeField.setText("W02");
			fieldPane.storeData();
			return text;
		});
		assertEquals("W01", shown);
		assertEquals("W02", xmmdField.wordCode);
	}
}
