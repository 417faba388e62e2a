/*
 * Lists a content group's items in a vertically flowing pane inside a scroll pane. setContents
 * clears the pane and copies the group's contents into a list. It then hands that list, the pane
 * and the stored event handler to an FxxImageLoadTask running on a new thread pool.
 * setEventHandler must therefore be called before setContents for the handler to reach that task.
 */
package ext.libx.fx.viewer;

import ext.lib.fx.layout.FxBorderPane;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.FlowPane;

public class FxxNavigatePane extends FxBorderPane {
    FlowPane tilePane = new FlowPane();
    ScrollPane scrollPane = new ScrollPane();

    /**
     * Public and static, so it is shared by every instance; nothing in this class reads it.
     */
    public static double scale = 0.1;

    public FxxNavigatePane() throws Exception {
        tilePane.setPadding(new Insets(8));
        tilePane.setVgap(8);
        tilePane.setHgap(8);
        tilePane.setOrientation(Orientation.VERTICAL);
        // In vertical orientation, items fill a column up to this preferred height and then wrap
        // into the next column.
        tilePane.setPrefHeight(2000);

        scrollPane.setContent(tilePane);

        setCenter(scrollPane);
    }

    EventHandler<? super FxxUrlEvent> eventHandler;
    protected void setEventHandler(EventHandler<? super FxxUrlEvent> eventHandler) throws Exception {
        this.eventHandler = eventHandler;
    }

    public void setContents(FxxContentGroup contentGroup) throws Exception  {
        tilePane.getChildren().clear();

        List<FxxContent> contentList = new ArrayList<FxxContent>();
        for (int i = 0; i < contentGroup.getContentCount(); i++) {
            FxxContent content = contentGroup.getContentNode(i);
            contentList.add(content);
        }

        FxxImageLoadTask imageLoadTask = new FxxImageLoadTask(contentList, tilePane, eventHandler);
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(imageLoadTask);
    }

    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);
    }
}
