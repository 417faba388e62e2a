/*
 * Horizontal bar of controls in numbered groups. Each group is an inner HBox with 4 between
 * controls, groups sit 16 apart, and missing groups are created on demand.
 */
package ext.lib.fx.layout;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;

/**
 * ボタン等のコントロールを横に並べるPane。
 *
 * コントロールはグループ番号ごとにまとめ、グループの間は広く空けます。
 */
public class FxControlPane extends HBox {

	//space
	private static final double CONTROL_SPACE = 4;
	private static final double GROUP_SPACE = 16;

	//groupList (index = group number)
	private List<HBox> groupList = new ArrayList<HBox>();

	public FxControlPane() {
		super(GROUP_SPACE);
		setAlignment(Pos.CENTER);
		setPadding(new Insets(4, 8, 4, 8));
	}

	public void setAlignmentPos(Pos pos) {
		setAlignment(pos);
	}

	public void addControl(Node node) {
		addControl(0, node);
	}

	public void addControl(int groupNumber, Node node) {
		// Asking for group 2 on an empty pane creates groups 0, 1 and 2 in order, so the list
		// index equals the group number and display order follows it; each group's managed flag is
		// bound to being non-empty, so empty groups take no space and add no 16 gap.
		while(groupList.size() <= groupNumber) {
			HBox group = new HBox(CONTROL_SPACE);
			group.setAlignment(Pos.CENTER);
			//empty group takes no space
			group.managedProperty().bind(Bindings.isNotEmpty(group.getChildren()));
			groupList.add(group);
			getChildren().add(group);
		}
		groupList.get(groupNumber).getChildren().add(node);
	}

	public void removeControl(Node node) {
		// Removes the node from whichever group holds it; groups remain even when left empty.
		for(HBox group : groupList) {
			group.getChildren().remove(node);
		}
	}
}
