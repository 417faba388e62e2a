/*
 * Wraps an SWT Shell as a container control: init creates a Shell on the default display, stores
 * it as the control and registers this object for the Show event and all shell events. open passes
 * the shell to a new SwtShellControler, and close disposes it. Subclasses override the empty hooks
 * to react to window events.
 */
package ext.lib.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class SwtShell extends SwtContainer implements ShellListener {

    protected Display swtDisplay;


    protected SwtShellControler swtShellControler;

    public SwtShell() throws Exception {
        super();
        init();
    }

    @Override
    protected void init() throws Exception {
        super.init();

        setControl(control);

        swtDisplay = getDisplay();

        Shell swtShell = createShell();
        // The shell replaces the control set above, which getShell's cast depends on.
        setControl(swtShell);
        swtShell.addListener(SWT.Show, new Listener() {
            public void handleEvent(Event ev) {
                // Show events are routed to the overridable shellOpend hook.
                shellOpend(ev);
            }
        });

        swtShell.addShellListener(this);
    }

    public Display getDisplay() throws Exception {
        return Display.getDefault();
    }

    public Shell getShell() {
        return (Shell) getControl();
    }


    protected Shell createShell() throws Exception {
        return new Shell(getDisplay());
    }


    public void open() throws Exception {

        // Each call builds a new controller, replacing any earlier reference.
        swtShellControler = new SwtShellControler(getShell());
        swtShellControler.open();
    }

    public void close() throws Exception {
        getShell().dispose();
    }

    // user define

    public void shellOpend(Event ev) {
    }

    // ShellListener


    public void shellActivated(ShellEvent ev) {
    }

    /**
     * Leaving ev.doit unchanged lets the close proceed.
     */
    public void shellClosed(ShellEvent ev) {
    }

    public void shellDeactivated(ShellEvent ev) {
    }

    public void shellDeiconified(ShellEvent ev) {
    }

    public void shellIconified(ShellEvent ev) {
    }

}
