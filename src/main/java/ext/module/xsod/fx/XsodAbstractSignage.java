/*
 * Base for signage content: subclasses supply the node to show, and finished() forwards to the
 * signage pane, so setSignagePane must come first.
 */
package ext.module.xsod.fx;

import javafx.scene.Node;

public abstract class XsodAbstractSignage {
	XsodSignagePane signagePane;
	public XsodAbstractSignage() throws Exception {
		
	}
	public void setSignagePane(XsodSignagePane signagePane) throws Exception {
		this.signagePane = signagePane;
	}
	
	public void finished() throws Exception {
		signagePane.finished();
	}
	
	public void init() throws Exception {
		
	}
	public abstract Node getNode() throws Exception;
}
