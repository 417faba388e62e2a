/*
 * Helpers that build and query FxTableView tables. createColumn and createTableColumnList turn
 * BcTableColumn definitions into FxTableColumn objects, copying the model index, MmdField, header
 * text, editability, visibility and width. Every column gets the same cell value factory and its
 * own FxTableCellFactory. Cell values are read and written by model index on rows that are an
 * FxTableRow, an FxCellAccessor or a List. Lookups by table.column name go through each column's
 * MmdField. The getCellNode_ methods fill caller-supplied nodes for one cell by value type,
 * returning null when the type does not apply.
 */
package ext.lib.fx.table;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;
import ext.base.table.BcCellAttribute;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxColorUtil;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.html.util.EtcHtmlUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javafx.embed.swing.SwingNode;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

/**
 * FxTableView に係るユーティリティクラスです。<br>
 * Swing版は {@link ext.lib.swg.SwgTableViewUtil} です。
 */
public final class FxTableUtil {

	private FxTableUtil() {
		super();
	}

	// = 列 =

	/**
	 * 列モデルの並び順に列を生成して、テーブルビューに追加します。
	 *
	 * @param tableColumnModel 列モデル
	 * @param tableView テーブルビュー
	 * @param cellValueFactory セル値のファクトリ（null の場合は既定の {@link FxTableCellValueFactory}）
	 * @throws Exception 例外
	 */
	public static void createColumn(BcTableColumnModel tableColumnModel, FxTableView tableView, FxTableCellValueFactory cellValueFactory) throws Exception {
		List<BcTableColumn> bcTableColumnList = new ArrayList<BcTableColumn>();
		// Columns are taken in the column model's current order and cast to BcTableColumn, so any
		// other column type there raises ClassCastException.
		for (Object tableColumn : Collections.list(tableColumnModel.getColumns())) {
			bcTableColumnList.add((BcTableColumn) tableColumn);
		}
		tableView.getColumns().addAll(createTableColumnList(bcTableColumnList, cellValueFactory));
	}

	/**
	 * BcTableColumn のリストから FxTableColumn のリストを生成します。
	 *
	 * @param bcTableColumnList 列定義のリスト
	 * @param cellValueFactory セル値のファクトリ（null の場合は既定の {@link FxTableCellValueFactory}）
	 * @return FxTableColumn のリスト
	 * @throws Exception 例外
	 */
	public static List<FxTableColumn> createTableColumnList(List<BcTableColumn> bcTableColumnList, FxTableCellValueFactory cellValueFactory) throws Exception {
		// A null factory is replaced once, so all columns built in this call share one default
		// instance.
		if (cellValueFactory == null) {
			cellValueFactory = new FxTableCellValueFactory();
		}
		List<FxTableColumn> tableColumnList = new ArrayList<FxTableColumn>();
		for (BcTableColumn bcTableColumn : bcTableColumnList) {
			MmdField mmdField = bcTableColumn.getMmdField();

			// 見出し（HTMLの<br>は改行にする）
			String headerText = "";
			Object headerValue = bcTableColumn.getHeaderValue();
			if (headerValue != null) {
				// EtcHtmlUtil splits the header into lines, which are joined with newlines so the
				// header shows several rows; a null header stays empty.
				headerText = String.join("\n", EtcHtmlUtil.toStringList(headerValue.toString()));
			}

			FxTableColumn tableColumn = new FxTableColumn(headerText);
			// index holds the model index, which getCellValue, getColumnIndex and getCellAttribute
			// use instead of the display position.
			tableColumn.index = bcTableColumn.getModelIndex();
			tableColumn.mmdField = mmdField;
			tableColumn.setEditable(bcTableColumn.isEditable);
			tableColumn.setVisible(bcTableColumn.getVisible());

			// A positive defaultWidth wins; otherwise a field with columnCount of 0 or more gets a
			// text-field width for that many columns in the default font, and if neither gives a
			// positive width the JavaFX default width stays.
			double width = bcTableColumn.defaultWidth;
			if (width <= 0 && mmdField != null && mmdField.columnCount >= 0) {
				width = FxUtil.getTextFieldSize(FxFontUtil.getDefaultFont(), mmdField.columnCount).getWidth();
			}
			if (width > 0) {
				tableColumn.setPrefWidth(width);
			}

			tableColumn.setCellValueFactory(cellValueFactory);
			// Each column gets a new cell factory instance, unlike the shared value factory.
			tableColumn.setCellFactory(new FxTableCellFactory());
			tableColumnList.add(tableColumn);
		}
		return tableColumnList;
	}

	/**
	 * 全列の並べ替え可否を設定します。
	 *
	 * @param tableView テーブルビュー
	 * @param sortable 並べ替え可否
	 */
	public static void setSortable(TableView<?> tableView, boolean sortable) {
		// Only top-level columns are visited; columns nested inside a group column keep their
		// setting.
		for (TableColumn<?, ?> tableColumn : tableView.getColumns()) {
			tableColumn.setSortable(sortable);
		}
	}

	/**
	 * 見出しの高さを計算します。
	 *
	 * @param rowCount 見出しの行数
	 * @return 見出しの高さ
	 */
	public static double calcHeaderHeight(int rowCount) {
		double fontHeight = FxFontUtil.getTextSize(FxFontUtil.getDefaultFont(), 1).getHeight();
		double topMargin = 6;
		double bottomMargin = 6;
		double rowDiff = 6;
		// With a font height of 16, two header rows give 6 + 6 + 16*2 + 6*1 = 50, and one row
		// gives 28.
		return topMargin + bottomMargin + fontHeight * rowCount + rowDiff * (rowCount - 1);
	}

	// = セル値 =

	/**
	 * 行オブジェクトから列インデックスの値を取得します。
	 *
	 * @param row 行オブジェクト（{@link FxTableRow}、{@link FxCellAccessor} または List）
	 * @param colIndex 列インデックス（モデル上）
	 * @return 値
	 */
	public static Object getCellValue(Object row, int colIndex) {
		// A negative index, as getColumnIndex returns when no column matches, gives null, as do
		// other row types and a List shorter than the index.
		if (colIndex < 0) return null;
		if (row instanceof FxTableRow) {
			return ((FxTableRow) row).getValue(colIndex);
		} else if (row instanceof FxCellAccessor) {
			return ((FxCellAccessor) row).getCellValue(colIndex);
		} else if (row instanceof List) {
			List<?> list = (List<?>) row;
			return colIndex < list.size() ? list.get(colIndex) : null;
		}
		return null;
	}

	/**
	 * 行IDと表名.列名（MmdField.tableColumnName）を指定してセルの値を取得します。
	 *
	 * @param tableView テーブルビュー
	 * @param rowId 行ID
	 * @param tableColumnName 表名.列名
	 * @return 値（行または列が無い場合は null）
	 */
	public static Object getCellValue(FxTableView tableView, int rowId, String tableColumnName) {
		if (rowId < 0 || rowId >= tableView.getItems().size()) return null;
		// The name is turned into a model index first, so an unknown name ends in null through the
		// negative index.
		return getCellValue(tableView.getItems().get(rowId), getColumnIndex(tableView, tableColumnName));
	}

	/**
	 * セルの値を設定します。
	 *
	 * @param tableView テーブルビュー
	 * @param rowId 行ID
	 * @param colIndex 列インデックス（モデル上）
	 * @param value 値
	 */
	public static void setCellValue(TableView<?> tableView, int rowId, int colIndex, Object value) {
		// Out-of-range rows and negative columns are ignored; a List row still needs the index
		// within its size, since List.set throws otherwise.
		if (rowId < 0 || rowId >= tableView.getItems().size() || colIndex < 0) return;
		Object row = tableView.getItems().get(rowId);
		// Row types are checked in the same order as the getter, so a row that is both an
		// FxTableRow and an FxCellAccessor is written as an FxTableRow.
		if (row instanceof FxTableRow) {
			((FxTableRow) row).setValue(colIndex, value);
		} else if (row instanceof FxCellAccessor) {
			((FxCellAccessor) row).setCellValue(colIndex, value);
		} else if (row instanceof List) {
			((List<Object>) row).set(colIndex, value);
		}
	}

	/**
	 * 行IDと表名.列名を指定して、行ごとの値のリストを作成します。
	 *
	 * @param tableView テーブルビュー
	 * @param rowIds 行ID群
	 * @param tableColumnNames 表名.列名
	 * @return 行のリスト（各行は指定列の値のリスト）
	 */
	public static List<List> createRowList(FxTableView tableView, int[] rowIds, String... tableColumnNames) {
		List<List> rowList = new ArrayList<List>();
		// Rows follow the order of rowIds and values follow the order of the names; a missing row
		// or column adds null instead of being dropped.
		for (int rowId : rowIds) {
			List<Object> row = new ArrayList<Object>();
			for (String tableColumnName : tableColumnNames) {
				row.add(getCellValue(tableView, rowId, tableColumnName));
			}
			rowList.add(row);
		}
		return rowList;
	}

	/**
	 * 選択行について、表名.列名を指定して行ごとの値のリストを作成します。
	 *
	 * @param tableView テーブルビュー
	 * @param tableColumnNames 表名.列名
	 * @return 行のリスト（各行は指定列の値のリスト）
	 */
	public static List<List> createSelectedRowList(FxTableView tableView, String... tableColumnNames) {
		// Indices are copied in the order the selection model lists them.
		List<Integer> selectedIndices = tableView.getSelectionModel().getSelectedIndices();
		int[] rowIds = new int[selectedIndices.size()];
		for (int i = 0; i < rowIds.length; i++) {
			rowIds[i] = selectedIndices.get(i);
		}
		return createRowList(tableView, rowIds, tableColumnNames);
	}

	// = セルの表示ノード =

	/**
	 * セルの属性（背景色・文字色）を取得します。
	 *
	 * @param tableCell セル
	 * @return セルの属性（無い場合は null）
	 */
	public static BcCellAttribute getCellAttribute(FxTableCell tableCell) {
		// Attributes apply only when both the table and the column are the Fx subclasses; the
		// attribute table is read at the cell's index and the column's model index, and an
		// out-of-range position or a non-BcCellAttribute value gives null.
		if (!(tableCell.getTableView() instanceof FxTableView) || !(tableCell.getTableColumn() instanceof FxTableColumn)) return null;
		TableModel attributeTable = ((FxTableView) tableCell.getTableView()).getAttributeTable();
		if (attributeTable == null) return null;
		int rowId = tableCell.getIndex();
		int colIndex = ((FxTableColumn) tableCell.getTableColumn()).index;
		if (rowId < 0 || rowId >= attributeTable.getRowCount() || colIndex < 0 || colIndex >= attributeTable.getColumnCount()) return null;
		Object value = attributeTable.getValueAt(rowId, colIndex);
		return value instanceof BcCellAttribute ? (BcCellAttribute) value : null;
	}

	/**
	 * 数値のセルの表示ノードを返します（編集時は数値フィールド、参照時はラベル）。
	 *
	 * @return 表示ノード（数値でない場合は null）
	 */
	public static Node getCellNode_Number(MmdField mmdField, Class valueClass, Object cellValue, boolean isEdit, MmdRenderingConverter renderingConverter,
			Label label, FxNumberField numberField, BcCellAttribute cellAttribute) throws Exception {
		// A non-Number class returns null before any node is touched; the value itself may be
		// null.
		if (!Number.class.isAssignableFrom(valueClass)) return null;

		if (isEdit) {
			// Integer types edit with no decimals; floating-point and BigDecimal types use
			// decimalPosition, with negatives taken as 0, and take nullability from the field,
			// while other Number classes keep whatever the reused field had.
			if (BcNumberUtil.isIntegeraClass(valueClass)) {
				numberField.setDecimalDigit(0);
			} else if (BcNumberUtil.isFloatingaPointClass(valueClass) || valueClass.equals(BigDecimal.class)) {
				numberField.setDecimalDigit(Math.max(0, mmdField.decimalPosition));
				numberField.nullable = BcBooleanUtil.toBoolean(mmdField.nullable);
			}
			numberField.setValue((Number) cellValue);
			// Selecting everything lets the first keystroke replace the whole value.
			numberField.selectAll();
			return numberField;
		}
		// Outside editing, the converter formats the number and the cell attribute colors the
		// label.
		label.setText(renderingConverter.toString(mmdField, cellValue));
		setCellAttribute(label, cellAttribute);
		return label;
	}

	/**
	 * 日時のセルの表示ノード（ラベル）を返します。
	 *
	 * @return 表示ノード（日時でない場合は null）
	 */
	public static Node getCellNode_Calendar(MmdField mmdField, Class valueClass, Object cellValue, boolean isEdit, Label label, BcCellAttribute cellAttribute) throws Exception {
		// Accepts Calendar and Date classes only; isEdit is not checked, so these cells always
		// show a label.
		if (!(Calendar.class.isAssignableFrom(valueClass) || Date.class.isAssignableFrom(valueClass))) return null;

		Calendar calendar = null;
		if (cellValue instanceof Calendar) {
			calendar = (Calendar) cellValue;
		} else if (cellValue instanceof Date) {
			// Any other value, including null, leaves calendar null, and it is formatted as such.
			calendar = BcTimeUtil.toCalendar((Date) cellValue);
		}
		// An empty formatPatternWork falls back to BcTimeUtil's default formatting.
		String pattern = mmdField.formatPatternWork;
		label.setText(BcStringUtil.isEmpty(pattern) ? BcTimeUtil.toString(calendar) : BcTimeUtil.toString(calendar, pattern));
		setCellAttribute(label, cellAttribute);
		return label;
	}

	/**
	 * 真偽値のセルの表示ノードを返します（編集時はチェックボックス、参照時は Y/N のラベル）。
	 *
	 * @return 表示ノード（真偽値でない場合は null）
	 */
	public static Node getCellNode_Boolean(MmdField mmdField, Class valueClass, Object cellValue, boolean isEdit, CheckBox checkBox, Label label, BcCellAttribute cellAttribute) throws Exception {
		if (!Boolean.class.isAssignableFrom(valueClass)) return null;

		Boolean bool = (Boolean) cellValue;
		if (isEdit) {
			// A null value gives an unchecked box; the label text for null is whatever
			// BcBooleanUtil.toYN returns.
			checkBox.setSelected(Boolean.TRUE.equals(bool));
			return checkBox;
		}
		label.setText(BcBooleanUtil.toYN(bool));
		setCellAttribute(label, cellAttribute);
		return label;
	}

	/**
	 * Swingコンポーネントを値に持つセルの表示ノード（SwingNode）を返します。
	 *
	 * @return 表示ノード（JComponent でない場合は null）
	 */
	public static Node getCellNode_jComponent(MmdField mmdField, Class valueClass, Object cellValue, boolean isEdit, SwingNode swingNode) throws Exception {
		// Needs a JComponent class and a non-null value; the component becomes the SwingNode's
		// content.
		if (!JComponent.class.isAssignableFrom(valueClass) || cellValue == null) return null;

		swingNode.setContent((JComponent) cellValue);
		return swingNode;
	}

	/**
	 * 文字列のセルの表示ノードを返します（編集時はテキストフィールド、参照時はラベル）。
	 *
	 * @return 表示ノード
	 */
	public static Node getCellNode_text(MmdField mmdField, Object cellValue, boolean isEdit, Label label, TextField textField, BcCellAttribute cellAttribute) throws Exception {
		// Handles any type: null shows as empty text, and anything else through toString.
		String text = cellValue == null ? "" : cellValue.toString();
		if (isEdit) {
			textField.setText(text);
			textField.selectAll();
			return textField;
		}
		label.setText(text);
		setCellAttribute(label, cellAttribute);
		return label;
	}

	// = Private Method =

	/** 表名.列名（MmdField.tableColumnName）が一致する列のインデックス（モデル上）を返します。大文字・小文字は区別しません（製品により表名・列名の大小が異なる）。 */
	private static int getColumnIndex(TableView<?> tableView, String tableColumnName) {
		// Only top-level FxTableColumn objects with an MmdField are compared, ignoring case; the
		// first match wins, and -1 means no match.
		for (TableColumn<?, ?> tableColumn : tableView.getColumns()) {
			if (tableColumn instanceof FxTableColumn) {
				FxTableColumn fxTableColumn = (FxTableColumn) tableColumn;
				if (fxTableColumn.mmdField != null && tableColumnName.equalsIgnoreCase(fxTableColumn.mmdField.tableColumnName)) {
					return fxTableColumn.index;
				}
			}
		}
		return -1;
	}

	/** ラベルにセルの属性（背景色・文字色）を設定します（属性が無い場合は解除します）。 */
	private static void setCellAttribute(Label label, BcCellAttribute cellAttribute) throws Exception {
		// With no attribute the style is reset to empty, so a reused label drops colors from an
		// earlier cell; each color is converted from AWT only when it is set.
		String style = "";
		if (cellAttribute != null) {
			Color bgColor = cellAttribute.cellBackgroundColor == null ? null : FxColorUtil.convFromAwt(cellAttribute.cellBackgroundColor);
			Color textFillColor = cellAttribute.textFillColor == null ? null : FxColorUtil.convFromAwt(cellAttribute.textFillColor);
			style = FxCssUtil.css_BG_FG(bgColor, textFillColor);
		}
		label.setStyle(style);
	}
}
