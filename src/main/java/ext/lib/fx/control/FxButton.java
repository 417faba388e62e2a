/*
 * Button subclass that only passes its three constructors through to Button.
 */
package ext.lib.fx.control;

import javafx.scene.Node;
import javafx.scene.control.Button;

/**
 * Buttonの拡張クラス。
 *
 */
public class FxButton extends Button {

    public FxButton() {
        super();
    }

    public FxButton(String text) {
        super(text);
    }

    public FxButton(String text, Node graphic) {
        super(text, graphic);
    }
}
