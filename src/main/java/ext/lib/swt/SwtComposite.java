/*
 * Wraps a newly created SWT Composite as a SwtContainer's control, and getComposite casts it back.
 */
package ext.lib.swt;

import org.eclipse.swt.widgets.Composite;

public class SwtComposite extends SwtContainer {

    public SwtComposite(Composite parentComposite, int style) throws Exception {
        Composite composite = new Composite(parentComposite, style);
        setControl(composite);

    }

    public Composite getComposite() {
        return (Composite) getControl();
    }

}
