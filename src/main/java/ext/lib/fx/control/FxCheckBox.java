/*
 * CheckBox subclass that only passes its two constructors through.
 */
package ext.lib.fx.control;

import javafx.scene.control.CheckBox;

/**
 * CheckBoxの拡張クラス。
 *
 */
public class FxCheckBox extends CheckBox {

    public FxCheckBox() {
        super();
    }

    public FxCheckBox(String text) {
        super(text);
    }
}
