/*
 * Turns table rows into one check box per row, and reads or sets the user's choices as an
 * enumerated string. setTableModel stores the model and the display column, clears buttonList and
 * rebuilds the boxes. Box i stays matched to row i as long as the model is not changed afterwards,
 * and both the get and set methods depend on that match. valueCollectionToEnum joins the selected
 * values, and toValueList splits a string back into values. The model starts out null, so
 * setTableModel must run before any lookup by column.
 */
package ext.scf4.swg;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgPanel;
import ext.libx.etc.util.EtcEnumStrUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * CheckBox の集合。Single Select と Multiple Selectのスーパークラス
 */
public class HswgItemSelectionPanel extends SwgPanel
{
    private static final long serialVersionUID = -4303287203864867198L;

    //============================================================
    // Attribute
    //============================================================
    /** テーブルデータ */
    protected BcTableModel tableModel;
    /** CheckBoxに表示するカラムID */
    protected int dispColumnId;
    /** ButtonList, 各行毎1Checkbox*/
    protected List<AbstractButton> buttonList;
    /**
     * LayoutType<br>
     * LEFT_TO_RIGHT_FORM
     * TOP_TO_BOTTOM_FORM
     */
    protected int layoutType;

    //============================================================
    // Constructor
    //============================================================
    /**
     * コンストラクタ
     * @throws Exception
     */
    public HswgItemSelectionPanel(int layoutType)
            throws Exception
    {
        // Kept for creatCheckBox, which builds a new SwgFormLayout from it on every rebuild.
        this.layoutType = layoutType;
        this.setOpaque(true);
        tableModel = null;
        // -1 marks that no display column has been chosen yet.
        dispColumnId = -1;
        buttonList = new ArrayList<>();
    }

    //============================================================
    // Initialization
    //============================================================
    /**
     * フォーム作成<br>
     * @param tableModel
     * @param dispColumnId CheckBoxに表示するカラムID
     * @throws Exception
     */
    public void setTableModel(BcTableModel tableModel,int dispColumnId)
            throws Exception
    {
        this.tableModel = tableModel;
        this.dispColumnId = dispColumnId;

        //Create Component
        buttonList = new ArrayList<>();
        // buttonList was replaced just above. Without that, a second call would append new boxes
        // after the old ones and break the match between rows and boxes.
        creatCheckBox();
    }
    /**
     * フォーム作成<br>
     * @param tableModel
     * @param tableColumnName
     * @throws Exception
     */
    public void setTableModel(BcTableModel tableModel,String tableColumnName)
            throws Exception
    {
        // The column name is resolved to an index by the column model, then passed to the int
        // overload.
        setTableModel(tableModel,tableModel.getTableColumnModel().getIndexByTableColumnName(tableColumnName));
    }
    /**
     * 1データ形につき、1CheckBoxを作成する
     * @throws Exception
     */
    protected void creatCheckBox()
            throws Exception
    {
        // removeAll and a new layout drop the old children and component units before the new
        // boxes are built.
        super.removeAll();
        SwgFormLayout formLayout = new SwgFormLayout(layoutType);
        this.setLayout(formLayout);

        for(int i=0;i<tableModel.getRowCount();i++){
            SwgCheckBox checkBox = new SwgCheckBox();

            Object value = tableModel.getValueAt(i,dispColumnId);
            // String.valueOf gives the text "null" for an empty cell instead of failing.
            checkBox.setText(String.valueOf(value));

            buttonList.add(checkBox);
            SwgComponentUnit componentUnit = new SwgComponentUnit(checkBox);
            // Each box is wrapped in a SwgComponentUnit and listed in table-row order.
            formLayout.componentUnitList.add(componentUnit);
        }
    }

    //============================================================
    // Get Selection
    //============================================================
    /**
     * ユーザが選んだ項目をColumnIdから返す
     * @param columnId
     * @return String
     * @throws Exception
     */
    public String getSelectedString(int columnId)
            throws Exception
    {
        // Values are collected in row order, so the result lists the selected rows from top to
        // bottom.
        List<Object> valueList = new ArrayList<>();

        for(int i=0;i<buttonList.size();i++) {
            AbstractButton button = buttonList.get(i);
            if(!button.isSelected())continue;

            Object value = tableModel.getValueAt(i,columnId);
            // Null cells in selected rows are skipped. For example, rows 0 and 2 selected with
            // values A and null give a list holding only A.
            if(value!=null) {
                valueList.add(value);
            }
        }
        String enumStr = EtcEnumStrUtil.valueCollectionToEnum(valueList);
        return enumStr;
    }

    /**
     * ユーザが選んだ項目名をcolumnNameから返す
     * @param columnName
     * @return 選択されたValue
     */
    public String getSelectedString(String columnName)
            throws Exception
    {
        // With no model, the column lookup below cannot run, so null is returned.
        if(tableModel==null){
            return null;
        }
        int columnId = tableModel.getTableColumnModel().getIndexByTableColumnName(columnName);
        return getSelectedString(columnId);
    }
    public String getSelectedString2(String columnName)
            throws Exception
    {
        // Gives the same result as getSelectedString(String), including null when no model is set.
        String value = getSelectedString(columnName);
        return value;
    }

    //============================================================
    // Set Selection
    //============================================================
    /**
     * columnIdから引数の値と合致するものを選択状態にする
     * @param columnId Column Id
     * @param enumStr 値
     * @return 選択された数
     */
    public int setSelected(int columnId,String enumStr)
            throws Exception
    {
        // The string is split once. Each row's cell, turned to text by BcStringUtil.toString, is
        // then checked against the list.
        List<String> valueStrList = EtcEnumStrUtil.toValueList(enumStr);

        for(int i=0;i<buttonList.size();i++){
            Object value = tableModel.getValueAt(i,columnId);
            String valueStr = BcStringUtil.toString(value);

            AbstractButton button = buttonList.get(i);
            // A box is checked only when its cell text exactly equals a listed item. Every other
            // box is cleared, so earlier choices do not linger.
            boolean isSelected = (valueStrList.indexOf(valueStr)>=0);
            button.setSelected(isSelected);
        }
        // This counts the parsed items, not the boxes that were checked. An item with no matching
        // row still counts, and so does a duplicate item.
        return valueStrList.size();
    }
    /**
     * columnNameから引数の値と合致するものを選択状態にする
     * @param columnName Column Name
     * @param enumStr 値
     * @return 選択された数
     */
    public int setSelected(String columnName,String enumStr)
            throws Exception
    {
        // Resolves the name through the column model, then matches the same way as the int
        // overload.
        int columnId = tableModel.getTableColumnModel().getIndexByTableColumnName(columnName);
        return setSelected(columnId,enumStr);
    }
}
