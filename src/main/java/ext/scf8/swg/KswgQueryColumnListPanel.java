/*
 * Modal dialog that loads one query's column list from the server, lets the user edit each
 * column's view index, and saves the whole list back on OK. showAsDialog calls init to load the
 * table and build the view, then shows the dialog. queryId must be set before that, since init
 * sends it in the request. OK and cancel both close the window, but only OK writes data.
 */
package ext.scf8.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;
import ext.scf8.model.KscfQueryColumn;
import ext.scf8.rmo.KscfQueryColumnRMO;
import ext.scf8.stub.KscfQueryColumnStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class KswgQueryColumnListPanel extends SwgDecoratePanel {

    private static final long serialVersionUID = 3055295059394074892L;

    /**
     * Id of the query whose columns are listed; init reads it and every saved row receives it.
     */
    public int queryId;

    protected BcTableModel tableModel;
    protected SwgTableView tableView;
    protected JScrollPane tableScrollPane = new JScrollPane();

    protected Window window;

    /**
     * 构造器
     *
     * @throws Exception
     */
    public KswgQueryColumnListPanel() throws Exception {
        this.setLine();

        this.setOkButton(BcWords.getInstance().completion);
        this.setCancelButton(BcWords.getInstance().cancel);
    }

    protected void init() throws Exception {
        RmiRequest rmiReq = new RmiRequest();

        // The request names the remote class and method, with queryId as its only argument.
        rmiReq.setClassName(KscfQueryColumnRMO.class.getName());
        rmiReq.setMethodName("queryColumnList");

        rmiReq.addData(this.queryId);

        RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
        this.tableModel = new BcTableModel();

        // The loader is given the monitor, and sync waits until loading finishes, so the column
        // model exists before view_index is looked up below.
        BcMonitor mon = new BcMonitor();//非阻塞 用于异步执行 mon.sync
        tableLoader.loadTable(this.tableModel, null, rmiReq, mon);

        //同步
        mon.sync();

        BcTableColumn tableColumn = tableModel.getTableColumnModel().getColumn("frwk_query_column.view_index");
        // Marks the view_index column editable so the user can change it in the table.
        tableColumn.isEditable = true;

        this.tableView = new SwgTableView(this.tableModel, this.tableModel.getTableColumnModel());
        this.tableScrollPane.getViewport().add(this.tableView);

        this.centerPanel.setLayout(new BorderLayout());

        this.centerPanel.add(this.tableScrollPane, BorderLayout.CENTER);
    }

    @Override
    protected void okButtonAction() throws Exception {
        // Every row is saved, changed or not. Column 0 is read as the column name string and
        // column 1 as the view index number, so the loaded table must keep that column order.
        List<KscfQueryColumn> queryColumnList = new ArrayList<>();

        for (int i = 0; i < this.tableModel.getRowCount(); i++) {
            KscfQueryColumn queryColumn = new KscfQueryColumn();
            queryColumn.queryId = this.queryId;
            queryColumn.columnName = (String) this.tableModel.getValueAt(i, 0);
            // For example, a cell holding 3 becomes viewIndex 3; any Number subtype is accepted
            // through intValue.
            queryColumn.viewIndex = ((Number) this.tableModel.getValueAt(i, 1)).intValue();

            queryColumnList.add(queryColumn);
        }

        // The whole list goes to the server in one call before closing. If the call throws, close
        // is skipped and the dialog stays open.
        KscfQueryColumnStub.getInstance().putQueryColumn(queryColumnList);

        this.close();
    }

    @Override
    protected void cancelButtonAction() throws Exception {
        this.close();
    }

    @Override
    public void close() throws Exception {
        // window is set in showAsDialog, so close relies on the dialog having been shown.
        this.window.dispose();
    }

    /**
     * 显示为 dialog
     *
     * @throws Exception
     */
    public void showAsDialog(Component parentCompo) throws Exception {

        // init runs first, so the data loads before the dialog appears, and a failure there opens
        // no dialog.
        this.init();

        JDialog dialog = SwgUtil.createDialog(parentCompo);
        dialog.getContentPane().add(this, BorderLayout.CENTER);

        dialog.setModal(true);
        dialog.setResizable(true);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // The close box calls close. Since this handler cannot throw, failures are logged and
        // shown in an error dialog.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev) {
                try {
                    KswgQueryColumnListPanel.this.close();
                } catch (Exception ex) {
                    BcLogUtil.error(ex);

                    JOptionPane.showMessageDialog(null, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        dialog.setIconImage(AwtImageHelper.getWindowIconImage());

        // Assigned before setVisible, which blocks on this modal dialog until close disposes it.
        this.window = dialog;

        SwgUtil.setCenter(this.window, 840, 680);
        this.window.setVisible(true);
    }
}
