/*
 * TabPane that calls the tabFirstShown hook the first time each tab is selected. A listener on the
 * selection model calls tabChanged, which keeps a map keyed by the tab's hashCode and calls the
 * hook only when no entry exists yet for that key. Exceptions from the hooks go to the shared
 * exception handler.
 */
package ext.lib.fx.control;

import ext.base.core.BcInteger;
import ext.lib.swg.SwgUtil;

import java.util.HashMap;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * TabPaneの拡張クラス。
 *
 */
public class FxTabPane extends TabPane {

    /**
     * Delegates each selection change to tabChanged, catching exceptions so that they do not
     * escape the selection model's notification.
     */
    protected ChangeListener<Tab> changeListener = new ChangeListener<Tab>() {
        @Override
        public void changed(ObservableValue<? extends Tab> observable, Tab oldTab, Tab newTab) {
            try {
                tabChanged(oldTab, newTab);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    /**
     * 選択履歴
     */
    protected Map<Integer, BcInteger> selectionMap;

    public FxTabPane() throws Exception {
        super();
        selectionMap = new HashMap<>();
        // The map is created before the listener is added, so tabChanged never sees a null map.
        getSelectionModel().selectedItemProperty().addListener(changeListener);

    }

    /**
     * タブ切り替え時の処理
     *
     * @param oldTab
     * @param newTab
     * @throws Exception
     */
    protected void tabChanged(Tab oldTab, Tab newTab) throws Exception {
        // The selected item can be null, for example when no tab is selected; nothing is recorded
        // then.
        if (newTab == null) {
            return;
        }

        //選択タブの選択履歴を取得
        BcInteger selectedCount = selectionMap.get(newTab.hashCode());

        //選択履歴がない場合、今回の選択を履歴に保存する。
        if (selectedCount == null) {
            selectedCount = new BcInteger(1);
            // The entry is stored before the hook runs, so if tabFirstShown throws, the hook still
            // does not run again for that tab.
            selectionMap.put(newTab.hashCode(), selectedCount);
            tabFirstShown(newTab);
        }
    }

    /**
     * タブが初めて選択された時の処理
     *
     * @param tab
     * @throws Exception
     */
    protected void tabFirstShown(Tab tab) throws Exception {

    }

    /**
     * 例外を処理します。.
     *
     * @param throwable
     */
    protected void handleException(Throwable throwable) {
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }
}
