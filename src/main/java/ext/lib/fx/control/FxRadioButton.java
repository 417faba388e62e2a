/*
 * Thin RadioButton subclass whose two constructors only delegate to RadioButton.
 */
package ext.lib.fx.control;

import javafx.scene.control.RadioButton;

public class FxRadioButton extends RadioButton {

    public FxRadioButton()throws Exception {
    }

    public FxRadioButton(String text)throws Exception {
        super(text);
    }

}
