/*
 * Edit pane for one task, with a datasource selector on top, an SQL editor in the center and
 * 8-pixel spacer panes at the bottom and right. setData keeps the task and fills the name field
 * and the query editor from it. storeData writes the name, the selected profile's id and the
 * editor's SQL into the given task.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsTask;

import javafx.event.ActionEvent;
import javafx.scene.layout.Pane;

public class XdtsTaskPane extends FxBorderPane {
	
	FxFlowPane topPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	Pane bottomPane = new Pane();
	Pane rightPane = new Pane();
	
	FxTextField nameTextField = new FxTextField();
	
	XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.display);
	
	XdtsSqlEditPane queryEditor = new XdtsSqlEditPane();
	
	
	/**
	 * Task given to setData; XdtsTimerTaskPane later passes this same object to storeData to
	 * collect the edits.
	 */
	XdtsTask task;
	
	public XdtsTaskPane() throws Exception {
		setComponent();
	}
	
	protected void setComponent() throws Exception {
		FxNodeUnit nodeUnit = new FxNodeUnit(datasourcePane);
		topPane.addNodeUnit(nodeUnit);
		topPane.setPrefHeight(40);
		setTop(topPane);
		
		bottomPane.setPrefHeight(8);
		setBottom(bottomPane);
		
		rightPane.setPrefWidth(8);
		setRight(rightPane);
		
		setCenter(queryEditor);
		
		FxUtil.defaultInitialize(this);
	}
	
	public void setData(XdtsTask task) throws Exception {
		this.task = task;
		nameTextField.setText(task.name);
		
		queryEditor.setSql(task.query);
	}
	
	public void storeData(XdtsTask task) throws Exception {
		task.name = nameTextField.getText();
		// The profile id comes from the datasource pane's current choice rather than from the
		// task.
		XdtsProfile profile = datasourcePane.getProfile();
		task.profileId = profile.getDataId();
		
		task.query = queryEditor.getSql();
	}
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}
}
