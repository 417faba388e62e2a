/*
 * Composite wrapper that counts SWT.Show events on its composite and runs the shownFirst hook
 * once, on the first show. Any exception thrown from a hook is passed to SwtUtil.errorDialog.
 */
package ext.lib.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SwtComposite4TabItem extends SwtComposite {

    protected Composite composite;
    
    protected int showCount;
    
    

    public SwtComposite4TabItem(Composite parentComposite, int style) throws Exception {
        super(parentComposite, style);
        // Creates a second composite on the same parent and replaces the control set by the super
        // constructor; the Show listener is attached to this one.
        composite = new Composite(parentComposite, style);
        setControl(composite);

        composite.addListener(SWT.Show, new Listener() {
            public void handleEvent(Event ev) {
                shown_(ev);

            }
        });

    }


    protected void shown_(Event ev) {
        try {
            shown(ev);
        } catch (Exception ex) {
            SwtUtil.errorDialog(getControl(), ex);
        }
    }

    protected void shown(Event ev) throws Exception {
        showCount++;
        
        if(showCount==1) shownFirst();

    }

    protected void shownFirst() throws Exception {

    }

}
