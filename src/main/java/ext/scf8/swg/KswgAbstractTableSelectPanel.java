/*
 * Base panel that loads a table from the server into a modal dialog and lets the user pick one
 * row. The picked row's id, code and name are written into the KswgMasterControl given to the
 * constructor. loadData fetches the table through RmiTableLoader, rebuilds the table view and
 * condition area, calls dataLoaded, then restores the earlier selection. A double-click or the
 * select button leads to dataSelected, which copies the values and closes the window; the clear
 * button sets all three values to null instead. showAsDialog must run before any close, because it
 * sets the window that close disposes.
 */
package ext.scf8.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 表选择 面板基类
 */
public class KswgAbstractTableSelectPanel extends SwgDecoratePanel implements ListSelectionListener {

    /**
     * Receives the chosen values and supplies the font and the column names used to find id, code
     * and name.
     */
    protected KswgMasterControl masterControl;

    /**
     * Both models are replaced on every loadData call; the column model is shared by the table
     * model and the view.
     */
    protected BcTableModel tableModel;
    protected BcTableColumnModel tableColumnModel;

    //conditionContext
    protected BcTableContext tableContext;

    /**
     * Stays null until the first loadData and is recreated on each load, which is why loadData and
     * setFont check it for null.
     */
    protected SwgTableView tableView;
    protected JScrollPane tableViewScrollPane = new JScrollPane();

    protected SwgControlPanel controlPanel;
    protected SwgButton reloadButton = new SwgButton(BcWords.getInstance().refresh);

    protected SwgButton selectButton = new SwgButton(BcWords.getInstance().select);
    protected SwgButton selectCancelButton = new SwgButton(BcWords.getInstance().clearSelection);
    protected SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

    /**
     * Request that the reload button replays through loadData.
     */
    protected RmiRequest orgReq;

    //parent
    protected Window window;

    /**
     * 构造器
     *
     * @param masterControl
     * @throws Exception
     */
    public KswgAbstractTableSelectPanel(KswgMasterControl masterControl) throws Exception {
        this.masterControl = masterControl;

        // controlPanel is created before the setFont call below, because the setFont override
        // repaints it.
        controlPanel = new SwgControlPanel();

        setFont(masterControl.getFont());

        centerPanel.setLayout(new BorderLayout());
        // The width of 10 has no effect because BorderLayout.SOUTH stretches the panel across;
        // only the 64-pixel height matters.
        controlPanel.setPreferredSize(new Dimension(10, 64));
        centerPanel.add(controlPanel, BorderLayout.SOUTH);

        selectButton.addActionListener(actionListener);
        controlPanel.add(selectButton, -1);

        selectCancelButton.addActionListener(actionListener);
        controlPanel.add(selectCancelButton, -1);

        closeButton.addActionListener(actionListener);
        controlPanel.add(closeButton, -1);
    }

    /**
     * @param rmiReq
     * @throws Exception
     */
    protected void loadData(RmiRequest rmiReq) throws Exception {

        //for SwgTableView SelectedRow
        Object preKeyObj = null;
        // Keeps the column-0 value of the selected row before the view is replaced, so the same
        // record can be selected again after the reload.
        int viewRowIdx = -1;
        if (tableView != null) {
            viewRowIdx = tableView.getSelectedRow();
            if (viewRowIdx >= 0) {
                preKeyObj = tableView.getValueAt(viewRowIdx, 0);
            }
        }

        // Fresh models each time, so rows and columns from the previous load are dropped.
        tableColumnModel = new BcTableColumnModel();
        tableModel = new BcTableModel(tableColumnModel);

        //conditionList
        tableContext = new BcTableContext();

        RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
        // tableContext is passed in so that its condition list can be read after the load.
        tableLoader.loadTable(tableModel, tableContext, rmiReq);

        //tableView
        tableView = new SwgTableView(tableModel, tableColumnModel);
        // Single selection matches valueChanged and the select button, which act only when exactly
        // one row is selected.
        tableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableView.addListSelectionListener(this);
        tableView.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent ev) {
                mouseClickedEvent(ev);
            }
        });
        tableView.setFont(getFont());

        if (tableViewScrollPane != null) {
            centerPanel.remove(tableViewScrollPane);
        }

        // A viewport holds a single view, so adding the new table replaces the previous one.
        tableViewScrollPane.getViewport().add(tableView);
        tableViewScrollPane.setFont(getFont());

        centerPanel.add(tableViewScrollPane, BorderLayout.CENTER);

        //conditionList
        northPanel.removeAll();
        // The condition area is emptied and reset to 32 pixels high before it is rebuilt for this
        // load.
        northPanel.setPreferredSize(new Dimension(8, 32));
        centerPanel.add(northPanel, BorderLayout.NORTH);

        if (tableContext.getConditionList() != null) {
            SwgTableView conditionTableView = SwgTableViewUtil.createConditionTableView(tableContext);
            conditionTableView.setSelectionBackground(new java.awt.Color(230, 230, 230));
            conditionTableView.setSelectionForeground(Color.darkGray);

            // The height covers all condition rows. For example, a row height of 16 with 3 rows
            // gives 48, placed at (8, 8) with a width of 380.
            double height = conditionTableView.getRowHeight() * conditionTableView.getRowCount();
            SwgUtil.setLocation(northPanel, conditionTableView, 8, 8, 380, height);

            // Adds the 8-pixel top offset. With 3 rows, 48 becomes 56, which exceeds the default
            // 32, so the panel grows to 56; a single 16-pixel row gives 24 and leaves it at 32.
            height += 8;
            if (height > northPanel.getPreferredSize().getHeight()) {
                northPanel.setPreferredSize(new Dimension(8, (int) height));
            }
        }

        // Runs before the selection is restored, so a restored row overrides the first-row default
        // chosen there.
        dataLoaded();

        // Lays out the replaced table, scroll pane and condition area.
        this.validate();

        //for SwgTableView SelectedRow
        if (preKeyObj != null) {
            // Looks up the remembered key in column 0 of the new model. If the record is gone, the
            // index is negative and the selection from dataLoaded stays.
            viewRowIdx = BcTableUtil.getRowIndex(tableModel, 0, preKeyObj);
            if (viewRowIdx >= 0) {
                tableView.setRowSelectionInterval(viewRowIdx, viewRowIdx);
            }
        }
    }

    /**
     * @throws Exception
     */
    protected void dataLoaded() throws Exception {
        // Makes the columns read-only, then enables select and selects row 0 only when there are
        // rows; with an empty table, select stays disabled.
        SwgTableViewUtil.setEditable(tableColumnModel, false);

        if (tableModel.getRowCount() > 0) {
            selectButton.setEnabled(true);
            tableView.setRowSelectionInterval(0, 0);
        } else {
            selectButton.setEnabled(false);
        }
    }

    /**
     * @param tableView
     */
    protected void setTableColor(SwgTableView tableView) {

        // Fixed background RGB (128, 192, 192) with dark-gray text on the given view.
        tableView.setBackground(new Color(128, 192, 192));
        tableView.setForeground(Color.darkGray);
    }

    /**
     * 事件处理
     */
    public void valueChanged(javax.swing.event.ListSelectionEvent ev) {

        // Ignores events fired while the selection is still changing and reacts only to the final
        // one.
        if (ev.getValueIsAdjusting()) {
            return;
        }

        // Select is disabled first and re-enabled only when exactly one row is selected, so
        // clearing the selection leaves it disabled.
        selectButton.setEnabled(false);

        int[] rowViewIdxs = tableView.getSelectedRows();

        if (rowViewIdxs.length > 0 && rowViewIdxs.length == 1) {//也可以：==1
            selectButton.setEnabled(true);
        }
    }

    /**
     * actionPerformed for multi-button
     *
     * @param ev
     * @throws Exception
     */
    protected void actionPerformed2(ActionEvent ev) throws Exception {

        // The superclass handles the event first; then the source is compared against each button
        // by identity.
        super.actionPerformed2(ev);

        if (ev.getSource() == this.reloadButton) {
            // Reload replays orgReq, and loadData's key restore keeps the selected record.
            loadData(orgReq);

        } else if (ev.getSource() == this.selectButton) {
            int[] rowViewIdxs = tableView.getSelectedRows();
            // Select acts only when exactly one row is selected.
            if (rowViewIdxs.length == 1) {

                dataSelected(rowViewIdxs[0]);
            }

        } else if (ev.getSource() == this.selectCancelButton) {
            // Writes null to all three master-control values before closing, so the caller sees no
            // selection.
            masterControl.setDataId(null);
            masterControl.setDataCode(null);
            masterControl.setDataName(null);
            close();

        } else if (ev.getSource() == this.closeButton) {

            close();

        }
    }

    /**
     * 事件处理
     */
    protected void mouseClickedEvent(MouseEvent ev) {
        // Only double-clicks select; single clicks are left to the table's own selection handling.
        if (ev.getClickCount() != 2) {
            return;
        }

        // rowAtPoint gives the view row under the pointer. Exceptions from dataSelected are logged
        // here because a mouse listener cannot throw checked exceptions.
        int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
        try {
            dataSelected(rowViewIdx);
        } catch (Exception ex) {
            BcLogUtil.error(ex);
        }
    }

    /**
     * 事件处理
     *
     * @param rowViewIdx
     * @throws Exception
     */
    protected void dataSelected(int rowViewIdx) throws Exception {

        // Each of the three values is found by the column name the master control supplies. When a
        // name is not found (index below 0), that value in the master control is left unchanged.
        int columnIndex;

        //dataId
        columnIndex = tableColumnModel.getIndexByTableColumnName(masterControl.getColumneName_id());
        if (columnIndex >= 0) {
            // Reads through the view with the view row index, so the value comes from the row as
            // it is displayed.
            Object dataId = tableView.getValueAt(rowViewIdx, columnIndex);
            masterControl.setDataId(dataId);
        }

        //dataCode
        columnIndex = tableColumnModel.getIndexByTableColumnName(masterControl.getColumneName_code());
        if (columnIndex >= 0) {
            Object code = tableView.getValueAt(rowViewIdx, columnIndex);
            masterControl.setDataCode(code);
        }

        //dataName
        columnIndex = tableColumnModel.getIndexByTableColumnName(masterControl.getColumneName_name());
        if (columnIndex >= 0) {
            Object name = tableView.getValueAt(rowViewIdx, columnIndex);
            masterControl.setDataName(name);
        }

        // Closes after the values are written, so the modal showAsDialog call returns with them
        // already set.
        close();
    }

    @Override
    public void setFont(Font font) {
        // The null checks let this run before the table exists. The reloadButton check also stands
        // for the other three buttons and controlPanel, which the constructor creates before
        // calling setFont.
        super.setFont(font);

        if (tableView != null) {
            tableView.setFont(font);
        }
        if (tableViewScrollPane != null) {
            tableViewScrollPane.setFont(font);
        }

        if (reloadButton != null) {
            reloadButton.setFont(font);
            selectButton.setFont(font);
            selectCancelButton.setFont(font);
            closeButton.setFont(font);

            controlPanel.repaint();
        }
    }

    /**
     * The dialog's close box ends here and closes without changing the master control.
     */
    protected void cancelButtonAction() {
        close();
    }

    public void close() {
        // window is assigned in showAsDialog, so close works only after the dialog has been shown.
        window.dispose();
    }

    /**
     * 显示为 dialog
     *
     * @param parentCompo
     * @throws Exception
     */
    public void showAsDialog(Component parentCompo) throws Exception {

        JDialog dialog = SwgUtil.createDialog(parentCompo);
        dialog.getContentPane().add(this, BorderLayout.CENTER);

        dialog.setModal(true);
        dialog.setResizable(true);
        // DO_NOTHING_ON_CLOSE together with this listener sends the close box through
        // cancelButtonAction instead of letting the dialog close by itself.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev) {
                cancelButtonAction();
            }
        });

        int fWidth;
        int fHeight;

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        // Screens at least 1024 pixels wide, for example 1280, get a 960 by 680 dialog; narrower
        // screens, for example 800, get 780 by 540.
        if (dim.getWidth() >= 1024) {
            fWidth = 960;
            fHeight = 680;
        } else {
            fWidth = 780;
            fHeight = 540;
        }

        dialog.setSize(fWidth, fHeight);
        dialog.setIconImage(AwtImageHelper.getWindowIconImage());

        // window must be set before setVisible: the dialog is modal, so setVisible blocks until
        // close disposes window.
        window = dialog;

        SwgUtil.setSelectWindow(window);
        window.setVisible(true);
    }
}
