/*
 * Base wrapper that holds one SWT control and acts as focus, key and selection listener. Each
 * handled callback catches any exception from an overridable method with a 2 suffix and passes it
 * to SwtUtil.errorDialog along with the held control. Subclasses therefore override focusGained2,
 * focusLost2, keyPressed2 or widgetSelected2, and those methods may throw. The focus and selection
 * entry points are final, while keyPressed is not.
 */
package ext.lib.swt;

import ext.base.log.BcLogUtil;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;

public abstract class SwtContainer implements FocusListener, KeyListener,SelectionListener {

    /**
     * Null until a subclass calls setControl.
     */
    protected Control control;


    public SwtContainer() throws Exception {
        super();
    }

    /**
     * No-op hook that subclasses such as SwtShell override; the constructor here does not call it.
     */
    protected void init() throws Exception {
    }


    public Control getControl() {
        return control;
    }

    public void setControl(Control control) {
        this.control = control;
    }

    // event

    // focus

    public final void focusGained(FocusEvent ev) {
        try {
            focusGained2(ev);
        } catch (Exception ex) {
            SwtUtil.errorDialog(getControl(), ex);

        }
    }

    public void focusGained2(FocusEvent ev) throws Exception {
        if(SwtConstants.isDebug2)BcLogUtil.debug("SwtContainer:focusGained:ev.getSource()=" + ev.getSource());        
    }

    public final void focusLost(FocusEvent ev) {
        try {
            focusLost2(ev);
        } catch (Exception ex) {
            SwtUtil.errorDialog(getControl(), ex);

        }
    }

    public void focusLost2(FocusEvent ev) throws Exception {
        if(SwtConstants.isDebug2)BcLogUtil.debug("SwtContainer:focusGained:ev.getSource()=" + ev.getSource());        
    }


    // key

    public void keyPressed(KeyEvent ev) {
        try {
            keyPressed2(ev);
        } catch (Exception ex) {
            SwtUtil.errorDialog(getControl(), ex);

        }
    }

    public void keyPressed2(KeyEvent ev) throws Exception {

    }

    public void keyReleased(KeyEvent ev) {
    }

    // selection

    public final void widgetSelected(SelectionEvent ev) {
        try {
            widgetSelected2(ev);
        } catch (Exception ex) {
            SwtUtil.errorDialog(getControl(), ex);

        }
    }

    public void widgetSelected2(SelectionEvent ev) throws Exception {
        if(SwtConstants.isDebug2)BcLogUtil.debug("SwtContainer:widgetSelected:ev.getSource()=" + ev.getSource());
    }
    
    
    /**
     * Both keyReleased and this method do nothing and have no overridable method with a 2 suffix
     * behind them.
     */
    public void widgetDefaultSelected(SelectionEvent ev) {
    }
    
 


}
