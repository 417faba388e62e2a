/*
 * Yields the node to display; FxxDocContent reads the argument as a scale, while FxxGeneralContent
 * ignores it.
 */
package ext.libx.fx.viewer;

/** 閲覧コンテント
*/
public interface FxxContent {
	public FxxContentNode getNode(double width) throws Exception;
}
