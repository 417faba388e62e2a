/*
 * Shows an analysis result in its own window: a tab on the left lists one row per group of the
 * result's uriEntityMap, and selecting a row fills the right-hand area with every entity of that
 * group. setData must run before a row can be selected, because setKey reads the stored
 * analysisResult. show must run before close, which uses the stage that show creates. The group
 * table and the detail table are the two inner subclasses of XfilFileTablePane, set up with modes
 * 2 and 1.
 */
package ext.module.xfil.fx;

import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XfilResultPane extends FxxAbstractDesktopPane {
	SplitPane splitPane1 = new SplitPane();
	FxTabPane tabPane1 = new FxTabPane();
	SplitPane splitPane2 = new SplitPane();
	FxBorderPane borderPane1 = new FxBorderPane();
	protected Button executeButton;
	protected Button cancelButton;
	protected Button selectAllButton;
	protected Button notSelectAllButton;
	protected Stage stage;

	XfilAnalysisResult analysisResult;

	public XfilResultPane() throws Exception {
		setComponent();
	}
	protected void setComponent() throws Exception {
		// Center
	    splitPane2.setOrientation(Orientation.HORIZONTAL);
	    splitPane1.getItems().addAll(tabPane1, splitPane2);
	    splitPane1.setDividerPositions(0.20f, 0.80f);

	    // This call replaces the HORIZONTAL orientation set above, so the later VERTICAL value is
	    // the one in effect.
	    splitPane2.setOrientation(Orientation.VERTICAL);
	    splitPane2.getItems().addAll(borderPane1);
	    // The second setDividerPositions call on splitPane1 replaces the values given after the
	    // addAll above.
	    splitPane1.setDividerPositions(0.70f, 0.30f);

	    setCenter(splitPane1);

		FxUtil.defaultInitialize(this);
	}

	/**
	 * A negative locate appends the tab and selects it. Any other value inserts the tab at that
	 * index without changing the selection, and an index past the tab count makes the insert
	 * throw. Tabs cannot be closed.
	 */
	public void addTab(Node node, int locate) throws Exception {
		Tab tab = new Tab();
		tab.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));
		tab.setContent(node);
		tab.closableProperty().set(false);
		if (locate < 0) {
			tabPane1.getTabs().add(tab);
			tabPane1.getSelectionModel().select(tab);
		} else {
			tabPane1.getTabs().add(locate, tab);
		}
	}

	public void setData(XfilAnalysisResult analysisResult) throws Exception {
		// Kept so that setKey can later look up groups in the same map.
		this.analysisResult =analysisResult;
		ObservableList<XfilUriEntity> tableItems = FXCollections.observableArrayList();
		Set entrySet = analysisResult.uriEntityMap.entrySet();
        Iterator iterator1 = entrySet.iterator();
        while(iterator1.hasNext()) {
            Map.Entry mapEntry1 = (Map.Entry)iterator1.next();
            List<XfilUriEntity> uriEntityList = (List)mapEntry1.getValue();
            // The first entity stands for its group, and its childCount is overwritten with the
            // list size, so a list of three entities gives one row with childCount 3; an empty
            // list would make get(0) throw.
            XfilUriEntity uriEntity = uriEntityList.get(0);
            uriEntity.childCount = uriEntityList.size();
            tableItems.add(uriEntity);
        }

		XfilUtil.createTableColumnModel_2();

		InnerFileTablePane1 fileTablePane = new InnerFileTablePane1();
		fileTablePane.setData(tableItems, 2);
	    // Inserted at index 0, so addTab does not select this tab.
	    addTab(fileTablePane, 0);
	}
	protected void setKey(String key) throws Exception {
		// A key that is not in the map gives a null list, which makes the loop throw; the new
		// table replaces any earlier one in borderPane1.
		List<XfilUriEntity> uriEntityList = analysisResult.uriEntityMap.get(key);
		ObservableList<XfilUriEntity> tableItems = FXCollections.observableArrayList();
        for (int ii = 0; ii < uriEntityList.size(); ii ++) {
            XfilUriEntity uriEntity = uriEntityList.get(ii);
            tableItems.add(uriEntity);
        }

		XfilUtil.createTableColumnModel_1();

		InnerFileTablePane2 fileTablePane = new InnerFileTablePane2();
		fileTablePane.setData(tableItems, 1);
	    borderPane1.setCenter(fileTablePane);
	}
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// Both buttons only close the window.
		if (ev.getSource() == this.executeButton) {
			this.close();
		} else if (ev.getSource() == this.cancelButton) {
			this.close();
		}
	}
    public void close() {
    	this.stage.close();
    }
	/**
	 * Each call creates a new stage and replaces the stored one; given an owner, the window is
	 * window-modal. stage.show does not wait for the window to close, and false is returned in
	 * every case.
	 */
	public boolean show(Window ownerWindow) throws Exception {
        stage = new FxStage();
        if (ownerWindow != null) {
            stage.initModality(Modality.WINDOW_MODAL);
            stage.initOwner(ownerWindow);
        }
		init();
        stage.setOnShown(new EventHandler<WindowEvent>() {
            public void handle(WindowEvent ev) {
            }
        });

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		FxUtil.setWindowCenter(stage, 0.8f);
		stage.setTitle("同じファイル！");

		stage.show();
        return false;
	}

	class InnerFileTablePane1 extends XfilFileTablePane {
		public InnerFileTablePane1() throws Exception {
		}
		@Override
		protected void rowSelectionChanged(Number prevRowIndex, Number nextRowIndex) throws Exception {
			super.rowSelectionChanged(prevRowIndex, nextRowIndex);
	        XfilUriEntity uriEntity = getlUriEntity(nextRowIndex.intValue());
	        // The selected row's entity is turned back into a key by XfilUtil.createKey, which
	        // must match the keys of uriEntityMap for setKey to find the group.
	        XfilResultPane.this.setKey(XfilUtil.createKey(uriEntity));
		}
	}
	class InnerFileTablePane2 extends XfilFileTablePane {
		public InnerFileTablePane2() throws Exception {
		}
	    @Override
	    protected void rowSelectionChanged(Number prevRowIndex, Number nextRowIndex) throws Exception {
	    	super.rowSelectionChanged(prevRowIndex, nextRowIndex);
	    }
	}
}
