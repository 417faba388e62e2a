/*
 * Presents a list of ScrpScript as a Swing table model. There is one row per list element, in list
 * order, and five columns: column 0 gives the name, column 1 the note, and the other columns are
 * empty.
 */
package ext.module.scrp.fx;

import ext.module.scrp.model.ScrpScript;

import java.util.List;

import javax.swing.table.AbstractTableModel;

// スクリプトの一覧を表示するためのデータモデルクラスです。
public class ScrpScriptTableModel extends AbstractTableModel {

    // メンバー変数の定義

    private static final long serialVersionUID = 9189530541198471756L;
    /**
     * Held by reference, so the row count and values follow later changes made to this list.
     */
    public List<ScrpScript> scriptList;

    public ScrpScriptTableModel(List<ScrpScript> scriptList) throws Exception {
        this.scriptList = scriptList;
    }

    // テーブルの列数を返します。
    public int getColumnCount() {
        return 5;
    }

    // columnIDで指定された列クラスを取得します。
    public Class<?> getColumnClass(int columnId) {
        return Object.class;
    }

    // テーブルの行数を返します。
    public int getRowCount() {
        return scriptList.size();
    }

    // rowIDとcolumnIDで指定されたセルの値を返します。
    public Object getValueAt(int rowId, int columnId) {
        ScrpScript scrpScript =
            scriptList.get(rowId);
        Object value = null;
        switch (columnId) {
            case 0:
                value = scrpScript.name;
                break;
            case 1:
                value = scrpScript.note;
                break;
            // Columns 2 to 4 fall here and yield null.
            default:
                break;
        }
        return value;
    }
}
