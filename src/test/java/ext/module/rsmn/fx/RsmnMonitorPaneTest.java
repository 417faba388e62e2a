/*
 * Checks that firing the close button of a shown RsmnMonitorPane ends the polling thread of its
 * datasource monitor. Creation, show and the button press run on the FX thread through onFx. The
 * test thread then waits on join for at most 5000 ms.
 */
package ext.module.rsmn.fx;

import static ext.lib.fx.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.fx.FxTestSupport;

import org.junit.jupiter.api.Test;

/**
 * リソースモニタ：画面を閉じるとデータソースの監視スレッドが止まる（FXスレッドで実行）。
 */
class RsmnMonitorPaneTest {

	@Test
	void closingTheWindowStopsThePolling() throws Exception {
		FxTestSupport.startFx();
		RsmnMonitorPane monitorPane = onFx(() -> {
			RsmnMonitorPane pane = new RsmnMonitorPane();
			pane.show(null);
			return pane;
		});
		Thread thread = monitorPane.datasourceMonitorPane.thread;
		assertTrue(thread.isAlive());

		onFx(() -> {
			monitorPane.closeButton.fire();
			return null;
		});
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
