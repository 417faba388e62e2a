/*
 * Adds a code text field as the first component after the label, with helpers to read, write and
 * size it. createCodeField supplies the field during field initialization, before the constructor
 * body adds it, so an override of createCodeField decides which field is shown. When the default
 * inner field loses focus, its text goes to setCodeX, an empty hook for subclasses.
 */
package ext.scf4.swg;

import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class HswgLabelTextControl extends HswgLabelComponentControl
{
    private static final long serialVersionUID = 5270642030906204411L;

    //============================================================
    // Attribute
    //============================================================
    public SwgTextField codeField = createCodeField();

    //============================================================
    // Constructor
    //============================================================
    /**
     * Constructor
     */
    public HswgLabelTextControl()
            throws Exception
    {
        // No component has been added yet at this point, so the code field becomes the first entry
        // and sits right after the label.
        this.addComponent(codeField);
    }
    //============================================================
    // Code Field
    //============================================================
    /**
     * コードフィールド用
     * @throws Exception
     */
    protected SwgTextField createCodeField()
            throws Exception
    {
        // The inner class links focus loss back to this control.
        return new InnerTextField();
    }
    /**
     * getCode Field
     * @return JTextField
     */
    public JTextField getCodeField(){
        return codeField;
    }
    /**
     * get Code Field String Value
     * @return
     * @throws Exception
     */
    public String getCodeFieldValue()
            throws Exception
    {
        return codeField.getText();
    }
    /**
     * set CodeField String Value
     * @param value
     * @throws Exception
     */
    public void setCodeFieldValue(Object value)
            throws Exception
    {
        // null is shown as an empty field instead of the text "null".
        if(value!=null){
            codeField.setText(value.toString());
        }else{
            codeField.setText("");
        }
    }
    /**
     * 表示文字サイズを指定する
     * @param charSize 文字サイズ
     * @throws Exception
     */
    public void setCodeFieldSize(int charSize)
            throws Exception
    {
        // The width comes from the font and the character count. refreashtArrangement then applies
        // the new preferred size to the layout.
        Dimension dim = SwgUtil.getTextFieldSize(codeField.getFont(),charSize);
        codeField.setPreferredSize(dim);
        this.refreashtArrangement();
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
    // 内部クラス
    //============================================================
    protected class InnerTextField
            extends SwgTextField
    {
        public InnerTextField()
                throws Exception
        {
        }
        @Override
        public void focusEvent(FocusEvent ev)
        {
            super.focusEvent(ev);
            switch(ev.getID())
            {
            case FocusEvent.FOCUS_LOST:
                try{
                    // Passes the field text to the enclosing control's setCodeX. Errors are logged
                    // because focusEvent cannot throw checked exceptions. Other focus events are
                    // ignored.
                    HswgLabelTextControl.this.setCodeX(getText());
                }catch(Exception ex){
                    BcLogUtil.error(ex);
                }
                break;
            default:
                break;
            }
        }
    }
}
