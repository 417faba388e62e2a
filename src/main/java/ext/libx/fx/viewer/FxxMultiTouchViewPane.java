/*
 * Shows a scrollable region of content nodes above a control bar, and loads images for those nodes
 * in the background. addUri makes an empty node for each new URI, keys it by the URI string in
 * uriMap, and queues the URI with the file manager singleton. If no TempTask run is in progress,
 * it starts one. That task takes queued URIs one at a time and, on the FX thread, sets each node's
 * centre to a node built from the loaded image. clear resets the map, the file manager, the
 * region's node list, the layout condition and contentList, and flags any running task to stop.
 */
package ext.libx.fx.viewer;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcNetUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxDragAndDropHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.task.TskAbstractCallable;
import ext.libx.fx.FxxMouseEventUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;

public class FxxMultiTouchViewPane extends FxBorderPane {
    FxxMultiTouchRegion multiTouchRegion = new FxxMultiTouchRegion();
    ScrollPane scrollPane = new ScrollPane();

    public FxxViewControlPane viewControlPane = new FxxViewControlPane();
    FxxLayoutCondition layoutCondition = new FxxLayoutCondition();

    /**
     * Keyed by URI string, so adding the same URI again returns the node already made. The map is
     * synchronized because TempTask reads it from its worker loop while addUri writes it.
     */
    Map<String, Node> uriMap = Collections.synchronizedMap(new HashMap<String, Node>());
    /**
     * addContentNode checks this list to skip a node that is already present.
     */
    public List<FxxContentNode> contentList = new ArrayList<FxxContentNode>();

    FxDragAndDropHelper dagAndDropHelper = new InnerDragAndDropHelper();

    public FxxMultiTouchViewPane() throws Exception {
        viewControlPane.setFxxOvserver(multiTouchRegion);
        viewControlPane.setLayoutCondition(layoutCondition);
        viewControlPane.setPrefHeight(60.0);
        setBottom(viewControlPane);

        multiTouchRegion.setOpacity(1.0);
        scrollPane.setContent(multiTouchRegion);
        scrollPane.setFitToWidth(true);
        FxUtil.setMinSizeBinding(scrollPane, multiTouchRegion);
        setCenter(scrollPane);

        // No TempTask exists yet at this point, so this call only resets the collections and the
        // file manager.
        clear();

        StringBuilder style = new StringBuilder();
        BcStringUtil.appendExceptEmpty(style, ";", FxCssUtil.css_backgroundColor_linearGradient("#1B314B", "#465B77", 4));
        setStyle(style.toString());

        dagAndDropHelper.setup(multiTouchRegion);
    }

    public void clear() throws Exception {
        uriMap.clear();
        FxxFileManager.getInstance().clear();
        // Setting exit only flags the worker, which stops at its next poll. Images already posted
        // with runLater still get applied. A later addUri clears the flag again.
        if (tempTask != null) {
            synchronized (tempTask) {
                tempTask.exit = true;
            }
        }

        multiTouchRegion.getNodeList().clear();
        layoutCondition.clear();
        contentList.clear();
    }

    public void addContentNode(FxxContentNode contentNode) throws Exception {
        // The layout runs before the node joins the region's list, using the same layout condition
        // that the control pane's second button reuses.
        if (contentList.contains(contentNode)) return;
        contentList.add(contentNode);

        // layout
        FxxMouseEventUtil.layoutChildren(multiTouchRegion, contentNode, layoutCondition);
        multiTouchRegion.getNodeList().add(contentNode);

        FxxMouseEventUtil.setMoveLotate(contentNode);
    }

    public FxxContentNode addUri(URI uri) throws Exception {
        // uriMap only ever receives FxxContentNode values, so the cast holds. A known URI returns
        // its existing node and queues no second load.
        FxxContentNode contentNode = (FxxContentNode)uriMap.get(uri.toString());
        if (contentNode != null) return contentNode;

        // create FxxContentNode
        contentNode = new FxxContentNode();
        contentNode.uri = uri;
        contentNode.text.setText(BcNetUtil.getFileName(uri));

        addContentNode(contentNode);
        // The map entry is made only after addContentNode succeeds, so if that call throws, the
        // URI stays unrecorded and a retry builds a fresh node.
        uriMap.put(uri.toString(), contentNode);

        FxxFileManager.getInstance().addUri(uri);
        // One TempTask is reused for the pane's whole life. Under its lock, exit is cleared to
        // undo a stop from clear. The task is only resubmitted when finished shows the last run
        // has ended; otherwise the running loop picks up the newly queued URI.
        if (tempTask == null) tempTask = new TempTask();
        synchronized (tempTask) {
            tempTask.exit = false;
            if (tempTask.finished) {
                tempTask.finished = false;
                ExecutorService executorService = Executors.newCachedThreadPool();
                executorService.submit(tempTask);
            }
        }

        return contentNode;
    }

    TempTask tempTask;
    class TempTask extends TskAbstractCallable {
        boolean exit;
        boolean finished = true;

        public TempTask() throws Exception  {
        }

        @Override
        protected Object taskProcess() throws Exception {
            while (true) {
                URI uri;
                synchronized (this) {
                    // The exit check, the poll and the setting of finished all happen under the
                    // lock that addUri takes. Without that lock, a URI queued just as the loop
                    // ends could be left waiting with no task to take it.
                    uri = exit ? null : FxxFileManager.getInstance().pollUri();
                    if (uri == null) {
                        finished = true;
                        break;
                    }
                }
                // The node is looked up here, but the image load and node creation run inside
                // runLater on the FX thread.
                final FxxContentNode contentNode = (FxxContentNode) uriMap.get(uri.toString());
                FxPlatform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // add ImageView
                            Image image = FxxFileManager.getInstance().getImage(uri);
                            Node node = FxxMouseEventUtil.createNode(uri, image);
                            contentNode.setCenter(node);
                        } catch (Exception ex) {
                            // A failure for one URI is handled inside its own runnable, so the
                            // loop goes on with the other queued URIs.
                            handleException(ex);
                        }
                    }
                });
            }
            return null;
        }
    }

    class InnerDragAndDropHelper extends FxDragAndDropHelper {
        public InnerDragAndDropHelper() {
        }
        
        @Override
        protected void cathFileList(List<File> fileList) {
            // Dropped files without a media extension go through addUri and get their image in the
            // background. Media files get their node built at once and bypass uriMap, so dropping
            // the same media file twice adds two nodes.
            for (int i = 0; i < fileList.size(); i++) {
                File file = fileList.get(i);
                BcLogUtil.debug("file=" + file.getPath());


                // Each file has its own try block, so one failing file does not stop the others in
                // the drop.
                try {
                    // create FxxContentNode
                    URI uri = file.toURI();
                    if (!FxxMouseEventUtil.isMediaExtention(uri)) {
                        addUri(uri);
                        continue;
                    }
                    Node mediaNode = FxxMouseEventUtil.createMediaNode(uri);
                    FxxContentNode contentNode = new FxxContentNode();
                    contentNode.setCenter(mediaNode);
                    addContentNode(contentNode);
                } catch (Exception ex) {handleException(ex);}
            }
        }
    }
}
