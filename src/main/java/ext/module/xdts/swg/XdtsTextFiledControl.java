/*
 * Text input made of a field with a small red button on its right; the button opens an option
 * selection dialog and writes the chosen values back into the field as one comma-separated string.
 * Through EtcInputText, callers read and set the field text, and setProfile supplies the profile,
 * model and field that the dialog is built from.
 */
package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.etc.model.EtcInputText;
import ext.module.xdts.model.XdtsProfile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

public class XdtsTextFiledControl extends SwgBorderPanel implements EtcInputText {

    private static final long serialVersionUID = 3614706784501886806L;
    
    SwgTextField textField = new SwgTextField();
    SwgButton button = new SwgButton();
    
    XdtsProfile profile;
    MmdModel mmdModel;
    MmdField mmdField;
    
    XdtsControlOptionPanel optionSelectionPanel;
    
    public XdtsTextFiledControl() throws Exception {
        
        setBorderSize(0, 0, 0, 0);
        BorderLayout borderLayout = new BorderLayout();
        centerPanel.setLayout(borderLayout);
        
        // The preferred width is sized for 12 characters of the panel's font.
        textField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 12));
        centerPanel.add(textField, BorderLayout.CENTER);
        
        button.setPreferredSize(new Dimension(10, 22));
        button.setBackground(Color.RED);
        // Clicks reach actionPerformed2 through this listener, which acts only when the event
        // source is this button.
        button.addActionListener(actionListener);
        centerPanel.add(button, BorderLayout.EAST);

        
    }

    /**
     * Must be called before the first button press, since the dialog panel is built once from
     * these values and then reused; later calls do not rebuild it.
     */
    public void setProfile(XdtsProfile profile, MmdModel mmdModel, MmdField mmdField) throws Exception {
        this.profile = profile;
        this.mmdModel = mmdModel;
        this.mmdField = mmdField;
    }
    
    @Override
    public String getInputText() throws Exception {
        return textField.getText();
    }

    @Override
    public void setInputText(String inputText) throws Exception {
        // The text goes through BcStringUtil.toString before it is set on the field.
        textField.setText(BcStringUtil.toString(inputText));
    }
    
    /**
     * ボタン押下時に選択ダイアログを表示し、選択された値をテキストフィールドに設定します.<br>
     */
    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception {
        super.actionPerformed2(ev);

        if (ev.getSource() == button) {
            if (optionSelectionPanel == null) {
                optionSelectionPanel = new XdtsControlOptionPanel(profile, mmdModel, mmdField);
            }
            boolean isSelected = optionSelectionPanel.showAsDialog(this);

            // The field changes only when showAsDialog returns true and the panel's valueList is
            // non-null; otherwise the current text is kept.
            if (isSelected) {
                List<Object> valueList = optionSelectionPanel.valueList;
                if (valueList != null) {
                    // The selected values are joined by BcStringUtil.marge with the comma
                    // separator.
                    textField.setText(BcStringUtil.marge(valueList, BcStringUtil.COMMA_STR).toString());
                }
            }
            
        }
    }
    
    
}
