/*
 * Shows a fixed 300 by 250 date chooser window and returns the picked date. show stores initDate,
 * builds a new stage and blocks in showAndWait. When the inner chooser reports a selection, it
 * copies getDate() into date and closes the stage. Closing the window without picking a date
 * returns initDate unchanged.
 */
package ext.libx.fx.datechooser;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;

import java.util.Date;

import javafx.event.EventHandler;
import javafx.scene.layout.StackPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class FxDateChooserPane extends FxBorderPane {
    protected FxDateChooser dateChooser = new InnerDateChooser();
    protected Date date;

    protected Stage stage;

    public FxDateChooserPane() {
        StackPane stackPane = new StackPane();
        stackPane.getChildren().add(dateChooser);
        setCenter(stackPane);
    }

    public void close() {
        stage.close();
    }

    public Date show(Window ownerWindow, Date initDate) throws Exception {
        this.date = initDate;

        // A new stage is made on each call and replaces the stored one, which close acts on.
        stage = new FxStage();

        if (ownerWindow != null) {
            stage.initModality(Modality.WINDOW_MODAL);
            stage.initOwner(ownerWindow);
        }

        stage.setOnShown(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent ev) {}
        });

        FxScene scene = new FxScene(this);

        // The stylesheet is looked up relative to FxDateChooserSkin's class; if lcd.css is absent,
        // getResource returns null and this line throws.
        scene.getStylesheets().add(FxDateChooserSkin.class.getResource("lcd.css").toExternalForm());

        stage.setScene(scene);

        stage.setWidth(300);
        stage.setHeight(250);
        stage.setResizable(false);
        FxImageHelper.setStageIcon(stage);

        stage.showAndWait();

        return date;
    }

    class InnerDateChooser extends FxDateChooser {
        @Override
        public void selected(Date date) {
            BcLogUtil.debug(new StringBuilder("selected:getDate()").append(getDate()).toString());

            // The value comes from getDate() rather than the parameter. Closing the enclosing
            // pane's stage then ends showAndWait in show.
            FxDateChooserPane.this.date = getDate();
            FxDateChooserPane.this.close();
        }
    }
}
