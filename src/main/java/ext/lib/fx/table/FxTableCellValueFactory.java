/*
 * Value factory that reads a row's cell through FxTableUtil using the FxTableColumn index and
 * wraps the result in a fixed observable.
 */
package ext.lib.fx.table;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class FxTableCellValueFactory implements Callback<TableColumn.CellDataFeatures<Object, Object>, ObservableValue<Object>> {

	@Override
	public ObservableValue call(TableColumn.CellDataFeatures<Object, Object> p) {
		ObservableValue value = null;

		TableColumn inColumn = p.getTableColumn();

		// Columns of any other type get a null observable.
		if (inColumn instanceof FxTableColumn) {
			FxTableColumn column = (FxTableColumn) inColumn;

			value = getCellValue(column, p.getValue());

		}

		return value;

	}

	public ObservableValue getCellValue(FxTableColumn column, Object value) {

		Object cellValue = FxTableUtil.getCellValue(value, column.index);
		ObservableValue observableValue = null;
		// A null cell value yields a null observable rather than a wrapper holding null; a
		// non-null value is wrapped once and does not follow later changes in the row.
		if (cellValue != null) {
			observableValue = new ReadOnlyObjectWrapper(cellValue);
		}

		return observableValue;
	}
}
