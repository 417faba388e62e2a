/*
 * Region that hands out itself and its children through FxxNodeOvserver. layoutChildren is left
 * empty, so the region does not resize or move its children; they keep the positions and sizes
 * they are given.
 */
package ext.libx.fx.viewer;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Region;

/**
 * マルチタッチ対応
 */
public class FxxMultiTouchRegion extends Region implements FxxNodeOvserver {

	/** {@inheritDoc} */
	@Override
	public Region getRegion() throws Exception {
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public ObservableList<Node> getNodeList() throws Exception {
		return getChildren();
	}

	/** {@inheritDoc} */
	protected void layoutChildren() {
		// Nothing
	}
}
