/*
 * Creates an SwtShell on the default Display of the test thread and checks that its shell exists
 * and is not disposed, then closes the shell and disposes the Display.
 */
package ext.lib.swt;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * SwtShell は作られた時にシェルを持つ（このスレッドの Display の上）。
 */
class SwtShellTest {

	@Test
	void shellIsCreatedWithTheObject() throws Exception {
		SwtShell swtShell = new SwtShell();
		try {
			assertNotNull(swtShell.getShell());
			assertFalse(swtShell.getShell().isDisposed());
		} finally {
			if (swtShell.getShell() != null) {
				swtShell.close();
			}
			Display.getDefault().dispose();
		}
	}
}
