/*
 * Table column carrying the index used to read and write its cell values and the optional MmdField
 * metadata used to render them.
 */
package ext.lib.fx.table;

import ext.base.mmd.MmdField;

import javafx.scene.control.TableColumn;

public class FxTableColumn extends TableColumn {

	public int index = -1;
	public MmdField mmdField;
	
	public FxTableColumn(String colName) throws Exception {
		super(colName);
	}

	public FxTableColumn() throws Exception {
		// Field initializers run before this body, so the header pane already exists here; only
		// this constructor shows it as the column graphic.
		this.setGraphic(tableColumnHeaderPane);
	}

	public FxTableColumnHeaderPane tableColumnHeaderPane = new FxTableColumnHeaderPane();
}
