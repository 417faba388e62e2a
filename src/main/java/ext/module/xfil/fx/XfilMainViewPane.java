/*
 * Viewer pane that places nodes in a multi-touch view area and opens itself in its own window.
 */
package ext.module.xfil.fx;

import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.libx.fx.viewer.FxxContentNode;
import ext.libx.fx.viewer.FxxMultiTouchViewPane;

import javafx.scene.Node;
import javafx.stage.Modality;
import javafx.stage.Window;

/**
 * 選択したファイル（画像など）を表示するビューワ
 */
public class XfilMainViewPane extends FxxAbstractDesktopPane {
	protected FxxMultiTouchViewPane multiTouchViewPane = new FxxMultiTouchViewPane();

	public XfilMainViewPane() throws Exception {
		setComponent();
	}

	protected void setComponent() throws Exception {
		setCenter(multiTouchViewPane);

		FxUtil.defaultInitialize(this);
	}

	/**
	 * ノードを表示に加えます（移動・回転できる）。
	 */
	public void addNode(Node node) throws Exception {
		// Each call adds another content node, so earlier nodes stay shown.
		FxxContentNode contentNode = new FxxContentNode();
		contentNode.setCenter(node);
		multiTouchViewPane.addContentNode(contentNode);
	}

	public boolean show(Window ownerWindow) throws Exception {
		// Every call builds a new stage; with an owner it is window-modal to that owner, otherwise
		// it has no owner.
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		init();

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		FxUtil.setWindowCenter(stage, 0.8f);
		stage.setTitle("Viewer");
		FxImageHelper.setStageIcon(stage);
		stage.show();
		// Returns right after showing, without waiting for the window to close, and the result is
		// always false.
		return false;
	}
}
