/*
 * ChoiceBox subclass with only a no-argument constructor.
 */
package ext.lib.fx.control;

import javafx.scene.control.ChoiceBox;

/**
 * ChoiceBoxの拡張クラス。
 *
 */
public class FxChoiceBox<T> extends ChoiceBox<T> {

    public FxChoiceBox() throws Exception {
        super();
    }
}
