/*
 * Builds the viewer window: a horizontal split with a tabbed navigation pane on the left and the
 * multi-touch view on the right. When the navigation pane's handler receives an event, it clears
 * the view and adds the content's node at scale 1.0. show creates a new stage, modal to the owner
 * if one is given. After the stage appears, show sets the divider so that the left side is about
 * 200 pixels wide.
 */
package ext.libx.fx.viewer;

import ext.base.log.BcLogUtil;
import ext.base.util.BcExceptionUtil;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class FxxViwerDesktopPane extends FxxAbstractDesktopPane {
    protected SplitPane splitPane1 = new SplitPane();
    protected FxTabPane tabPane1 = new FxTabPane();
    protected FxxNavigatePane navigatePane = new FxxNavigatePane();

    protected SplitPane splitPane2 = new SplitPane();
    protected FxBorderPane borderPane1 = new FxBorderPane();

    protected FxxMultiTouchViewPane multiTouchViewPane = new FxxMultiTouchViewPane();

    /**
     * Stored by setEventHandler but not read in this class; the navigation pane gets its own
     * lambda in setComponent instead.
     */
    protected EventHandler<? super FxxUrlEvent> eventHandler;

    protected Stage stage;

    public FxxViwerDesktopPane() throws Exception {
        setComponent();
    }

    protected void setComponent() throws Exception {
        splitPane1.setOrientation(Orientation.HORIZONTAL);
        splitPane1.getItems().addAll(tabPane1, splitPane2);
        setCenter(splitPane1);
            splitPane2.setOrientation(Orientation.VERTICAL);
            splitPane2.getItems().addAll(borderPane1);
                borderPane1.setCenter(multiTouchViewPane);
        Tab tab = new Tab();
        tab.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));
        tab.setContent(navigatePane);
        tabPane1.getTabs().add(tab);
            tabPane1.getSelectionModel().select(tab);
        // ev.value must hold an FxxContent. Clearing first means only the chosen content's node is
        // shown. Any failure goes to the shared exception handler, with this pane passed as
        // context.
        navigatePane.setEventHandler((ev) -> {
            try {
                FxxContent fxxContent = (FxxContent)ev.value;
                multiTouchViewPane.clear();
                double scale = 1.0;
                FxxContentNode contentNode = fxxContent.getNode(scale);
                multiTouchViewPane.addContentNode(contentNode);
            } catch (Exception ex) {
                BcExceptionUtil.getExceptionHandler().handleException(ex, this);
            }
        });

        FxUtil.defaultInitialize(this);
    }

    public void setContentGroup(FxxContentGroup contentGroup) throws Exception {
        navigatePane.setContents(contentGroup);
    }

    public void clear() throws Exception {
        multiTouchViewPane.clear();
    }

    public void setEventHandler(EventHandler<? super FxxUrlEvent> eventHandler) throws Exception {
        this.eventHandler = eventHandler;
    }

    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);
    }

    public boolean show(Window ownerWindow) throws Exception {
        // Each call creates a new stage and replaces the stored reference.
        stage = new  FxStage();
        if (ownerWindow != null) {
            stage.initModality(Modality.WINDOW_MODAL);
            stage.initOwner(ownerWindow);
        }
        init();
        stage.setOnShown(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent ev) {
                try {
                    // This is done once the stage is shown, because the width is only known then.
                    // For example, a stage 1000 pixels wide gives a ratio of 0.2, putting the
                    // divider 200 pixels from the left.
                    double ratio = 200d / stage.getWidth();
                    splitPane1.setDividerPositions(ratio);
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
        FxScene scene = new FxScene(this);
        stage.setScene(scene);
        FxUtil.setWindowCenter(stage, 0.8f);
        FxImageHelper.setStageIcon(stage);
        stage.show();
        // Always returns false; stage.show does not wait for the window to close.
        return false;
    }
}
