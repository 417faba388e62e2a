/*
 * Cell factory that builds one FxTableCell for the given column; if construction throws, the
 * shared Swing exception handler gets the error and null is returned.
 */
package ext.lib.fx.table;

import ext.lib.swg.SwgUtil;

import javafx.util.Callback;

public class FxTableCellFactory<T, S> implements Callback<FxTableColumn, FxTableCell> {

	public FxTableCellFactory() throws Exception {
	}

	@Override
	public FxTableCell call(FxTableColumn tableColumn) {
		FxTableCell cell = null;
		try {
			cell = new FxTableCell(tableColumn);
		} catch (Exception ex) {
			handleException(ex);
		}
		return cell;
	}

	protected void handleException(Throwable th) {
		SwgUtil.getExceptionHandler().handleException(th, this);
	}
}
