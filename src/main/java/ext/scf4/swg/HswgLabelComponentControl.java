/*
 * Places a right-aligned label and then a row of components on one line inside a form that
 * supplies an SwgArrangementHint. Subclasses add their fields with addComponent.
 * setArrangementHint then positions the label and each component from left to right and stores the
 * total size as the preferred size. data holds an extra object for callers, and setCodeX is an
 * empty hook for subclasses.
 */
package ext.scf4.swg;

import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class HswgLabelComponentControl extends HswgAbstractControl
{
    private static final long serialVersionUID = -6088786729725298669L;

    //============================================================
    // Attribute
    //============================================================
    protected SwgLabel label = new SwgLabel("",SwgLabel.RIGHT);
    /**
     * setArrangementHint places these in list order, so the order of addComponent calls sets the
     * order on screen.
     */
    protected List<JComponent> componentList = new ArrayList<>();
    /** 拡張用 */
    protected Object data;

    //============================================================
    // Constuctor
    //============================================================
    public HswgLabelComponentControl()
          throws Exception
    {
    }
    public HswgLabelComponentControl(String labelName)
            throws Exception
    {
        setLabelName(labelName);
    }

    //============================================================
    // Link
    //============================================================
    /**
     * Set Label
     * @param labelName
     * @throws Exception
     */
    public void setLabelName(String labelName)
            throws Exception
    {
        label.setText(labelName);
    }
    /**
     * Set Data
     * @param data
     * @throws Exception
     */
    public void setData(Object data)
            throws Exception
    {
        this.data = data;
    }
    /**
     * get Component List
     * @return List
     */
    public List<JComponent> getComponentList(){
        return componentList;
    }
    public void addComponent(JComponent component){
        componentList.add(component);
    }

    //============================================================
    // Action Listener
    //============================================================
    @Override
    public void actionPerformed2(ActionEvent ev)
            throws Exception
    {
        super.actionPerformed2(ev);
    }

    //============================================================
    // Resize Event
    //============================================================
    /**
     * setArrangementHint
     */
    @Override
    public void setArrangementHint(SwgArrangementHint arrangementHint,int column)
    {
        // The superclass runs first. Positions below are computed only in this method, so a change
        // in label text or component size takes effect at the next call.
        super.setArrangementHint(arrangementHint,column);

        int lx = arrangementHint.leftMargin;
        int ly = 0;

        // In column 0 the label takes the shared labelWidth so labels line up across rows. In
        // other columns it takes only its own preferred width.
        if(column==0){
            SwgUtil.setLocation(this,label,lx,ly,arrangementHint.labelWidth,arrangementHint.rowHeight);
        }else{
            SwgUtil.setLocation(this,label,lx,ly,label.getPreferredSize().width,arrangementHint.rowHeight);
        }
        // Example: leftMargin 4, a label of 80, columnSpace 6 and one field of 100 give 4+80+6+100
        // = 190, and the trailing margin makes 194.
        lx += label.getWidth();

        for(int i=0;i<componentList.size();i++){
            JComponent component = componentList.get(i);
            lx += arrangementHint.columnSpace;
            SwgUtil.setLocation(this,component,lx,ly,component.getPreferredSize().width,arrangementHint.rowHeight);
            // getWidth returns a double, which compound assignment narrows back into the int lx.
            lx += component.getPreferredSize().getWidth();
        }
        lx += arrangementHint.leftMargin;
        // The control is one row tall, so its preferred height is rowHeight.
        ly += arrangementHint.rowHeight;

        Dimension dim = new Dimension(lx,ly);
        this.setPreferredSize(dim);
    }

    /**
     * User 処理専用
     * @param code
     * @throws Exception
     */
    public void setCodeX(String code)
            throws Exception
    {
    }

    @Override
    public String toString(){
        // Gives the simple class name and the label text, for example HswgLabelTextControl:Name.
        return this.getClass().getSimpleName()+":"+label.getText();
    }
}
