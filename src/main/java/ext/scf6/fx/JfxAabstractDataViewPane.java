/*
 * Builds a JavaFX search screen where each search opens a new tab holding a loaded table with a
 * control bar below it, and remembers the search-condition node for each tab. doSerch creates a
 * shared TmpControler, the control pane and the table pane, starts the load with the subclass's
 * request, and adds the result as a tab. The table pane reports row counts and loaded data back
 * through the controller and the control pane. Control-pane events come back through the
 * controller to handleEvent, which can reload the table. Subclasses supply the request, the
 * condition node and optional load or selection hooks.
 */
package ext.scf6.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.table.FxTableViewEvent;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf4.fx.HfxAbstractSearchPane;
import ext.scf4.fx.HfxLoadableTablePane;
import ext.scf4.fx.TmpControler;
import ext.scf4.fx.TmpEvent;

import java.awt.Image;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

/**
 * Fxベースのデータビュー画面
 */
public abstract class JfxAabstractDataViewPane extends HfxAbstractSearchPane implements FxTableViewEvent{

	/**
	 * Control bar used by default for each result tab, kept to a preferred height of 20.
	 */
	public class InnerTableControlPane extends JfxTableControlPane{


		public InnerTableControlPane() throws Exception{
			setPrefHeight(20);
		}

		@Override
		protected void setupControl() throws Exception{
			super.setupControl();
		}
	}


	public JfxAabstractDataViewPane() throws Exception{

	}

	/**
	 * Maps a tab content node's hashCode to the condition node that was showing when that tab was
	 * added, so the conditions can be restored when the tab is selected again.
	 */
	private Map<Integer, Node> contentMap = new HashMap<>();
	protected abstract Node createConditionNode(Node lastConditionNode) throws Exception;


	protected JfxTableControlPane tableControlPane;

	@Override
	protected void addTad(Node contentNode) throws Exception{

		// Captures the condition node before the superclass adds the tab, so the entry records the
		// conditions that produced this content.
		Node conditionNode = getConditionNode();
		contentMap.put(contentNode.hashCode(), conditionNode);

		super.addTad(contentNode);
	}

	@Override
	protected void tabSelected(Node contentNode) throws Exception{
		super.tabSelected(contentNode);

		// With no entry for this content the subclass receives null as the last condition node.
		Node conditionNode = contentMap.get(contentNode.hashCode());
		Node newConditionNode = createConditionNode(conditionNode);
		setConditionNode(newConditionNode);
	}

	@Override
	public void doSerch() throws Exception{
		FxBorderPane borderPane = new FxBorderPane();

		TmpControler tmpControler = new TmpControler();

		// The control pane must be created and stored in the field before createTablePane, because
		// InnerTablePane copies tableControlPane into its own field when it is constructed.
		tableControlPane = createTableControlPane();
		tableControlPane.setTmpControler(tmpControler);
		borderPane.setBottom(tableControlPane);

		RmiRequest rmiReq = createRequest();

		HfxLoadableTablePane loadableTablePane = createTablePane(tmpControler);
		loadableTablePane.doLoad(rmiReq);

		borderPane.setCenter(loadableTablePane);

		// Routes every event the controller raises, such as refresh or display-setting events from
		// the control bar, to this tab's own table pane.
		tmpControler.addEventHandler(ev -> handleEvent(ev, loadableTablePane));

		addTad(borderPane);
	}

	/**
	 * Only TmpEvent objects are handled; anything else returns null. A failure in handling is
	 * passed to the Swing exception handler and null is returned.
	 */
	protected Object handleEvent(Object ev, HfxLoadableTablePane loadableTablePane){
		if (ev instanceof TmpEvent){
			TmpEvent tmpEvent = (TmpEvent)ev;

			try{
				return handleEvent_L2(tmpEvent, loadableTablePane);
			}catch (Exception ex){
				SwgUtil.getExceptionHandler().handleException(ex, this);
			}
		}

		return null;
	}

	protected Object handleEvent_L2(TmpEvent ev, HfxLoadableTablePane loadableTablePane) throws Exception{
		// Type 1 comes from the refresh button and reloads with the pane's current request; for
		// any other type this method returns null without acting.
		if (ev.getEventType() == 1){
			loadableTablePane.doLoad(loadableTablePane.getRequest());
		}else if (ev.getEventType() == 2){
		}

		return null;
	}

	protected HfxLoadableTablePane createTablePane(TmpControler tmpControler) throws Exception{

		return new InnerTablePane(tmpControler);
	}


	protected JfxTableControlPane createTableControlPane() throws Exception{
		JfxTableControlPane tableOptionPane = new InnerTableControlPane();

		return tableOptionPane;
	}


	@Override
	protected void setStageOption(Stage stage) throws Exception{
		super.setStageOption(stage);

		javafx.scene.image.Image stageIcon = null;
		{
			// The icon is loaded as an AWT image and converted, because the stage only accepts
			// JavaFX images.
			Image awtImage = AwtImageHelper.getImage("document_64x64.png");
			stageIcon = FxUtil.convImage(awtImage);
		}

		stage.getIcons().add(stageIcon);
	}

	protected abstract RmiRequest createRequest() throws Exception;

	protected void tableLoadFinished(TableView tableView, BcTableColumnModel tableColumnModel, BcTableContext tableContext) throws Exception{
	}


	protected RmiAgent getAgent() throws Exception{
		return ScfClientContainer.getInstance().getAgent();
	}

	/**
	 * Table pane for one result tab, linked to its own controller and to the control bar that
	 * existed when it was built.
	 */
	public class InnerTablePane extends HfxLoadableTablePane{
		TmpControler tmpControler;
		JfxTableControlPane ownTableControlPane = tableControlPane;

		public InnerTablePane(TmpControler tmpControler) throws Exception{
			this.tmpControler = tmpControler;
		}

		@Override
		public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception{
			// After the superclass takes the rows, the item count is read on the FX platform queue
			// and written to rowCountProperty, which the control bar shows as its count text.
			super.rowListReceived(tableLoadTask, rowList);
			FxPlatform.runLater(new Runnable(){
				@Override
				public void run(){
					try{
						tmpControler.rowCountProperty.setValue(getTableView().getItems().size());
					}catch (Exception ex){
						handleException(ex);
					}
				}
			});
		}

		@Override
		public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception{
			super.tableLoadFinished(tableLoadTask, eod);
			// Copies the loaded items into a BcTableModel so the control bar can export and print
			// the same rows that are on screen.
			BcTableModel tableModel = new BcTableModel(tableColumnModel);
			tableModel.addRowList(getTableView().getItems());

			ownTableControlPane.setData(tableColumnModel, tableModel, tableContext);

			FxPlatform.runLater(new Runnable(){
				@Override
				public void run(){
					try{
						tmpControler.rowCountProperty.setValue(getTableView().getItems().size());
					}catch (Exception ex){
						handleException(ex);
					}
				}
			});

			// Calls the outer screen's hook after the control bar has the data and the final count
			// update is queued.
			JfxAabstractDataViewPane.this.tableLoadFinished(getTableView(), tableColumnModel, tableContext);
		}

		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception{
			super.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
			JfxAabstractDataViewPane.this.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
		}

		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception{
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
			JfxAabstractDataViewPane.this.rowSelected(tableView, tablePositionList, ev, doubleClicked);
		}
	}
}
