/*
 * Checks that iconifying the desktop frame where no tray icon can be made leaves the frame
 * visible, with all Swing work done on the event thread.
 */
package ext.scf6.swg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** タスクトレイに格納できるデスクトップ画面：トレイに入れられないときはウィンドウを隠さない. */
class JswgAbstractDesktopPanelTest {

	@Test
	void minimizingWithoutATrayKeepsTheWindowShown() throws Exception {
		JFrame frame = new JFrame();
		try {
			// An assertion error thrown inside invokeAndWait comes back wrapped in an
			// InvocationTargetException and fails the test.
			SwingUtilities.invokeAndWait(() -> {
				JswgAbstractDesktopPanel panel = new JswgAbstractDesktopPanel() {
					@Override
					public Component createBasePanel() {
						return new JLabel("desktop");
					}
				};
				panel.frame = frame;
				frame.setVisible(true);
				// トレイの無いデスクトップ（トレイアイコンは作れない）で最小化する
				panel.windowIconified(null);
				assertTrue(frame.isVisible());
			});
		} finally {
			frame.dispose();
		}
	}
}
