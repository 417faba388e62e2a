/*
 * Supplies JavaFX table cell values for XfilUriEntity rows. The mode chosen at construction picks
 * the column layout: mode 1 shows path, name, formatted size, extension and short01, and mode 2
 * shows name, formatted size and child count. An unknown mode or column index yields a wrapper
 * around null.
 */
package ext.module.xfil.fx;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.table.FxTableCellValueFactory;
import ext.lib.fx.table.FxTableColumn;
import ext.module.xfil.model.XfilUriEntity;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;

public class XfilFileCellValueFactory extends FxTableCellValueFactory {
	
	int mode;

	public XfilFileCellValueFactory(int mode) {
		this.mode = mode;
	}
	
	@Override
	public ObservableValue getCellValue(FxTableColumn tableColumn, Object item) {
		XfilUriEntity uriEntity =(XfilUriEntity)item;
		Object value =null;
		
		switch(mode) {
		case 1:
			value = getCellValue1(tableColumn,uriEntity);
			break;
		case 2:
			value = getCellValue2(tableColumn,uriEntity);
			break;
		}
		
		return new ReadOnlyObjectWrapper(value);
	}
	
	
	protected Object getCellValue1(FxTableColumn tableColumn, XfilUriEntity uriEntity) {
		Object value =null;
		switch(tableColumn.index) {
			case 0:
				value = createPath(uriEntity);
				break;
			case 1:
				value = uriEntity.name;
				break;
			case 2:
				try{
					// If size formatting throws, the error is logged and the cell stays null.
					value = BcNumberUtil.toString(uriEntity.size);
				}
				catch(Exception ex) {
					BcLogUtil.error(ex);
				}
				break;
			case 3:
				value = uriEntity.extention;
				break;
			case 4:
				value = uriEntity.short01;
				break;
		}
		
		return value;
	}

	public Object getCellValue2(FxTableColumn tableColumn, XfilUriEntity uriEntity) {
		Object value =null;
		switch(tableColumn.index) {
			case 0:
				value = uriEntity.name;
				break;
			case 1:
				try{
					value = BcNumberUtil.toString(uriEntity.size);
				}
				catch(Exception ex) {
					BcLogUtil.error(ex);
				}
				break;
			case 2:
				value = uriEntity.childCount;
				break;
		}
		
		return value;
	}
	
	
///////////////////////////////////////////////////////////////////////////////////////////	
	
	protected StringBuilder createPath(XfilUriEntity uriEntity) { 
		StringBuilder sb = new StringBuilder();
		// The cell value is a StringBuilder rather than a String, so it is displayed through its
		// toString.
		sb.append(uriEntity.path);
		return sb;
	}
}
