/*
 * Extends the label-and-code-field control with a read-only name field after the code field, plus
 * an optional browse button. The constructor adds the name field, so it always follows the code
 * field. The button joins the row only when browsButtonEnabled is called, and a click on it runs
 * browsButtonAction, which is empty for subclasses to fill.
 */
package ext.scf4.swg;

import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTextField;

import java.awt.event.ActionEvent;

public class HswgLabelCodeNameControl extends HswgLabelTextControl
{
    private static final long serialVersionUID = 8509329455115046355L;

    //============================================================
    // Attribute
    //============================================================
    protected SwgTextField nameField = new SwgTextField();
    /**
     * Every instance creates the button, but only browsButtonEnabled wires it up and adds it.
     */
    protected SwgButton browsButton = new SwgButton("\u25BC");

    //============================================================
    // Constuctor
    //============================================================
    public HswgLabelCodeNameControl()
          throws Exception
    {
        // setNeverEditable and the standard setEditable(false) both keep the field read-only.
        nameField.setNeverEditable(true);
        nameField.setEditable(false);
        this.addComponent(nameField);
    }

    //============================================================
    // Action Listener
    //============================================================
    @Override
    public void actionPerformed2(ActionEvent ev)
            throws Exception
    {
        super.actionPerformed2(ev);
        // Matches by reference, so only this control's own button triggers browsButtonAction.
        if(ev.getSource()==browsButton){
            browsButtonAction();
            return;
        }
    }

    //============================================================
    // Methody
    //============================================================
    /**
     * Browsボタンを有効にする
     * @throws Exception
     */
    public void browsButtonEnabled()
            throws Exception
    {
        // A second call registers the listener again and adds the button to componentList twice.
        browsButton.addActionListener(actionListener);
        this.addComponent(browsButton);
    }

    /**
     * Browsボタン処理
     */
    public void browsButtonAction()
            throws Exception
    {
    }
}
