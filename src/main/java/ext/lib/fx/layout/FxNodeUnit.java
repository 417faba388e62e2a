/*
 * Holds one unit for FxFlowPane: an optional left node, an ordered list of right nodes that may
 * contain nulls (which the pane skips), and the row and left-handling flags the pane reads.
 */
package ext.lib.fx.layout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Node;

public class FxNodeUnit {

	private Node leftNode;
	private List<Node> rightNodeList = new ArrayList<Node>();
	
	public int arrangement;
	
	public int leftNodeHandling;


	public FxNodeUnit() throws Exception/*L1*/{
		this.clear();
	}
	
	public FxNodeUnit(Node leftNode, Node... rightNodes)  throws Exception/*L1*/{
		this.clear();
		this.setLeftNode(leftNode);
		this.addRightNodes(rightNodes);
	}
	
	/**
	 * Resets the right nodes and both flags but keeps the left node.
	 */
	public void clear() throws Exception/*L1*/{
		rightNodeList.clear();
		arrangement = FxFlowPane.ARRANGEMENT_null;
		leftNodeHandling = FxFlowPane.HANDLING_null;
	}

	public Node getLeftNode() /*L1*/{
		return leftNode;
	}

	public void setLeftNode(Node leftNode) throws Exception/*L1*/{
		this.leftNode = leftNode;
	}

	public List<Node> getRightNodeList() /*L1*/{
		return rightNodeList;
	}

	public void addRightNodes(Node... rightNodes) throws Exception/*L1*/{
		rightNodeList.addAll(Arrays.asList(rightNodes));
	}
}
