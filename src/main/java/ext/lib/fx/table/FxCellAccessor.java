/*
 * Contract for reading and writing a single value addressed by integer column id.
 */
package ext.lib.fx.table;

public interface FxCellAccessor {
	public Object getCellValue(int colId);
	public void setCellValue(int colId, Object value);
}
