/*
 * Builds FxDecoratePane forms and input controls on the FX thread, types into them and reads the
 * values back. Text input goes through replaceSelection followed by a synthetic ENTER key press.
 * RecordingPane notes the source of the last action so that a button made by createButton can be
 * traced back to the pane. A date-time pane is checked for a round trip through Calendar and for
 * clearing.
 */
package ext.lib.fx.layout;

import static ext.lib.fx.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.fx.FxTestSupport;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxDateField;
import ext.lib.fx.control.FxDateTimePane;
import ext.lib.fx.control.FxTextField;

import java.util.Calendar;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * FxDecoratePane と入力コントロールのテスト（FXスレッドで組み立てて実行）。
 */
class FxDecoratePaneTest {

	/** 押されたボタンを記録するFxDecoratePane */
	static class RecordingPane extends FxDecoratePane {
		/**
		 * Written on the FX thread during fire and read by the test thread after onFx returns. The
		 * latch in onFx makes the write visible.
		 */
		Object source;

		@Override
		public void actionPerformed(ActionEvent ev) throws Exception {
			// super runs first so the pane's own handling still happens before the source is
			// recorded.
			super.actionPerformed(ev);
			source = ev.getSource();
		}
	}

	@BeforeAll
	static void startFx() {
		FxTestSupport.startFx();
	}

	/** 入力してENTERで確定します（スキンのキー入力と同じ経路）。 */
	static void type(TextField field, String text) {
		// The text is inserted at the caret, and ENTER is then sent straight to the field to
		// commit it, as a key from the skin would.
		field.replaceSelection(text);
		Event.fireEvent(field, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
	}

	@Test
	void paneLaysOutAndReadsBackTypedValues() throws Exception {
		onFx(() -> {
			RecordingPane pane = new RecordingPane();
			FxTextField textField = new FxTextField();
			FxComboBox<String> comboBox = new FxComboBox<>();
			FxCheckBox checkBox = new FxCheckBox("check");
			FxDateField dateField = new FxDateField();
			comboBox.getItems().addAll("a", "b");
			comboBox.columnCount.set(20);
			pane.setCenter(new VBox(textField, comboBox, checkBox, dateField));
			pane.underLineEnabled();
			pane.setDescription("説明", 40);
			// Attaching the pane to a Scene is what lets applyCss and layout give the controls
			// real sizes and positions.
			new Scene(pane, 600, 400);
			pane.applyCss();
			pane.layout();

			type(textField, "abc");
			comboBox.getSelectionModel().select("b");
			checkBox.fire();
			// The date is typed as eight digits and read back in slash format, as well as through
			// getYyyyMMdd as an int.
			type(dateField, "20240105");

			assertTrue(comboBox.getWidth() > 0 && textField.getWidth() > 0);
			// The control pane is laid out below the text field.
			assertTrue(pane.getControlPane().getLayoutY() > textField.getLayoutY());
			assertEquals("abc", textField.getText());
			assertEquals("b", comboBox.getValue());
			assertTrue(checkBox.isSelected());
			assertEquals("2024/01/05", dateField.getText());
			assertEquals(20240105, dateField.getYyyyMMdd());
			// Setting 0 reads back as 0, so 0 can be used to clear the date.
			dateField.setYyyyMMdd(0);
			assertEquals(0, dateField.getYyyyMMdd());
			return null;
		});
	}

	@Test
	void createdButtonFiresOwnersActionPerformed() throws Exception {
		// Each onFx call is a separate trip to the FX thread. The pane and button made in earlier
		// calls are reused in later ones.
		RecordingPane pane = onFx(RecordingPane::new);
		FxButton button = onFx(() -> pane.createButton("OK"));
		onFx(() -> {
			button.fire();
			return null;
		});
		assertSame(button, pane.source);
		// The button that createButton returned is found by lookup under the control pane, so the
		// method also places it there.
		assertTrue(onFx(() -> pane.getControlPane().lookupAll(".button").contains(button)));
	}

	@Test
	void dateTimePaneRoundTripsCalendarAndClears() throws Exception {
		onFx(() -> {
			FxDateTimePane dateTimePane = new FxDateTimePane(2);
			Calendar calendar = Calendar.getInstance();
			calendar.set(2023, Calendar.DECEMBER, 31, 23, 59, 58);
			// Milliseconds are cleared so that the exact millisecond comparison below depends only
			// on the fields set above.
			calendar.set(Calendar.MILLISECOND, 0);
			dateTimePane.setCalendar(calendar);
			assertEquals(calendar.getTimeInMillis(), dateTimePane.getCalendar().getTimeInMillis());
			assertTrue(dateTimePane.getPrefWidth() > 0);
			// Passing Integer 0 clears the pane, and getCalendar then returns null.
			dateTimePane.setCalendar(Integer.valueOf(0));
			assertNull(dateTimePane.getCalendar());
			return null;
		});
	}
}
