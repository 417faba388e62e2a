/*
 * Lists import contexts fetched from the server and lets the user delete one or close the list.
 * The constructor adds the two buttons to the control area. It then starts the load with an RMI
 * request naming ImptImportContextRMO and its importContextList method. Load callbacks and
 * selection changes then decide whether delete is enabled: it is switched off when a load
 * finishes, and it is switched back on only when rows are selected and the application run mode is
 * 1.
 */
package ext.module.impt.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.impt.rmo.ImptImportContextRMO;
import ext.module.impt.stub.ImptGeneralStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class ImptImportContextListPanel extends IswgLoadableTablePanel {

	protected SwgButton deleteButton = new SwgButton(BcWords.getInstance().delete, new ImageIcon(AwtImageHelper.getImage_icon("delete_64x64.png")));
	protected SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

	public ImptImportContextListPanel() throws Exception {
		deleteButton.addActionListener(actionListener);
		tableControlPanel.addControl3(deleteButton);

		closeButton.addActionListener(actionListener);
		tableControlPanel.addControl3(closeButton);

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptImportContextRMO.class.getName());
		rmiReq.setMethodName("importContextList");

		doLoad(rmiReq);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		SwgTableView tableView = getTableView();
		BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();
		if(ev.getSource() == deleteButton) {
			// Reads the impt_import_context.id column of the selected rows. Only the first id is
			// deleted, so with several rows selected the rest are ignored, and with no ids nothing
			// happens.
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, tableColumnModel.getIndexByTableColumnName("impt_import_context.id"), true);
			if(dataIdList.size() > 0) {
				int importContextId = dataIdList.get(0);
				// The delete call goes to the stub only after the user answers Yes in the
				// confirmation dialog.
				if(JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					ImptGeneralStub.getInstance().deleteImportContext(importContextId);
				}
			}
		} else if(ev.getSource() == closeButton) {
			// close() runs first, and then the panel removes itself from its parent container.
			close();

			Container container = getParent();
			container.remove(this);
		}
	}

	@Override
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
		super.tableLoadStarted(tableLoadTask);
		tableControlPanel.setControlEnabled3(true);
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		super.tableLoadFinished(tableLoadTask, eod);
		// Keeps delete off after every load until a selection change turns it on.
		deleteButton.setEnabled(false);
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);

		// Skips the events sent while the selection is still changing, so the check runs once for
		// the settled selection.
		if(ev.getValueIsAdjusting()) {
			return;
		}

		// Disabled first, so an empty selection or any run mode other than 1 leaves delete off.
		deleteButton.setEnabled(false);
		SwgTableView tableView = getTableView();
		int[] rowViewIdxs = tableView.getSelectedRows();
		if(rowViewIdxs.length == 0) {
			return;
		}

		AfbApplication application = AfbApplication.getInstance();
		AfbApplicationContext applicationContext = application.getApplicationContext();
		if(applicationContext.runMode == 1) {
			deleteButton.setEnabled(true);
		}
	}
}
