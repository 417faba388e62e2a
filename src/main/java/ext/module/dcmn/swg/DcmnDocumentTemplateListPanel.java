/*
 * Swing panel that lists document templates loaded through the template RMO's list method, with
 * buttons to add, open, delete and close. Open and delete act on the first selected template id
 * and are disabled until a row is selected. Add and open show the template editor dialog, while
 * delete asks for confirmation before calling the stub. A double-click opens the editor for the
 * clicked row's id and reloads the list when the dialog returns true. Close removes the panel from
 * its parent container.
 */
package ext.module.dcmn.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.dcmn.rmo.DcmnDocumentTemplateRMO;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class DcmnDocumentTemplateListPanel extends IswgLoadableTablePanel {
	
	protected SwgButton addButton = new SwgButton(BcWords.getInstance().add) ;
	protected SwgButton openButton = new SwgButton(
			BcWords.getInstance().open,
			new ImageIcon(AwtImageHelper.getImage_icon("folder_opened_64x64.png") )
		) ;
	protected SwgButton deleteButton = new SwgButton(
			BcWords.getInstance().delete,
			new ImageIcon(AwtImageHelper.getImage_icon("delete_64x64.png") )
		) ;
	protected SwgButton closeButton = new SwgButton(BcWords.getInstance().close) ;
	
	/**
	 * Kept as a field so a double-click can rerun the same list request through doLoad.
	 */
	RmiRequest rmiReq = new RmiRequest() ;

	public DcmnDocumentTemplateListPanel() throws Exception {
		addButton.addActionListener(actionListener);
		tableControlPanel.addControl3(addButton);
		openButton.addActionListener(actionListener);
		tableControlPanel.addControl3(openButton);
		deleteButton.addActionListener(actionListener);
		tableControlPanel.addControl3(deleteButton);
		closeButton.addActionListener(actionListener);
		tableControlPanel.addControl3(closeButton);
		rmiReq.setClassName(DcmnDocumentTemplateRMO.class.getName() );
		rmiReq.setMethodName("getDocumentTemplateList") ;
		// Loading starts inside the constructor, after all four buttons have listeners and are
		// placed on the control panel.
		doLoad(rmiReq);

	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {

		super.actionPerformed2(ev) ;
		SwgTableView tableView = getTableView() ;
		BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel() ;

		if (ev.getSource()==addButton) {

			DcmnDocumentTemplatePanel documentTemplatePanel = new DcmnDocumentTemplatePanel() ;
			// The editor receives -1 rather than an id taken from the table.
			documentTemplatePanel.showAsDialog(-1, this );

		} else if (ev.getSource()==openButton) {

			// Finds the id column by its qualified name and collects the selected rows' ids; with
			// several rows selected only the first id is opened.
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(
				tableView, tableColumnModel.getIndexByTableColumnName("dcmn_document_template.id"), true
			) ;
			if (dataIdList.size()> 0) {
				int documentTemplateId = dataIdList.get(0);
				DcmnDocumentTemplatePanel documentTemplatePanel = new DcmnDocumentTemplatePanel() ;
				documentTemplatePanel.showAsDialog(documentTemplateId, this);
			}

		} else if (ev.getSource()==deleteButton) {
			
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(
				tableView, tableColumnModel.getIndexByTableColumnName("dcmn_document_template.id"), true
			) ;
			if (dataIdList.size()> 0) {
				// As with open, only the first selected id is deleted, and only after a YES answer
				// to the confirmation dialog.
				int documentTemplateId = dataIdList.get(0);
				int ret = JOptionPane.showConfirmDialog(
						this, "削除を実行しますか？",
						BcWords.getInstance().confirm,
						JOptionPane.YES_NO_OPTION
					) ;
				if (ret==JOptionPane.YES_OPTION) {
					DcmnDocumentTemplateStub.getInstance().deleteDocumentTemplate(documentTemplateId);
				}
			}
			
		} else if (ev.getSource()==closeButton) {

			// close runs while the panel is still attached, before it is removed from its parent.
			close() ;
			Container container = getParent() ;
			container.remove(this) ;

		}

	}

	@Override
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
		setPogressIndicator() ;
		// Turns on the control panel's buttons while rows load.
		tableControlPanel.setControlEnabled3(true);
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		// After each load, open and delete are disabled again so they wait for a new selection
		// event.
		super.tableLoadFinished(tableLoadTask, eod);
		openButton.setEnabled(false);
		deleteButton.setEnabled(false);
	}

	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		// Skips intermediate events while a selection is still being dragged and acts only on the
		// final one.
		if (ev.getValueIsAdjusting()) {
			return ;
		}

		// Buttons are reset first, so an empty selection leaves them disabled and any selected row
		// turns both on.
		openButton.setEnabled(false);
		deleteButton.setEnabled(false);

		SwgTableView tableView = getTableView() ;
		int[] rowViewIdxs = tableView.getSelectedRows();
		if (rowViewIdxs.length==0) {
			return ;
		}
		openButton.setEnabled(true);
		deleteButton.setEnabled(true);

	}

	@Override
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		super.tableMouseClicked(ev);
		// Only a click count of exactly two proceeds; single clicks and a third click (count 3)
		// are ignored.
		if (ev.getClickCount()!=2) {
			return ;
		}
		
		SwgTableView tableView = getTableView() ;
		BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel() ;

		// The row index comes from the click point on the table view, and the value is read from
		// that same view.
		int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
		int idColmnIndex = tableColumnModel.getIndexByTableColumnName("dcmn_document_template.id");
		int documentTemplateId = ((Number)tableView.getValueAt(rowViewIdx, idColmnIndex) ).intValue();
		// Ids of zero or below open nothing. The list is reloaded only when showAsDialog returns
		// true, so a dialog that returns false leaves the current rows in place.
		if (documentTemplateId>0) {
			DcmnDocumentTemplatePanel documentTemplatePanel = new DcmnDocumentTemplatePanel();
			if (documentTemplatePanel.showAsDialog(documentTemplateId, this)) {
				doLoad(rmiReq);
			}
		}

	}

}
