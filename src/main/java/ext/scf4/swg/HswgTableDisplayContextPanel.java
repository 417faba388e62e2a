/*
 * Dialog body that lets the user reorder and hide a table's columns. setTargetData must run before
 * OK is pressed. It builds the editable column list from the live column model, overlays any saved
 * settings file for the title, and installs a three-column editor table. OK commits any open cell
 * edit, saves the list through HswgTableDisplayUtil and publishes the result in displayContext2.
 * Cancel leaves displayContext2 null, and both paths end in close().
 */
package ext.scf4.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTableView;
import ext.scf4.table.ScfColumnContext;
import ext.scf4.table.ScfDisplayContext;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * テーブルの表示設定画面です。<br>
 * 列ごとに表示順位と表示／非表示を編集し、OKで保存します。
 */
public class HswgTableDisplayContextPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = -2840516436287761795L;

	/** テーブルのタイトル(表示設定ファイルの名前) */
	protected String title;

	/** 元の表示設定 */
	protected ScfDisplayContext displayContextOrigin;

	/** 編集中の列の表示設定 */
	protected List<ScfColumnContext> columnContextList;

	protected SwgTableView tableView;

	/** OKで確定した表示設定(キャンセル時は null) */
	public ScfDisplayContext displayContext2;

	public HswgTableDisplayContextPanel() throws Exception {
		setBorderSize(10, 40, 8, 8);
		setLine();
		setOkButton(null);
		setCancelButton(null);
		setDescription("列の表示順位と表示／非表示を設定して下さい。", -1);
		centerPanel.setLayout(new BorderLayout());
	}

	/**
	 * 編集対象を設定します。保存済みの表示設定があれば、その内容から編集を始めます。
	 * @param tableColumnModel 対象テーブルのカラムモデル
	 * @param title テーブルのタイトル
	 * @param displayContextOrigin 元の表示設定
	 */
	public void setTargetData(BcTableColumnModel tableColumnModel, String title, ScfDisplayContext displayContextOrigin) throws Exception {
		this.title = title;
		this.displayContextOrigin = displayContextOrigin;

		// The list starts from the live column order, so a column missing from the saved file
		// keeps its current position as its index and its visibility from the model.
		columnContextList = HswgTableDisplayUtil.createColumnContextList(tableColumnModel);
		File xmlFile = HswgTableDisplayUtil.findXmlFile(title);
		if (xmlFile.exists()) {
			Map<String, ScfColumnContext> columnContextMap = HswgTableDisplayUtil.parseXml(xmlFile).columnContextMap;
			for (ScfColumnContext columnContext : columnContextList) {
				// Saved entries are matched by header text only; saved columns no longer in the
				// model are ignored.
				ScfColumnContext savedContext = columnContextMap.get(columnContext.headerValue);
				if (savedContext != null) {
					columnContext.index = savedContext.index;
					columnContext.visible = savedContext.visible;
				}
			}
			// Sorting by the restored index puts the rows in saved display order; List.sort is
			// stable, so equal indexes keep their current relative order.
			columnContextList.sort((a, b) -> Integer.compare(a.index, b.index));
		}

		// 列名・表示順位・表示 の３列
		BcTableColumnModel columnModel = new BcTableColumnModel();
		String[] displayNames = { "列名", "表示順位", "表示" };
		Class<?>[] dataClasses = { String.class, Integer.class, Boolean.class };
		int[] columnCounts = { 24, 6, 4 };
		for (int i = 0; i < displayNames.length; i++) {
			MmdField mmdField = new MmdField();
			mmdField.displayName = displayNames[i];
			mmdField.dataClass = dataClasses[i];
			mmdField.columnCount = columnCounts[i];
			BcTableColumn tableColumn = new BcTableColumn();
			tableColumn.setMmdField(mmdField);
			// Only the order and visibility columns are editable; the column name stays read-only.
			tableColumn.isEditable = i > 0;
			columnModel.addColumn(tableColumn);
		}

		tableView = new SwgTableView(new HswgColumnContextTableModel(columnContextList), columnModel);
		// Clearing first lets setTargetData be called again without stacking a second scroll pane.
		centerPanel.removeAll();
		centerPanel.add(new JScrollPane(tableView), BorderLayout.CENTER);
		centerPanel.revalidate();
	}

	/**
	 * 編集した表示設定を保存して閉じます。
	 */
	@Override
	protected void okButtonAction() throws Exception {
		// A value still held by the cell editor would otherwise be missed, because the list is
		// read right after.
		if (tableView.isEditing()) {
			tableView.getCellEditor().stopCellEditing();
		}
		ScfDisplayContext displayContext = new ScfDisplayContext();
		// Entries are keyed by header text, so a repeated header keeps only its last entry.
		displayContext.columnContextMap = HswgTableDisplayUtil.toMap(columnContextList);
		HswgTableDisplayUtil.save(title, displayContext, displayContextOrigin);

		// Set only after save returns, so if save throws the caller still sees null and applies
		// nothing.
		displayContext2 = displayContext;
		close();
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		close();
	}

	/**
	 * 画面を閉じます。
	 */
	@Override
	public void close() {
		// Disposes whichever window hosts the panel; does nothing while the panel is not yet
		// inside one.
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.dispose();
		}
	}
}
