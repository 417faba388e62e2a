/*
 * Opens the network settings dialog on a pool thread with a given host address and ports, and
 * checks that its fields show them. An empty host port must bring up a warning and keep the dialog
 * open. Once a valid port is entered, OK must return the entered settings, with the untouched
 * values kept.
 */
package ext.scf4.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.util.BcWords;

import java.awt.Window;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * ネットワークの設定ダイアログ：渡した設定を表示し、「完了」で入力した設定を返す（Xvfb の下で実行）。
 */
class HswgNetworkPropertyPanelTest {

	@Test
	void dialogShowsTheGivenSettingsAndReturnsTheEnteredOnes() throws Exception {
		Properties netProps = new Properties();
		netProps.setProperty(HswgNetworkPropertyPanel.PROP_hostAddress, "127.0.0.1");
		netProps.setProperty(HswgNetworkPropertyPanel.PROP_hostPortNo, "17801");
		netProps.setProperty(HswgNetworkPropertyPanel.PROP_localPortNo, "17802");

		HswgNetworkPropertyPanel panel = new HswgNetworkPropertyPanel();
		// showAsDialog runs off the test thread, and its result is read from the future only after
		// OK has finished the dialog.
		CompletableFuture<Properties> result = CompletableFuture.supplyAsync(() -> {
			try {
				return panel.showAsDialog(netProps, null);
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		});
		// Polls up to 100 times at 100 ms, about 10 s, for the window field to be set and the
		// dialog to be shown.
		for (int i = 0; i < 100 && (panel.window == null || !panel.window.isVisible()); i++) {
			Thread.sleep(100);
		}
		assertTrue(panel.window.isVisible());

		// The fields are read on the event thread, and the array carries the values out of the
		// lambda.
		String[] shown = new String[3];
		SwingUtilities.invokeAndWait(() -> {
			shown[0] = panel.hostAddressField.getText();
			shown[1] = panel.hostPortNoField.getText();
			shown[2] = panel.localPortNoField.getText();
			panel.hostPortNoField.setText("");
		});
		assertEquals("127.0.0.1", shown[0]);
		assertEquals("17801", shown[1]);
		assertEquals("17802", shown[2]);

		// ポート番号が空なら警告して閉じない
		SwingUtilities.invokeLater(() -> panel.okButton.doClick());
		// The click is posted with invokeLater, so the test thread stays free to look for the
		// warning while it is open.
		Window warning = null;
		for (int i = 0; i < 100 && warning == null; i++) {
			Thread.sleep(100);
			warning = Arrays.stream(Window.getWindows())
					.filter(window -> window.isVisible() && window instanceof JDialog
							&& BcWords.getInstance().warning.equals(((JDialog) window).getTitle()))
					.findFirst().orElse(null);
		}
		assertNotNull(warning);
		SwingUtilities.invokeAndWait(warning::dispose);

		SwingUtilities.invokeAndWait(() -> {
			panel.hostPortNoField.setText("17811");
			panel.okButton.doClick();
		});

		Properties entered = result.get(10, TimeUnit.SECONDS);
		assertEquals("127.0.0.1", entered.getProperty(HswgNetworkPropertyPanel.PROP_hostAddress));
		assertEquals("17811", entered.getProperty(HswgNetworkPropertyPanel.PROP_hostPortNo));
		assertEquals("17802", entered.getProperty(HswgNetworkPropertyPanel.PROP_localPortNo));
	}
}
