/*
 * Shows the import definition index rows in a loadable table and lets the user add, open or delete
 * a row, double-click a row to edit it, or close the panel. One RmiRequest is built in the
 * constructor with the ImptDefineIndexRMO class name and the method "defineIndexTable". That
 * request is passed to doLoad for the first load and reused for each later reload. Editing goes
 * through a modal ImptDefineIndexPanel, and its showAsDialog result decides whether to reload.
 */
package ext.module.impt.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.impt.rmo.ImptDefineIndexRMO;
import ext.module.impt.stub.ImptGeneralStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class ImptDefileIndexListPanel extends IswgLoadableTablePanel {

	protected SwgButton addButton = new SwgButton(BcWords.getInstance().add);// 追加
	protected SwgButton openButton = new SwgButton(BcWords.getInstance().open, new ImageIcon(AwtImageHelper.getImage_icon("folder_opened_64x64.png")));// 開く
	protected SwgButton deleteButton = new SwgButton(BcWords.getInstance().delete, new ImageIcon(AwtImageHelper.getImage_icon("delete_64x64.png")));// 削除
	protected SwgButton closeButton = new SwgButton(BcWords.getInstance().close);// 閉じる

	RmiRequest rmiReq;

	/**
	 * {@link ImptDefileIndexListPanel}のインスタンスを生成します。
	 * 
	 * @throws Exception 例外
	 */
	public ImptDefileIndexListPanel() throws Exception {
		// 追加
		addButton.addActionListener(actionListener);
		// All four buttons share the inherited actionListener, and actionPerformed2 tells them
		// apart by comparing the event source.
		tableControlPanel.addControl3(addButton);

		// 開く
		openButton.addActionListener(actionListener);
		tableControlPanel.addControl3(openButton);

		// 削除
		deleteButton.addActionListener(actionListener);
		tableControlPanel.addControl3(deleteButton);

		// 閉じる
		closeButton.addActionListener(actionListener);
		tableControlPanel.addControl3(closeButton);

		// Kept in a field so that add, delete and double-click editing can call doLoad again with
		// the same request.
		rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptDefineIndexRMO.class.getName());
		rmiReq.setMethodName("defineIndexTable");
		doLoad(rmiReq);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();
		if (ev.getSource() == addButton) {

			ImptDefineIndexPanel defineIndexPanel = new ImptDefineIndexPanel();
			// An id of -1 makes the editor start a new record. showAsDialog returns true only
			// after a completed OK, so cancelling leaves the table as it is.
			if (defineIndexPanel.showAsDialog(-1, this)) {
				doLoad(rmiReq);
			}

		} else if (ev.getSource() == openButton) {
			// The id column is found by its name, so the column order does not matter. Only the
			// first selected id is used, even when several rows are selected.
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("impt_define_index.id"), true);
			// With no selected id, nothing happens.
			if (dataIdList.size() > 0) {
				int defineIndexId = dataIdList.get(0).intValue();
				ImptDefineIndexPanel defineIndexPanel = new ImptDefineIndexPanel();
				defineIndexPanel.showAsDialog(defineIndexId, this);
			}
		} else if (ev.getSource() == deleteButton) {
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("impt_define_index.id"), true);
			if (dataIdList.size() > 0) {
				int importDefineId = dataIdList.get(0).intValue();
				// Only an explicit YES deletes. NO, or closing the confirm dialog, returns without
				// calling the stub or reloading.
				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					ImptGeneralStub.getInstance().deleteDefineIndex(importDefineId);
					doLoad(rmiReq);
				}
			}
		} else if (ev.getSource() == closeButton) {
			close();
			Container container = getParent();
			container.remove(this);
		}
	}

	@Override
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
		super.tableLoadStarted(tableLoadTask);

		// A load replaces the rows, so the row-dependent buttons stay disabled until
		// tableSelectionChanged sees a new selection.
		openButton.setEnabled(false);
		deleteButton.setEnabled(false);

		tableControlPanel.setControlEnabled3(true);
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		// Events fired while the selection is still adjusting are skipped, so the buttons are
		// updated once per finished change.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		openButton.setEnabled(false);
		deleteButton.setEnabled(false);

		SwgTableView tableView = getTableView();

		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length == 0) {
			return;
		}

		// Any non-empty selection, including several rows, enables both buttons.
		openButton.setEnabled(true);
		deleteButton.setEnabled(true);

	}

	@Override
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		super.tableMouseClicked(ev);
		if (ev.getClickCount() != 2) {
			return;
		}

		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();

		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		int idColmnIndex = tableColumnModel.getIndexByTableColumnName("impt_define_index.id");
		// The id cell is read through Number. Rows whose id is zero or negative are ignored.
		int defineIndexId = ((Number) tableView.getValueAt(rowViewIdx, idColmnIndex)).intValue();
		if (defineIndexId > 0) {

			ImptDefineIndexPanel defineIndexPanel = new ImptDefineIndexPanel();
			if (defineIndexPanel.showAsDialog(defineIndexId, this)) {
				doLoad(rmiReq);
			}

		}
	}

}
