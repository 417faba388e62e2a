/*
 * Exposes a region and its child node list to the view control pane.
 */
package ext.libx.fx.viewer;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Region;

public interface FxxNodeOvserver {
    Region getRegion() throws Exception;
    ObservableList<Node> getNodeList() throws Exception;
}
