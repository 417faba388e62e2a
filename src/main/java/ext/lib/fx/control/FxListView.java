/*
 * Generic ListView subclass that only declares a pass-through constructor.
 */
package ext.lib.fx.control;

import javafx.scene.control.ListView;

/**
 * ListViewの拡張クラス。
 *
 */
public class FxListView<T> extends ListView<T> {

    public FxListView()throws Exception {
        super();
    }
}
