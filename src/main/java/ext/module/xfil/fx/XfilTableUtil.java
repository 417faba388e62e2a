/*
 * Provides static helpers that add columns to a file table's tableView by pairing a column model
 * from XfilUtil with an XfilFileCellValueFactory.
 */
package ext.module.xfil.fx;

import ext.base.table.BcTableColumnModel;
import ext.lib.fx.table.FxTableUtil;
import ext.module.xfil.common.XfilUtil;

public final class XfilTableUtil {
	private XfilTableUtil() {
	}
	/**
	 * The column model and the cell factory use the same number, 1 here and 2 in set2, so the
	 * cells line up with their columns.
	 */
	public static void set1(XfilFileTablePane fileTablePane) throws Exception {
		BcTableColumnModel tableColumnModel = XfilUtil.createTableColumnModel_1();
		XfilFileCellValueFactory tableCellValueFactory = new XfilFileCellValueFactory(1);
		FxTableUtil.createColumn(tableColumnModel, fileTablePane.tableView, tableCellValueFactory);
	}
	public static void set2(XfilFileTablePane fileTablePane) throws Exception {
		BcTableColumnModel tableColumnModel = XfilUtil.createTableColumnModel_2();
		XfilFileCellValueFactory tableCellValueFactory = new XfilFileCellValueFactory(2);
		FxTableUtil.createColumn(tableColumnModel, fileTablePane.tableView, tableCellValueFactory);
	}
}
