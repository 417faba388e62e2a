/*
 * Wraps a node built beforehand and returns that same instance from every getNode call, whatever
 * width is passed.
 */
package ext.libx.fx.viewer;

public class FxxGeneralContent implements FxxContent {
	protected FxxContentNode contentNode;

	public FxxGeneralContent(FxxContentNode contentNode) throws Exception {
		this.contentNode = contentNode;
	}

	/** {@inheritDoc} */
	@Override
	public FxxContentNode getNode(double width) throws Exception {
		return contentNode;
	}
}
