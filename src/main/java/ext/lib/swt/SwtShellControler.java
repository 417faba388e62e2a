/*
 * Opens an SWT shell and runs its display's event loop until the shell is disposed. open therefore
 * blocks the calling thread, which must be the display's thread, and sleep waits whenever no event
 * is pending instead of spinning.
 */
package ext.lib.swt;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * シェルを開き、閉じられる（破棄される）までイベントループを回す.
 */
public class SwtShellControler {

    protected Shell shell;

    public SwtShellControler(Shell shell) {
        this.shell = shell;
    }

    public void open() throws Exception {
        shell.open();
        Display display = shell.getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }
}
