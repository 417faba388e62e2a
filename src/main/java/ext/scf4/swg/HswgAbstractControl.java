/*
 * Base Swing panel for controls that keeps an arrangement hint, an editable flag and a next-row
 * flag. The hint is only stored by the two-argument setArrangementHint. Both the one-argument form
 * and refreashtArrangement reach it with row 0, so a subclass that overrides it to lay itself out
 * is re-run on every refresh.
 */
package ext.scf4.swg;

import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgControl;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import java.awt.event.ActionEvent;

import javax.swing.border.Border;

abstract public class HswgAbstractControl extends SwgPanel implements SwgControl {

    private static final long serialVersionUID = -3863313926185385292L;

    /**
     * Controls start editable; setEditable changes it.
     */
    protected boolean isEditable=true;

    protected boolean nextRowForce;
    protected Border border; 
    protected SwgArrangementHint arrangementHint;
    public HswgAbstractControl() throws Exception {
    }

    @Override
    public void actionPerformed2(ActionEvent ev) throws Exception {
        super.actionPerformed2(ev);   
    }

    @Override
    public void setArrangementHint(SwgArrangementHint arrangementHint,int rowId) {
        this.arrangementHint=arrangementHint;
    }
    public void setArrangementHint(SwgArrangementHint arrangementHint) throws Exception {
       setArrangementHint(arrangementHint,0);
    }

    /**
     * Does nothing until a hint has been set once.
     */
    public void refreashtArrangement() throws Exception {
        if(arrangementHint!=null){
            setArrangementHint(arrangementHint);
        }
    }

    public boolean getEditable() {
        return isEditable;
    }
    public void setEditable(boolean isEditable) {
        this.isEditable=isEditable;
        // Besides storing the flag, pushes it through SwgUtil to this panel.
        SwgUtil.setEditable(this, isEditable); 
    }

    @Override
    public boolean getNextRowForce() {
        return nextRowForce;
    }
    public void setNextRowForce(boolean nextRowForce) {
        this.nextRowForce=nextRowForce;
    }
}
