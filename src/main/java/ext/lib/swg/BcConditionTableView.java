/*
 * Table view for condition tables that behaves like SwgTableView but hides the vertical grid
 * lines.
 */
package ext.lib.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;

/**
 * BcConditionTable 條件表 表示
 */
class BcConditionTableView extends SwgTableView {
	private static final long serialVersionUID = 1424089518116787201L;
	
	public BcConditionTableView(BcTableModel tableModel) throws Exception {
		super(tableModel);
	}
	public BcConditionTableView(BcTableModel tableModel, BcTableColumnModel tableColumnModel) throws Exception {
		super(tableModel, tableColumnModel);
	}
	
	/**
	 * The superclass setup runs first, so turning vertical lines off here is the last word on that
	 * setting.
	 */
	protected void init() throws Exception {
		super.init();
		setShowVerticalLines(false);
	}
}
