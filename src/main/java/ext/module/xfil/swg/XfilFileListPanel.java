/*
 * Panel that shows a file list loaded from the remote XfilFileListRMO "fileList" method and lets
 * the user open listed files with the desktop's associated application. The base data-view panel
 * asks this class for a condition node, a request and a table panel. The condition pane is an
 * empty flow pane, and the table panel ties the preview and print buttons to row selection.
 * Double-clicking a row, or pressing preview with rows selected, turns the id, path and name cells
 * into XfilUriEntity objects and passes them to openFile.
 */
package ext.module.xfil.swg;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.rmo.XfilFileListRMO;
import ext.scf5.swg.IswgAbstractDataViewPanel;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf5.swg.IswgPrintConditionPanel;
import ext.scf6.swg.JswgAbstractDataViewPanel_FxCondition;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.event.ListSelectionEvent;

public class XfilFileListPanel extends JswgAbstractDataViewPanel_FxCondition {
	private static final long serialVersionUID = 5883833440954133335L;

	IswgPrintConditionPanel printCondtionPane;

	public XfilFileListPanel() throws Exception {
		super(IswgAbstractDataViewPanel.Style.Default);
		// Built with tab index -1 and no previous node, so the first condition pane starts from
		// defaults.
		Parent conditionNode = createConditionNode(-1, null);
		setConditionNode(conditionNode);
	}

	@Override
	public String getTitle() throws Exception {
		return "ファイルリスト";
	}

	@Override
	protected Parent createConditionNode(int tabIndex, Node preConditionNode) throws Exception {
		InnerConditionPane conditionPane = new InnerConditionPane();

		if (preConditionNode != null) {
			InnerConditionPane pane = (InnerConditionPane) preConditionNode;
		}
		FxUtil.defaultInitialize(conditionPane);

		return conditionPane;
	}

	@Override
	protected RmiRequest createRequest() throws Exception {
		InnerConditionPane conditionPane = (InnerConditionPane) getConditionNode();
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilFileListRMO.class.getName());
		rmiReq.setMethodName("fileList");
		// The request carries a fresh Wbs1ArticleCondition as its only argument.
		rmiReq.addData(new Wbs1ArticleCondition());

		return rmiReq;
	}

	@Override
	public IswgLoadableTablePanel createTablePanel() throws Exception {
		InnerTablePanel tablePanel = new InnerTablePanel();
		return tablePanel;
	}

	class InnerConditionPane extends FxFlowPane {
		public InnerConditionPane() throws Exception {
			super(FxFlowPane.HORIZONTAL_LEFT);
		}
	}

	class InnerTablePanel extends IswgLoadableTablePanel {
		SwgButton openButton = new SwgButton(BcWords.getInstance().preview);
		SwgButton printButton = new SwgButton(BcWords.getInstance().print);

		/**
		 * Both buttons start disabled and are switched on only by tableSelectionChanged once a row
		 * is selected.
		 */
		public InnerTablePanel() throws Exception {
			setVisualSaveEnavled(true);
			openButton.addActionListener(actionListener);
			tableControlPanel.addControl3(openButton);
			openButton.setEnabled(false);

			printButton.addActionListener(actionListener);
			tableControlPanel.addControl3(printButton);
			printButton.setEnabled(false);
		}

		@Override
		protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
			super.tableSelectionChanged(ev);
			// Events fired while the selection is still adjusting are skipped, so the buttons
			// change once per finished selection. With one or more rows selected both buttons are
			// enabled; with none, both are disabled.
			if (ev.getValueIsAdjusting() == false) {
				SwgTableView tableView = getTableView();
				if (tableView.getSelectedRows().length > 0) {
					openButton.setEnabled(true);
					printButton.setEnabled(true);
				} else {
					openButton.setEnabled(false);
					printButton.setEnabled(false);
				}
			}
		}

		@Override
		protected void tableMouseClicked(MouseEvent ev) throws Exception {
			super.tableMouseClicked(ev);
			// Only an exact click count of 2 opens a file; single and triple clicks return here.
			if (ev.getClickCount() != 2) {
				return;
			}
			SwgTableView tableView = getTableView();
			int rowId = tableView.rowAtPoint(ev.getPoint());
			// Column keys are given in id, path, name order, which is the order
			// toFileAttributeList reads by index.
			List rowList = SwgTableViewUtil.getRowList(tableView, rowId, new String[] { "xfil_uri_entity.id", "xfil_uri_entity.path_", "xfil_uri_entity.name_" });
			List<XfilUriEntity> fileAttributeList = toFileAttributeList(rowList);
			openFile(fileAttributeList);
		}

		@Override
		protected void actionPerformed2(ActionEvent ev) throws Exception {
			super.actionPerformed2(ev);
			if (ev.getSource() == openButton) {
				List<XfilUriEntity> fileAttributeList = getFileAttributeList();
				openFile(fileAttributeList);
			} else if (ev.getSource() == printButton) {

			}
		}

		/**
		 * Same conversion as the double-click path, but over every selected row instead of the
		 * clicked one.
		 */
		protected List<XfilUriEntity> getFileAttributeList() throws Exception {
			SwgTableView tableView = getTableView();
			List rowList = SwgTableViewUtil.getSelectedRowList(tableView, new String[] { "xfil_uri_entity.id", "xfil_uri_entity.path_", "xfil_uri_entity.name_" });
			return toFileAttributeList(rowList);
		}

		/**
		 * Each row must be a List holding a Long id at index 0, a String path at 1 and a String
		 * name at 2; other types raise ClassCastException. The extension is derived from the name
		 * rather than read from the table. An empty row list gives an empty result.
		 */
		protected List<XfilUriEntity> toFileAttributeList(List rowList) throws Exception {
			List<XfilUriEntity> fileAttributeList = new ArrayList<>();
			for (int i = 0; i < rowList.size(); i++) {
				List row = (List) rowList.get(i);
				XfilUriEntity fileAttribute = new XfilUriEntity();
				fileAttribute.id = (Long) row.get(0);
				fileAttribute.path = (String) row.get(1);
				fileAttribute.name = (String) row.get(2);
				fileAttribute.extention = BcFileUtil.getExtention(fileAttribute.name);
				fileAttributeList.add(fileAttribute);
			}
			return fileAttributeList;
		}

		/**
		 * Files are opened one by one in collection order. Desktop.open throws if a file is
		 * missing or has no associated application, which ends the loop and leaves the later files
		 * unopened.
		 */
		protected void openFile(Collection<XfilUriEntity> fileAttributeCollection) throws Exception {
			for (XfilUriEntity fileAttribute : fileAttributeCollection) {
				// The file is rebuilt from the path as parent directory plus the name.
				File file = new File(fileAttribute.path, fileAttribute.name);
				BcLogUtil.debug("openFile:file=" + file.getPath());
				Desktop.getDesktop().open(file);
			}
		}
	}
}
