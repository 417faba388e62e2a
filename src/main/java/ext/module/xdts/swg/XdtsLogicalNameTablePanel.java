/*
 * Shows a profile's words in an editable four-column table of code, language, value and note, with
 * buttons to add rows, delete the selected rows and select all rows. setData builds a new column
 * model, table model and view on each call and puts the view into the scroll pane, so the buttons
 * work only after setData has run. The inner table model wraps the given list directly, so cell
 * edits, added rows and deleted rows change that list and its word objects, which the outer panel
 * later reads back through the model. The inner view enables the delete button only while at least
 * one row is selected.
 */
package ext.module.xdts.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcISO;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * XDTS物理論理テーブルパネル
 */
class XdtsLogicalNameTablePanel extends SwgBorderPanel {
  // テーブルコントロールパネル
  SwgControlPanel controlPanel = new SwgControlPanel();
  //行追加ボタン
  SwgButton addRowButton = new SwgButton(BcWords.getInstance().addRow, new ImageIcon(AwtImageHelper.getImage_icon("add_64x64.png")));
  //行削除ボタン
  SwgButton deleteRowButton = new SwgButton(BcWords.getInstance().deleteRow, new ImageIcon(AwtImageHelper.getImage_icon("delete_64x64.png")));
  //全行選択ボタン
  SwgButton selectAllButton = new SwgButton(BcWords.getInstance().selectAll, new ImageIcon(AwtImageHelper.getImage_icon("table_selection_all_64x64.png")));
  //テーブルカラムモデル
  BcTableColumnModel tableColumnModel;
  //テーブルモデルインスタンス
  BcTableModel tableModel;
  //テーブルビュー
  SwgTableView tableView;
  //テーブルスクロールペイン
  JScrollPane tableScrollPane = new JScrollPane();

  /**
   * コンストラクタ
   */
  public XdtsLogicalNameTablePanel() throws Exception {
    // The button bar sits below the table; the scroll pane stays empty until setData supplies a
    // view.
    add(controlPanel, BorderLayout.SOUTH);
    add(tableScrollPane, BorderLayout.CENTER);

    //行追加
    addRowButton.addActionListener(actionListener);
    controlPanel.add(addRowButton, -1);

    //行削除
    deleteRowButton.addActionListener(actionListener);
    controlPanel.add(deleteRowButton, -1);

    //全行選択
    selectAllButton.addActionListener(actionListener);
    controlPanel.add(selectAllButton, -1);
  }

  /**
   * データを設定する
   * @param wordList
   * @throws Exception
   */
  public void setData(List<EtcWord> wordList) throws Exception {
    //カラムモデル生成
    tableColumnModel = XdtsUtil.createWordTableColumnModel();
    //テーブルモデル生成
    tableModel = new InnerTableModel(tableColumnModel, wordList);
    //ビュー生成
    tableView = new InnerTableView(tableModel, tableColumnModel);
    tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    tableView.setRowHeight(SwgTableViewUtil.ROW_HEIGHT + 2);

    // Clearing the viewport first drops the view from any earlier setData call so that only the
    // new table is shown.
    tableScrollPane.getViewport().removeAll();
    tableScrollPane.getViewport().add(tableView);
  }

  /**
   * アクション時処理を実装する
   */
  @Override
  protected void actionPerformed2(ActionEvent ev) throws Exception {
    super.actionPerformed2(ev);

    //(1)行追加ボタン
    if (ev.getSource() == addRowButton) {
      // The override ignores its row argument, so null is enough to append a blank word.
      tableModel.addRow(null);
      // The row index equal to the row count lies past the last row, and JTable places that
      // rectangle at the table's bottom edge, so the view scrolls to show the new row.
      tableView.scrollRectToVisible(tableView.getCellRect(tableView.getRowCount(), 0, true));
    }
    //(2)行削除ボタン
    else if (ev.getSource() == deleteRowButton) {
      int[] selectedRows = tableView.getSelectedRows();
      List[] rows = tableModel.removeRows(selectedRows);
      BcLogUtil.debug(new StringBuilder("deleted rows.lengt=").append(rows.length).toString());
    }
    //(3)全行選択ボタン
    else if (ev.getSource() == selectAllButton) {
      tableView.selectAll();
    }
  }

  /**
   * テーブルモデル
   */
  class InnerTableModel extends BcTableModel {
    private static final long serialVersionUID = 5243014823197725200L;
    List<EtcWord> wordList;

    /**
     * コンストラクタ
     * @param tableColumnModel
     * @param wordList
     * @throws Exception
     */
    public InnerTableModel(BcTableColumnModel tableColumnModel, List<EtcWord> wordList) throws Exception {
      super(tableColumnModel);
      this.wordList = wordList;

    }

    /**
    * 行数を返却する
    */
    @Override
    public int getRowCount() {
      return  wordList.size();
    }

    /**
     * カラムにある値を返却する
     */
    @Override
    public  Object getValueAtModel(int rowModelId, int columnModelId) {
      // Columns 0 to 3 map to code, language, value and note; any other column index gives null.
      EtcWord word = wordList.get(rowModelId);

      Object value = null;

      switch (columnModelId) {
      //論理名
      case 0:
        value = word.code;
        break;
      //言語
      case 1:
        value = word.lang;
        break;
      //語句
      case 2:
        value = word.value;
        break;
      //備考
      case 3:
        value = word.note;
        break;
      }

      return value;
    }

    /**
     * カラムに値を設定する
     */
    @Override
    public  Object setValueAtModel(Object newValue, int rowModelId, int columnModelId) {
      // Returns the previous value of the edited field; for a column outside 0 to 3 the word is
      // left unchanged and null is returned, and a non-String value throws ClassCastException.
      EtcWord word = wordList.get(rowModelId);

      Object oldValue = null;

      switch (columnModelId) {
      //論理名
      case 0:
        oldValue = word.code;
        word.code = (String) newValue;
        break;
      //言語
      case 1:
        oldValue = word.lang;
        word.lang = (String) newValue;
        break;
      //語句
      case 2:
        oldValue = word.value;
        word.value = (String) newValue;
        break;
      //備考
      case 3:
        oldValue = word.note;
        word.note = (String) newValue;
        break;
      }

      return oldValue;
    }

    /**
     * 行を追加する
     */
    @Override
    public int addRow(List row) {
      // 排他制御
      synchronized (tableColumnModel) {
        EtcWord word = new EtcWord();
        // New rows start with the Japanese ISO 639-1 code, so only code and value need typing
        // before the save check accepts the row.
        word.lang = BcISO.ISO_639_1.Japanese.code;
        wordList.add(word);

        // After the append the new row is the last index, so with three words already present it
        // gets row id 3.
        int rowId = getRowCount() - 1;

        // インデクサに行を追加する
        if (indexer != null) {
          indexer.addIndex(1);
        }

        // テーブル更新通知
        fireTableRowsInserted(rowId, rowId);

        return rowId;
      }
    }

    /**
     * 行を削除する
     */
    @Override
    public List removeRow(int rowId) {
      // 排他制御
      synchronized (tableColumnModel) {
        // 表示行位置から入力行位置を抽出
        int rowModelId = toRowModelId(rowId);

        // The list is indexed by model position, so the converted id is used here while the
        // indexer and the change event below use the view position.
        wordList.remove(rowModelId);

        // インデクサから行を削除する
        if (indexer != null) {
          indexer.removeIndex(rowId, rowId);
        }
      }

      // テーブル更新通知
      fireTableRowsDeleted(rowId, rowId);

      // Returns null rather than the removed row's values.
      return null;
    }
  }

  /**
   * テーブルビュー
   */
  class InnerTableView extends SwgTableView {
    /**
     * コンストラクタ
     * @param tableModel
     * @param tableColumnModel
     * @throws Exception
     */
    public InnerTableView(TableModel tableModel, TableColumnModel tableColumnModel) throws Exception {
      super(tableModel, tableColumnModel);
    }

    @Override
    public  void valueChanged(ListSelectionEvent ev) {
      super.valueChanged(ev);

      // 選択調整中はスルー
      if (ev.getValueIsAdjusting()) {
        // Events fired while a selection is still being dragged are ignored, so the button state
        // is updated once per finished selection.
        return;
      }

      deleteRowButton.setEnabled(false);

      // tableView is the outer panel's field, which setData points at this view, so the selection
      // is read from the table now on screen.
      int[] selectedRowIds = tableView.getSelectedRows();

      // 選択行がある場合のみ行削除を有効にする
      if (selectedRowIds.length > 0) {
        deleteRowButton.setEnabled(true);
      }
    }
  }
}
