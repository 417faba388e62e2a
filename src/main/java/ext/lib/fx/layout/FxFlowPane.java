/*
 * Places units, each a left node and its right nodes, in one of two modes. VERTICAL_TOP stacks
 * rows and starts a new column when the height runs out. HORIZONTAL_LEFT and HORIZONTAL_CENTER lay
 * units side by side and wrap when the width runs out. layoutChildren runs only when the size has
 * changed since the last pass, so each method that changes the units or the arrangement sets
 * preWidth to -1 to force the next pass.
 */
package ext.lib.fx.layout;

import ext.base.core.BcDouble;
import ext.base.log.BcLogUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Region;

public class FxFlowPane extends Region {

	//arrangement
	public static final int VERTICAL_TOP = 0x0b;
	public static final int HORIZONTAL_LEFT = 0x15;
	public static final int HORIZONTAL_CENTER = 0x16;
	private int arrangement = VERTICAL_TOP;
	
	//space, margin
	public double topMargin = 8.0;
	/**
	 * These public spacing fields do not reset preWidth when assigned, so a new value shows only
	 * after the next size change or after a call that resets preWidth.
	 */
	public double bottomMargin = 8.0;
	public double leftMargin = 8.0;
	public double leftRightSpace = 4.0;
	public double rightNodeSpace = 2.0;
	public double rowSpace = 4.0;
	public double unitSpace = 16.0;

	//nodeUnitList
	public List<FxNodeUnit> nodeUnitList = new ArrayList<FxNodeUnit>();

	//previous width, height
	private double preWidth; 
	/**
	 * Holds the size seen at the last layout pass; -1 marks it stale, so the next comparison in
	 * layoutChildren finds a difference.
	 */
	private double preHeight;
	
	//FxNodeUnit.arrangement
	public static final int ARRANGEMENT_null = 0x00;
	/**
	 * ARRANGEMENT_continue makes a unit share the row of the unit before it in separate; any other
	 * value starts a new row.
	 */
	public static final int ARRANGEMENT_continue = 0x01;
	
	//FxNodeUnit.leftNodeHandling
	public static final int HANDLING_null = 0x00;
	/**
	 * HANDLING_widthIgnore makes the vertical layout place the left node at the unit's start
	 * instead of right-aligning it in the left column.
	 */
	public static final int HANDLING_widthIgnore = 0x01;
	
	//isDebug
	public boolean isDebug;

	
	public FxFlowPane(int arrangement) throws Exception/*L1*/{
		setArrangement(arrangement);								
	}
	
	public FxFlowPane() throws Exception/*L1*/{
	}

	public void removeAll() throws Exception/*L1*/{
		getChildren().clear();
		nodeUnitList.clear();
		preWidth = -1;
		preHeight = -1;
	}

	public int getArrangement() /*L1*/{
		return arrangement;
	}

	public void setArrangement(int arrangement) /*L1*/{
		this.arrangement = arrangement;
		preWidth = -1;
		layoutChildren();
	}
	
	/**
	 * Overrides the Region hook, which declares no checked exceptions, so layout exceptions go to
	 * handleException.
	 */
	public void layoutChildren()/*super*/{
		if(preWidth != getWidth() || preHeight != getHeight()) {
			try {
				layoutChildren_L2();
			}catch(Exception ex) {
				handleException(ex);
			}
		}
		// The size is stored even when no layout ran, so repeated passes at an unchanged size are
		// skipped.
		preWidth = getWidth();
		preHeight = getHeight();
	}

	protected void layoutChildren_L2() throws Exception/*L2*/{
		switch(arrangement) {
		case VERTICAL_TOP:
			verticalLayout_L1();
			break;
		case HORIZONTAL_LEFT://fall to
		case HORIZONTAL_CENTER:
			horizontalLayout_L1();
			break;
		}
	}
	
	/**
	 * Appends the left node, then each non-null right node, to the children; they are positioned
	 * only at the next layout pass.
	 */
	public void addNodeUnit(FxNodeUnit nodeUnit) throws Exception/*L2*/{
		nodeUnitList.add(nodeUnit);
		preWidth = -1;
		ObservableList<Node> children = getChildren();
		Node leftNode = nodeUnit.getLeftNode();
		if(leftNode != null) {
			children.add(leftNode);
		}
		for(int i=0; i<nodeUnit.getRightNodeList().size(); ++i) {
			Node rightNode = nodeUnit.getRightNodeList().get(i);
			if(rightNode != null) {
				children.add(rightNode);
			}
		}
	}

	public void removeNodeUnit(FxNodeUnit nodeUnit) throws Exception/*L2*/{
		nodeUnitList.remove(nodeUnit);
		Node leftNode = nodeUnit.getLeftNode();
		if(leftNode != null) {
			getChildren().remove(leftNode);
		}
		getChildren().removeAll(nodeUnit.getRightNodeList());
		preWidth = -1;
	}

	public void clearNodeUnit() throws Exception/*L2*/{
		nodeUnitList.clear();
		getChildren().clear();
		preWidth = -1;
	}

	/**
	 * Fills columns from left to right. Rows from separate collect into a pending column while y1
	 * tracks where the next row would start. When a row would cross bottomMargin, the pending rows
	 * are placed at x1, x1 moves right by unitSpace plus the widest placed row, and the row starts
	 * the next column. The last pending column is placed after the loop.
	 */
	protected void verticalLayout_L1() throws Exception/*L2*/{
		List<List<FxNodeUnit>> nodeUnitListList1 = separate();
		BcDouble x1 = new BcDouble(leftMargin);
		BcDouble y1 = new BcDouble(topMargin);
		List<List<FxNodeUnit>> nodeUnitListList2 = new ArrayList<List<FxNodeUnit>>();
		for(int i=0; i<nodeUnitListList1.size(); ++i) {
			List<FxNodeUnit> nodeUnitList2 = nodeUnitListList1.get(i);
			double unitHeightMax = FxUtil.computeHeightMax(nodeUnitList2);
			// Example: height 200, y1 160, row height 40 and bottomMargin 8 give -8, so the
			// pending column is placed first; if that column is empty, x1 still moves by
			// unitSpace.
			double vRest = getHeight() - y1.value - unitHeightMax - bottomMargin;
			if(vRest < 0) {
				double leftWidthMax = FxUtil.computeLeftWidthMax(nodeUnitListList2);
				y1.value = topMargin;
				double rowWidthmax = 0;
				for(int j=0; j<nodeUnitListList2.size(); ++j) {
					List<FxNodeUnit> nodeUnitList3 = nodeUnitListList2.get(j);
					if(j > 0) y1.value += rowSpace;
					double x2 = x1.value;
					for(int k=0; k<nodeUnitList3.size(); ++k) {
						FxNodeUnit nodeUnit = nodeUnitList3.get(k);
						// The first unit of each row uses the column-wide left width so left nodes
						// line up; later units in the row use their own left width.
						double leftWidth = leftWidthMax;
						if(k > 0) {
							x2 += unitSpace;
							leftWidth = FxUtil.computeLeftWidth(nodeUnit);
						}
						double rowWidth = verticalLayout_L2(x2, y1.value, leftWidth, nodeUnit);
						x2 = x2 + rowWidth;
					}
					double nodeUnitHeight2 = FxUtil.computeHeightMax(nodeUnitList3);
					y1.value += nodeUnitHeight2;
					rowWidthmax = Math.max(rowWidthmax, x2 - x1.value);
				}
				nodeUnitListList2.clear();
				x1.value += unitSpace;
				x1.value += rowWidthmax;
				y1.value = topMargin;
			}
			y1.value += unitHeightMax;
			y1.value += rowSpace;
			nodeUnitListList2.add(nodeUnitList2);
		}
		y1.value = topMargin;
		double leftMax = FxUtil.computeLeftWidthMax(nodeUnitListList2);
		for(int j=0; j<nodeUnitListList2.size(); ++j) {
			List<FxNodeUnit> nodeUnitList3 = nodeUnitListList2.get(j);
			double x2 = x1.value;
			for(int k=0; k<nodeUnitList3.size(); ++k) {
				FxNodeUnit nodeUnit = nodeUnitList3.get(k);
				double leftWidth = leftMax;
				if(k > 0) {
					x2 += unitSpace;
					leftWidth = FxUtil.computeLeftWidth(nodeUnit);
				}
				double rowWidth = verticalLayout_L2(x2, y1.value, leftWidth, nodeUnit);
				x2 = x2 + rowWidth;
			}
			double nodeUnitHeight2 = FxUtil.computeHeightMax(nodeUnitList3);
			y1.value += nodeUnitHeight2;
			y1.value += rowSpace;
		}
	}


	protected double verticalLayout_L2(double x1, double y1, double leftWidth, FxNodeUnit nodeUnit) throws Exception/*L2*/{
		Node leftNode = nodeUnit.getLeftNode();
		if(leftNode != null) {
			double prefWidth = FxUtil.getPrefWidth(leftNode);
			double prefHeight = FxUtil.getPrefHeight(leftNode);
			double x2 = x1;
			// Right-aligns the left node in its column: leftWidth 80 and preferred width 50 put it
			// at x1 + 30.
			if(nodeUnit.leftNodeHandling != HANDLING_widthIgnore) {
				x2 += leftWidth - prefWidth;
			}
			leftNode.relocate(x2, y1);
			leftNode.resize(prefWidth, prefHeight);
			if(leftNode instanceof Label) {
				Label label = (Label)leftNode;
				label.setAlignment(Pos.CENTER_RIGHT);
			}
		}
		// Right nodes start after the full leftWidth, even when the left node is null or
		// width-ignored.
		double x2 = x1 + leftWidth + leftRightSpace;
		int rightNodeCnt = 0;
		for(int i=0; i<nodeUnit.getRightNodeList().size(); ++i) {
			Node rightNode = nodeUnit.getRightNodeList().get(i);
			if(rightNode != null) {
				if(++rightNodeCnt > 1) {
					x2 = x2 + rightNodeSpace;
				}
				double prefWidth = FxUtil.getPrefWidth(rightNode);
				double prefHeight = FxUtil.getPrefHeight(rightNode);
				rightNode.relocate(x2, y1);
				rightNode.resize(prefWidth, prefHeight);
				x2 = x2 + prefWidth;
			}
		}
		// Example: x1 8, leftWidth 80, leftRightSpace 4, right nodes 100 and 60 wide and
		// rightNodeSpace 2 put the nodes at 92 and 194; x2 ends at 254, so the method returns 246.
		double rowWidth = x2 - x1;
		return rowWidth;
	}
	
	protected List<List<FxNodeUnit>> separate() throws Exception{
		List<List<FxNodeUnit>> nodeUnitListList = new ArrayList<List<FxNodeUnit>>();
		List<FxNodeUnit> nodeUnitList2 = null;
		for(int i=0; i<nodeUnitList.size(); ++i) {
			FxNodeUnit nodeUnit = nodeUnitList.get(i);
			// The i == 0 test starts a row even when the first unit is marked continue, so
			// nodeUnitList2 is never null at the add; units A (null), B (continue) and C (null)
			// give [[A, B], [C]].
			if(i == 0 || nodeUnit.arrangement != ARRANGEMENT_continue) {
				nodeUnitList2 = new ArrayList<FxNodeUnit>();
				nodeUnitListList.add(nodeUnitList2);
			}
			nodeUnitList2.add(nodeUnit);
		}
		return nodeUnitListList;
	}
	
	/**
	 * Flows units left to right and wraps when a unit would pass the right edge; every left node
	 * gets the width of the widest left node in the whole list.
	 */
	protected void horizontalLayout_L1() throws Exception/*L2*/{
		double leftMax = FxUtil.computeLeftWidthMax((Collection)nodeUnitList);
		BcDouble x1 = new BcDouble(leftMargin);
		BcDouble y1 = new BcDouble(topMargin);
		double heightMax = 0;
		//Whether single line and center arrangement
		if(arrangement == HORIZONTAL_CENTER) {
			double unitWidthSum = 0;
			for(int i=0; i<nodeUnitList.size(); ++i) {
				FxNodeUnit nodeUnit = nodeUnitList.get(i);
				unitWidthSum += FxUtil.computeNodeUnitWidth(nodeUnit, leftRightSpace, rightNodeSpace);
			}
			if(nodeUnitList.size() > 0) {
				unitWidthSum += rowSpace * (nodeUnitList.size() - 1);
			}
			// Centers only when all units fit on one line with leftMargin on both sides: width 400
			// and sum 200 start x at 100. Otherwise the layout starts at leftMargin and wraps.
			if(unitWidthSum + leftMargin * 2 <= getWidth()) {
				x1.value = (getWidth() - unitWidthSum) / 2;
			}
		}
		for(int i=0; i<nodeUnitList.size(); ++i) {
			FxNodeUnit nodeUnit = nodeUnitList.get(i);
			double nodeUnitWidth = FxUtil.computeNodeUnitWidth(nodeUnit, leftRightSpace, rightNodeSpace);
			double rest = getWidth() - x1.value - nodeUnitWidth;
			// Wrapping resets x to leftMargin and moves y down by the tallest unit of the finished
			// line plus rowSpace.
			if(rest < 0) {
				x1.value = leftMargin;
				y1.value = y1.value + heightMax;
				y1.value = y1.value + rowSpace;
				heightMax = 0;
			}
			heightMax = Math.max(heightMax, FxUtil.computeHeight(nodeUnit));
			horizontalLayout_L2(x1, y1, nodeUnit, leftMax);
			x1.value = x1.value + unitSpace;
		}
	}

	
	protected void horizontalLayout_L2(BcDouble x1, BcDouble y1, FxNodeUnit nodeUnit, double leftMax) throws Exception/*L2*/{
		Node leftNode = nodeUnit.getLeftNode();
		if(leftNode != null) {
			// Uses leftMax instead of the node's own preferred width, so every left node in this
			// mode has the same width.
			double prefWidth = leftMax;
			double prefHeight = FxUtil.getPrefHeight(leftNode);
			leftNode.relocate(x1.value, y1.value);
			leftNode.resize(prefWidth, prefHeight);
			if(leftNode instanceof Label) {
				Label label = (Label)leftNode;
				label.setAlignment(Pos.CENTER_RIGHT);
			}
			x1.value = x1.value + prefWidth;
		}
		x1.value += leftRightSpace;
		for(int i=0; i<nodeUnit.getRightNodeList().size(); ++i) {
			Node rightNode = nodeUnit.getRightNodeList().get(i);
			if(rightNode != null) {
				double prefWidth = FxUtil.getPrefWidth(rightNode);
				double prefHeight = FxUtil.getPrefHeight(rightNode);
				rightNode.relocate(x1.value, y1.value);
				rightNode.resize(prefWidth, prefHeight);
				x1.value += prefWidth;
				x1.value += rightNodeSpace;
			}
		}
	}

	
	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

    protected void debugLog(Object log) {
    	if(isDebug) {
    		BcLogUtil.debug(log);
    	}
    }
}
