/*
 * Loads a grouped list for a query condition through an RMI request to XdtsSqlUtilRMO's
 * groupByList and shows it as a table with an extra checkbox column. The inner table panel
 * reshapes the received columns and pads every received row with false, so each row gets a select
 * cell the user can tick. getValueList then reads the value and the select flag of each row from
 * the view and returns the values of checked rows.
 */
package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgTableView;
import ext.libx.etc.model.EtcQueryCondition;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf6.rmo.XdtsSqlUtilRMO;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;

/**
 * 元のパネルと各コードのパネルで、同じModelのパネルをやり取りするための仮のパネル
 */
class XdtsTemp1 extends SwgBorderPanel {
    
    EtcQueryCondition queryCondition;
    
    XdtsControlOptionPanel parentPanel;

    /**
     * Created by the field initializer, so it exists before the constructor adds it and starts the
     * load.
     */
    IswgLoadableTablePanel tablePanel = new InnerTablePanel();
    
    public XdtsTemp1(EtcQueryCondition queryCondition, XdtsControlOptionPanel parentPanel) throws Exception {
        
        this.queryCondition = queryCondition;
        this.parentPanel = parentPanel;
        
        setBorderSize(0,0,0,0);
        add(tablePanel, BorderLayout.CENTER); // 中央にテーブルパネルを配置
        
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(XdtsSqlUtilRMO.class.getName());
        rmiReq.setMethodName("groupByList");
        rmiReq.addData(queryCondition);
        tablePanel.doLoad(rmiReq); // XdtsSqlUtilRMOのgroupByListを呼び出す
    }
    
    public class InnerTablePanel extends IswgLoadableTablePanel {
        
        public InnerTablePanel() throws Exception {
            
        }
        
        @Override
        public SwgTableView createTableView() throws Exception {
            SwgTableView tableView = super.createTableView();
            JTableHeader jTableHeader = tableView.getTableHeader();
            // Column dragging is disabled, which keeps the view positions that getValueList reads
            // by index.
            jTableHeader.setReorderingAllowed(false);
            return tableView;
        }
        
        /**
         * Expects at least two received columns. The first is widened to its table column name
         * length plus 4, so a 10-character name gives a width of 14. The second is relabelled as
         * the quantity, centered, set 6 wide and has its header value cleared.
         */
        @Override
        public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList,
                int dataSize, BcTableContext tableContext) throws Exception {
            
            // 列幅変更
            BcTableColumn tableColumn;
            MmdField mmdField;
            
            tableColumn = tableColumnList.get(0);
            mmdField = tableColumn.getMmdField();
            mmdField.columnCount = mmdField.tableColumnName.length() + 4;
            
            tableColumn = tableColumnList.get(1);
            mmdField = tableColumn.getMmdField();
            mmdField.displayName = BcWords.getInstance().quantity; // 数量
            mmdField.horizonalAlignment = SwingConstants.CENTER;
            mmdField.columnCount = 6;
            tableColumn.setHeaderValue(null);
            
            // 選択列
            tableColumn = new BcTableColumn();
            mmdField = new MmdField();
            mmdField.displayName = BcWords.getInstance().select; // 選択
            mmdField.dataClass = Boolean.class;
            mmdField.columnCount = 6;
            mmdField.horizonalAlignment = SwingConstants.CENTER;
            tableColumn.setMmdField(mmdField);
            
            // The select column is appended last, so with two received columns it sits at index 2,
            // the index getValueList reads.
            tableColumnList.add(tableColumn);
            
            super.tableColumnReceived(tableLoadTask, tableColumnList, dataSize, tableContext);
            
            // The select column is made editable only after the base class has processed the
            // columns.
            tableColumn.isEditable = true; // 選択列を編集可能にする
        }
        
        @Override
        public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
            // Each row gets a trailing false to fill the appended select column, keeping the row
            // length equal to the column count.
            for (int i = 0; i < rowList.size(); i++) {
                List row = rowList.get(i);
                row.add(false); // 選択に対して
            }
            super.rowListReceived(tableLoadTask, rowList);
        }
        
        @Override
        protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
            super.tableSelectionChanged(ev);
            if (ev.getValueIsAdjusting()) {
                return;
            }
        }
    }
    
    /**
     * Collects column 0 of each row whose select cell is true. Empty text is dropped. Text in
     * which BcStringUtil.indexOf finds a half-width or full-width space is wrapped by
     * BcStringUtil.doubleQuotation, so "A B" is quoted while "AB" is added as is. Values that are
     * not text are added through BcStringUtil.toString.
     */
    public List getValueList() throws Exception {
        List valueList = new ArrayList();
        SwgTableView tableView = tablePanel.getTableView();
        for (int i = 0; i < tableView.getRowCount(); i++) {
            Object value = tableView.getValueAt(i, 0);
            Boolean isSelected = (Boolean)tableView.getValueAt(i, 2);
            if ((value != null) && (isSelected)) {
                BcLogUtil.debug("value=" + value + " isSelected=" + isSelected);
                if (value instanceof CharSequence) {
                    CharSequence charSequence = (CharSequence)value;
                    if (!BcStringUtil.isEmpty(charSequence)) {
                        if (BcStringUtil.indexOf(charSequence.toString(), BcStringUtil.SPACE_STR, BcUnicode.FULLWIDTH_SPACE_STR) >= 0) {
                            valueList.add(BcStringUtil.doubleQuotation(charSequence.toString()));
                        } else {
                            valueList.add(charSequence);
                        }
                    }
                } else {
                    valueList.add(BcStringUtil.toString(value));
                }

            }
        }
        return valueList;
    }
    
}
