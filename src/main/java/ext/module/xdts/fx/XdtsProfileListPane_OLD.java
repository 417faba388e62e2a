/*
 * Older profile list that fetches all profiles from XdtsProfileStub and stacks one
 * XdtsProfileRowPane per profile in a vertical flow pane. The flow pane sits on top of an empty
 * pane inside a StackPane.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

class XdtsProfileListPane_OLD extends FxDecoratePane {
	StackPane stackPane = new StackPane();
	Pane dumyPane = new Pane();
	FxFlowPane tableBodyPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	List<XdtsProfile> profileList;
	public XdtsProfileListPane_OLD() throws Exception {
		setCenter(stackPane);
		// Children are added one at a time, so the empty pane sits below and the row pane stays on
		// top in the stack.
		stackPane.getChildren().addAll(new Node[]{dumyPane});
		stackPane.getChildren().addAll(new Node[]{tableBodyPane});
	}
	public void doLoad() throws Exception {
		profileList = XdtsProfileStub.getInstance().getProfileList();
		BcLogUtil.debug("doLoad:プロファイル数=" + profileList.size());
		// Existing rows are removed first so that calling doLoad again does not duplicate rows.
		tableBodyPane.removeAll();
		for (int i = 0; i < profileList.size(); i++) {
			XdtsProfile profile = profileList.get(i);
			// Every row pane gets this list as its parent and the same argument 1.
			XdtsProfileRowPane profileRowPane = new XdtsProfileRowPane(this, 1);
			profileRowPane.setProfile(profile);
			FxNodeUnit nodeUnit = new FxNodeUnit(profileRowPane);
			tableBodyPane.addNodeUnit(nodeUnit);
		}
	}
	public void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);
	}
}
