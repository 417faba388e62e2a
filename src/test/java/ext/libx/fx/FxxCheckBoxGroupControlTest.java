/*
 * Builds an FxxCheckBoxGroupControl on the JavaFX thread, sets two choices and then one, and
 * checks that only the last set is shown and that selecting c reads back as c.
 */
package ext.libx.fx;

import static ext.lib.fx.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.fx.FxTestSupport;
import ext.lib.fx.layout.FxFlowPane;

import org.junit.jupiter.api.Test;

/** 複数チェックボックス：選択肢を設定し直すと、前の選択肢は消える. */
class FxxCheckBoxGroupControlTest {

	@Test
	void settingTheChoicesAgainReplacesTheShownCheckBoxes() throws Exception {
		// The toolkit is started here, since the class has no setup method.
		FxTestSupport.startFx();
		onFx(() -> {
			FxxCheckBoxGroupControl control = new FxxCheckBoxGroupControl(FxFlowPane.HORIZONTAL_LEFT);
			control.setData(new String[] { "a", "b" }, new String[] { "A", "B" });
			control.setData(new String[] { "c" }, new String[] { "C" });
			control.setInputText("c");
			assertEquals(1, control.flowPane.getChildrenUnmodifiable().size());
			assertEquals("c", control.getInputText());
			return null;
		});
	}
}
