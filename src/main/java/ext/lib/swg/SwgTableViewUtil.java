/*
 * Static helpers for Swing tables: column widths and header and row heights from font
 * measurements, bounds-checked row selection, reading cell values of given or selected rows,
 * picking an editor or renderer component by cell value type, table colors from a base color, and
 * a read-only three-column table of condition name and value pairs. The class static initializer
 * computes HEADER_HEIGHT and ROW_HEIGHT once from the look-and-feel font. minWidth is cached by
 * the first getMinWidth call, so the first font passed sets it for all later calls. Name-based
 * readers resolve names to column ids through BcTableUtil.getColumnIds, then delegate to the
 * id-based readers.
 */
package ext.lib.swg;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcConditionElement;
import ext.base.util.BcGeneralComparator;
import ext.lib.awt.AwtColorUtil;
import ext.lib.awt.AwtFontUtil;
import ext.lib.html.util.EtcHtmlUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SwgTableViewUtil {
	/**
	 * Set once by the static block for a two-line header; stays 0 if font measurement throws.
	 */
	public static int	HEADER_HEIGHT;
	public static int	COLUMN_MARGIN = 1;
	public static int	ROW_HEIGHT;
	public static int	ROW_MARGIN = 1;
	
	static {
		int headerfontHeight;
		try {
			// Both heights derive from the text height measured for the shared look-and-feel font.
			headerfontHeight = AwtFontUtil.getTextSize( SwgLafManager.getInstance().font).height;
			int rowCount = 2;
			// Example: a font height of 12 gives calcHeaderHeight(12, 2) = 6 + 6 + 24 + 6 = 42.
			HEADER_HEIGHT = calcHeaderHeight( headerfontHeight, rowCount);
			
			// Six pixels of padding over the font height, so a 12-pixel font gives rows 18 pixels
			// high.
			ROW_HEIGHT = headerfontHeight + 6;
		} catch ( Exception ex) {
			// The error is logged and not rethrown so class loading still succeeds, leaving both
			// heights at 0.
			BcLogUtil.error( ex);
		}
	}
		

	/**
	 * Static initializers run in textual order, so both margins are already 1 here, giving 1 x 1
	 * spacing.
	 */
	public static Dimension	INTERCELL_SPACING = new Dimension( COLUMN_MARGIN, ROW_MARGIN); 
	
	/**
	 * Pixels added to measured text widths in both the column-count path and the minimum width.
	 */
	static double	margin = 10;
	/**
	 * Zero or less means the minimum width has not been computed yet.
	 */
	static double	minWidth = 0;
	
	private SwgTableViewUtil() throws Exception {}
	
	/**
	 * The cast expects every column to be a BcTableColumn; any other column type throws
	 * ClassCastException.
	 */
	public static void setEditable( BcTableColumnModel	tableColumnModel, boolean isEditable) {
		BcTableColumn tableColumn;
		for ( int	i = 0; i < tableColumnModel.getColumnCount(); i++) {
			tableColumn = ( BcTableColumn)tableColumnModel.getColumn( i);
			tableColumn.isEditable = isEditable;
		}
	}
	
	/**
	 * The computed width is kept as defaultWidth and also pushed, truncated to int, into preferred
	 * and current width; a width of zero or less pins min and max to 0 so the column takes no
	 * space.
	 */
	public static void setColumnWidth( BcTableColumn	tableColumn, Font font) throws Exception {
		tableColumn.defaultWidth = calcColumnWidth( tableColumn, font);
	
		tableColumn.setPreferredWidth( ( int)tableColumn.defaultWidth);
		tableColumn.setWidth( ( int)tableColumn.defaultWidth);
	
		if ( tableColumn.defaultWidth <= 0) {
			tableColumn.setMinWidth( 0);
			tableColumn.setMaxWidth( 0);
		}
	}

	/**
	 * Only a BcTableColumn carries an MmdField; other columns are sized from their header value
	 * alone.
	 */
	public static double calcColumnWidth( TableColumn tableColumn, Font font) throws Exception {
		MmdField	mmdField = null;
		if ( BcTableColumn.class.isAssignableFrom( tableColumn.getClass())) {
			BcTableColumn bcTableColumn = ( BcTableColumn)tableColumn;
			mmdField = bcTableColumn.getMmdField();
		}
		
		return calcColumnWidth( mmdField, tableColumn.getHeaderValue(), font);
	}
		
	/**
	 * A field with columnCount of 0 or more is sized from that count plus margin and the header is
	 * ignored. Otherwise the header is split into lines, each widest line gets 4 pixels, and the
	 * result is floored at getMinWidth. Example: lines measuring 50 and 80 give 84, which is then
	 * compared with the minimum. A null or non-text header leaves maxWidth at -1, so the minimum
	 * width is used.
	 */
	public static double calcColumnWidth( MmdField mmdField, Object headerValue, Font font) throws Exception {
		
		if ( mmdField != null && mmdField.columnCount >= 0 ) {
			Dimension dim = AwtFontUtil.getTextSize( font, mmdField.columnCount);
			return dim.width + margin;
		}
		
		Dimension dim;
		
		double	maxWidth = -1;
		
		String headerText;
		if ( headerValue != null && CharSequence.class.isAssignableFrom( headerValue.getClass())) {
			CharSequence			charSequence = ( CharSequence)headerValue;
			List<String>			strList = EtcHtmlUtil.toStringList( charSequence);
			for ( int	i = 0; i < strList.size(); i++) {
				headerText = strList.get( i);
				dim = AwtFontUtil.getTextSize( font, headerText);
				maxWidth = Math.max( maxWidth, dim.width + 4);
			}
		}
		
		double	width = Math.max( maxWidth, getMinWidth( font));
		
		return width;
	}
	
	/**
	 * Measured once with the first font passed; fonts in later calls are ignored because the
	 * cached value is already above 0.
	 */
	public static double getMinWidth( Font font) {
		if ( minWidth <= 0) {
			Dimension dim = AwtFontUtil.getTextSize( font, 16);
			minWidth = dim.width + margin;
		}
		return minWidth;
	}
	
	/**
	 * Indexes outside 0..rowCount-1 are skipped; existing selection is kept, and the return counts
	 * each index added, duplicates included.
	 */
	public static int	addRowSelection( JTable	tableView, int[] indexs) {
		int		cnt = 0;
		for ( int	index : indexs) {
			if ( index < 0 || index > tableView.getRowCount() - 1) continue;
			tableView.addRowSelectionInterval( index, index);
			cnt++;
		}
		
		return cnt;
	}
	
	public static int	addRowSelection( JTable	tableView, int index1, int index2) {
		int		cnt = 0;

		// Only index1 against 0 and index2 against the last row are checked, so reversed bounds
		// such as (5, 3) pass.
		if ( index1 < 0 || index2 > tableView.getRowCount() - 1) {
			return cnt;
		}
		tableView.addRowSelectionInterval( index1, index2);
		// Counts rows in the range in either order, e.g. (3, 5) or (5, 3) both give 3.
		cnt += Math.abs( index1 - index2) + 1;
		
		return cnt;
	}
	public static int	addRowSelection( JTable	tableView, int index1) {
		return addRowSelection( tableView, index1, index1);
	}
	
	/**
	 * JTable.setValueAt takes view indexes, so columnIds are view column positions; the repaint
	 * shows all writes at once.
	 */
	public static void	setValueAllRow( JTable tableView, Object value, int ...columnIds) {
		int	rowId;
		int columnId;
		for ( int	i = 0; i < tableView.getRowCount(); i++) {
			rowId = i;
			for ( int j = 0; j < columnIds.length; j++) {
				columnId = columnIds[ j];

				tableView.setValueAt( value, rowId, columnId);
			}
		}
		
		tableView.repaint();
	}
	

	/**
	 * The ids go straight to BcTableUtil.getValues against the table model.
	 */
	public static List<List>	getRowList(SwgTableView tableView, int[] rowIds, int[] columnIds) {
		TableModel	tableModel = tableView.getModel();
		List<List>	rowList = BcTableUtil.getValues( tableModel, rowIds, columnIds);
		
		return rowList;
	}
		
	/**
	 * Names are resolved through the table's column model, which must be a BcTableColumnModel.
	 */
	public static List<List>	getRowList(SwgTableView tableView, int[] rowIds, String ...tableColumnNames) throws Exception {
		BcTableColumnModel	tableColumnModel = ( BcTableColumnModel)tableView.getColumnModel();
		int[] columnIds = BcTableUtil.getColumnIds( tableColumnModel, true, tableColumnNames);
			
		return getRowList( tableView, rowIds, columnIds);
	}
	
	/**
	 * Wraps the single row id into a one-element array for the array overload.
	 */
	public static List<List>	getRowList(SwgTableView tableView, int rowId, String ...tableColumnNames) throws Exception {
		int[] rowIds = new int [1];
		rowIds[ 0] = rowId;
		return getRowList( tableView, rowIds, tableColumnNames);
	}
		
		
	/**
	 * Rows come from JTable.getSelectedRows, so an empty selection gives an empty array of ids.
	 */
	public static List<List>	getSelectedRowList(SwgTableView tableView, int ...columnIds) throws Exception {
		int[] rowIds = tableView.getSelectedRows();
		
		return getRowList( tableView, rowIds, columnIds);
	}
	
	public static List<List> getSelectedRowList(SwgTableView tableView, String ...tableColumnNames) throws Exception {
		BcTableColumnModel	tableColumnModel = ( BcTableColumnModel)tableView.getColumnModel();
		int[] columnIds = BcTableUtil.getColumnIds( tableColumnModel, true, tableColumnNames);
			
		return getSelectedRowList( tableView, columnIds);
	}
	
	/**
	 * Returns null when no row is selected, otherwise the first selected row's values for the
	 * given names.
	 */
	public static List	getSelectedRowTop(SwgTableView tableView, String ...tableColumnNames) throws Exception {
		List<List>	rowList = getSelectedRowList( tableView, tableColumnNames);
		List		row = null;
		if ( rowList.size() > 0) {
			row = rowList.get( 0);
		}
		return row;
	}
	/**
	 * With one column name each row list holds a single value, so element 0 is that column's
	 * value.
	 */
	public static List	getSelectedValueList(SwgTableView tableView, String tableColumnName) throws Exception {
		List<List>	rowList = getSelectedRowList( tableView, tableColumnName);

		List		valueList = new ArrayList();
		List		row;
		for ( int	i = 0; i < rowList.size(); i++) {
			row = rowList.get( i);
			valueList.add( row.get( 0));
	    }
		return valueList;
	}
	
	/**
	 * Rows whose value in the column matches any collection value under the comparator are added
	 * to the current selection; the returned ids are every match found.
	 */
	public static int[]	selectSameValueRow(JTable	tableView, int columnId, Collection<?> 	valueCollection, Comparator comparator) throws Exception {
		TableModel	tableModel = tableView.getModel();
		List<Integer>	rowIdList = BcTableUtil.getSameValueRowIndex( tableModel, columnId, valueCollection, comparator);
		
		int[]	rowIds = BcNumberUtil.toIntArray( rowIdList);
		addRowSelection( tableView, rowIds);
		
		return rowIds;
	}

	public static int[]	selectSameValueRow(JTable	tableView, int columnId, Collection<?> 	valueCollection) throws Exception {
		return selectSameValueRow( tableView, columnId, valueCollection, BcGeneralComparator.getInstance());
	}

	/**
	 * Walks every index between the lowest and highest selected ones, because the selection may
	 * have gaps; e.g. selection {2, 4, 5} checks 2..5 and counts 3. An empty selection returns 0.
	 */
	public static int getSelectedCount( ListSelectionModel listSelectionModel) {
	    int iMin = listSelectionModel.getMinSelectionIndex();
	    int iMax = listSelectionModel.getMaxSelectionIndex();
	    if ((iMin == -1) || (iMax == -1)) {
	      return 0;
	    }
	    int[] rvTmp = new int[1+ (iMax - iMin)];
	    int cnt = 0;
	    for (int i = iMin; i <= iMax; i++) {
	      if (listSelectionModel.isSelectedIndex(i)) {
	    	  cnt++;
	      }
	    }
	    return cnt;
	}	

	/**
	 * Returns null when valueClass is not a Number so the caller can try another type. The field
	 * and label are supplied by the caller and reconfigured on each call.
	 */
	public static Component getCellComponent_Number( MmdField mmdField, Object cellValue, Class valueClass, boolean isEditor, MmdRenderingConverter renderingConverter,
			SwgNumberField	decimalField, JLabel	label) throws Exception {
		Component	component = null;
		
		String		text;
		Number		number;
		if ( ! Number.class.isAssignableFrom( valueClass)) return component;
		
		number = ( Number)cellValue;
		if ( isEditor) {
			// Integer types edit with no decimals; floating-point and BigDecimal use the field's
			// decimal position and nullable flag.
			if ( BcNumberUtil.isIntegeraClass(mmdField.dataClass)) {
				decimalField.setDecimalPosition( 0);
			} else if ( BcNumberUtil.isFloatingaPointClass(mmdField.dataClass) ||
					mmdField.dataClass.equals( BigDecimal.class)) {
				decimalField.setDecimalPosition( mmdField.decimalPosition);
				decimalField.setNullable( BcBooleanUtil.toBoolean( mmdField.nullable));
			}
			
			decimalField.setValue( number);
				
			// Selecting all lets the first keystroke replace the current value.
			decimalField.selectAll();
			
			component = decimalField;
		} else {
			// Display text comes from the rendering converter, not from the value's own toString.
			text = renderingConverter.toString( mmdField, cellValue);

			label.setText( text);
			label.setHorizontalAlignment( MmdUtil.getHorizonalAlignment( mmdField));
			
			component = label;
		}
		
		return component;
	}
	
	/**
	 * Returns null unless the value class is Calendar or Date; a Date is converted to a Calendar
	 * first, and both editor and label format with formatPatternWork.
	 */
	public static Component getCellComponent_Calendar( MmdField mmdField, Object cellValue, Class valueClass, 
			boolean isEditor, SwgTextField	textField, 
			JLabel	label) throws Exception {
		Component	component = null;
		
		Calendar	calendar = null;
		if ( ! ( Calendar.class.isAssignableFrom( valueClass) ||
				Date.class.isAssignableFrom( valueClass))
				) return component;
		
		if ( Calendar.class.isAssignableFrom( valueClass)) {
			calendar = ( Calendar)cellValue;
		} else
		if ( Date.class.isAssignableFrom( valueClass)) {
			calendar = BcTimeUtil.toCalendar( ( Date)cellValue);
		}

		// No calendar to format, as for a null Calendar cell, also yields null.
		if ( calendar == null) return component;
		
		String		text;
		if ( isEditor) {
			text = BcTimeUtil.toString( calendar, mmdField.formatPatternWork);
			
			textField.setText( text);
			textField.selectAll();
			
			component = textField;
		} else {
			String pattern = mmdField.formatPatternWork;
			text = BcTimeUtil.toString( calendar, pattern);
			
			label.setText( text);
			label.setHorizontalAlignment( MmdUtil.getHorizonalAlignment( mmdField));
			
			component = label;
		}
		
		return component;
	}

	/**
	 * The checkbox is used both while editing and for an editable cell that is only being shown; a
	 * null Boolean shows unchecked.
	 */
	public static Component getCellComponent_Boolean( MmdField mmdField, Object cellValue, Class valueClass, 
			boolean isEditor, boolean isEditable,
			JCheckBox	checkBox, 
			JLabel	label) throws Exception {
		Component	component = null;
		
		Boolean		bool;
		if ( ! Boolean.class.isAssignableFrom( valueClass)) return component;
		
		bool = ( Boolean)cellValue;
		if ( isEditor || isEditable) {
			checkBox.setSelected( Boolean.TRUE.equals( bool));
			
			component = checkBox;
		} else {
			// Read-only cells show the value as BcBooleanUtil.toYN text in a label.
			label.setText( BcBooleanUtil.toYN( bool));
			label.setHorizontalAlignment( MmdUtil.getHorizonalAlignment( mmdField));
			
			component = label;
		}
		
		return component;
	}

	/**
	 * No type check here, so any value can be shown; null becomes an empty string in both editor
	 * and label.
	 */
	public static Component getCellComponent_Text( MmdField mmdField, Object cellValue, Class valueClass, 
			boolean isEditor, 
			SwgTextField	textField,
			JLabel	label) throws Exception {
		Component	component = null;
		
		if ( isEditor) {
			textField.setText( cellValue == null ? "" : cellValue.toString());
			textField.setHorizontalAlignment( MmdUtil.getHorizonalAlignment( mmdField));
	
			textField.selectAll();

			component = textField;
		} else {
			label.setText( cellValue == null ? "" : cellValue.toString());
			label.setHorizontalAlignment( MmdUtil.getHorizonalAlignment( mmdField));
			
			component = label;
		}
		
		return component;
	}
	
	/**
	 * Values are read with JTable.getValueAt, so columnIndex is a view column, and they come in
	 * selected-row order. With isUnique each value is compared to every kept value and added only
	 * when none compares as equal, keeping the first occurrence. No selection returns an empty
	 * list.
	 */
	public static List getSelectedValueList( JTable tableView, int columnIndex, boolean isUnique, Comparator comparator) {
		
		List<Object>	valueList = new ArrayList<Object>();

		Object	value;
		Object	otherValue;
		
		int hitIndex = -1;
		
		int[] rowIds = tableView.getSelectedRows();


		if ( rowIds.length > 0) {
			for ( int  i = 0; i < rowIds.length; i++) {
				value = tableView.getValueAt( rowIds[ i], columnIndex);
		
				if ( isUnique) {
					hitIndex = -1;
					for ( int j = 0; j < valueList.size(); j++) {
						otherValue = valueList.get( j);
				
						if ( comparator.compare( value, otherValue) == BcCompareUtil.Comparison.equals.value) {
							hitIndex = j;
							break;
						}
					}
					if ( hitIndex < 0) {
						valueList.add( value);
					}
				} else {
					valueList.add( value);
				}
			}
			return valueList;
		} else {
			return	valueList;
		}
	}
	
	/**
	 * Example: font height 14 and three lines give 6 + 6 + 42 + 6 * 2 = 66.
	 */
	public static int calcHeaderHeight( int fontHeight, int rowCount) {
		int topMargin   = 6;
		int botomMargin = 6;
		int rowDiff     = 6;
	    int	headerHeight = topMargin + botomMargin + (fontHeight * rowCount) + rowDiff *( rowCount - 1);
	    return headerHeight;
	}
	
	/**
	 * The cell rectangle includes intercell spacing; it is returned so the caller can reuse it.
	 */
	public static Rectangle	scrollRectToVisible( JTable jTable, int rowId, int columnId) {
		Rectangle rect = jTable.getCellRect( rowId, columnId, true);
		jTable.scrollRectToVisible( rect);
		return rect;
	}
	
	public static List getSelectedValueList( JTable tableView, int columnIndex, boolean isUnique) {
		return getSelectedValueList( tableView, columnIndex, isUnique, BcGeneralComparator.getInstance());
	}

	/**
	 * The grid and row color helpers each derive from the same base color through AwtColorUtil
	 * with their own fixed offset.
	 */
	public static Color		toGridColor( Color baseColor) {
		return AwtColorUtil.toColor( baseColor, -40);
	}
	public static Color		toRowOddBg( Color baseColor) {
		return AwtColorUtil.toColor( baseColor, -15);
	}
	public static Color		toRowEvenBg( Color baseColor) {
		return AwtColorUtil.toColor( baseColor, -25);
	}
	public static Color		toRowSelectedBg( Color baseColor) {
		return AwtColorUtil.toSelectionColor( baseColor, -20);
	}
	public static Color		toRowSelectedFg( Color baseColor) {
		return AwtColorUtil.toComplementaryColor( baseColor, 0);
	}

	/**
	 * Only the preferred height is replaced; the header keeps its current preferred width.
	 */
	public static void setHeaderHeight( JTable	jTable, int height) throws Exception {
		Dimension dim = jTable.getTableHeader().getPreferredSize();
		dim.height = height;
		jTable.getTableHeader().setPreferredSize( dim);	
	}
	
	
	/**
	 * Unlike the static HEADER_HEIGHT, the font height is measured again on each call; returns the
	 * height applied.
	 */
	public static int setHeaderRowCount( JTable	jTable, int rowCount) throws Exception {	
		int headerfontHeight = AwtFontUtil.getTextSize( SwgLafManager.getInstance().font).height;
		int height = calcHeaderHeight( headerfontHeight, rowCount);
		
		setHeaderHeight( jTable, height);
		
		return height;
	}

	/**
	 * Columns are built first because the table model is constructed from the column model; rows
	 * are then added and the view wraps both.
	 */
	public static SwgTableView	createConditionTableView( BcTableContext	tableContext) throws Exception {
		BcTableColumnModel	tableColumnModel = new BcTableColumnModel();
		createConditionTableColumnModel( tableColumnModel);
		
		BcTableModel tableModel = new BcTableModel( tableColumnModel);

		createConditionTable( tableContext.getConditionList(), tableModel);
		
		SwgTableView		tableView = new BcConditionTableView( tableModel, tableColumnModel);
		
		
		return tableView;
	}

	/**
	 * Each condition becomes a row of name, a ":" separator and value, matching the three columns
	 * from createConditionTableColumnModel.
	 */
	public static void createConditionTable( List<? extends BcConditionElement>	conditionList, BcTableModel tableModel) {
		BcConditionElement conditionElement;
		for ( int	i = 0; i < conditionList.size(); i++) {
			conditionElement = conditionList.get( i);
			List<Object>	row = new ArrayList<Object>();
			row.add( conditionElement.name);
			row.add( ":");
			row.add( conditionElement.value);
			tableModel.addRow( row);
		}
	}

	/**
	 * Three read-only fixed-width columns: right-aligned name at 140, centered separator at 10,
	 * left-aligned value at 200. Each model index is the column count before adding, so an empty
	 * model gets 0, 1 and 2.
	 */
	public static void createConditionTableColumnModel(BcTableColumnModel tableColumnModel ) {
		BcTableColumn 	tableColumn = null;
		MmdField	mmdField = null;

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.horizonalAlignment = SwingConstants.RIGHT;
		tableColumn.setMmdField( mmdField);
		tableColumn.setModelIndex( tableColumnModel.getColumnCount());
		tableColumn.setMinWidth( 140);
		tableColumn.setMaxWidth( 140);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn( tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.horizonalAlignment = SwingConstants.CENTER;
		tableColumn.setMmdField( mmdField);
		tableColumn.setModelIndex( tableColumnModel.getColumnCount());
		tableColumn.setMinWidth( 10);
		tableColumn.setMaxWidth( 10);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn( tableColumn);
		
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.horizonalAlignment = SwingConstants.LEFT;
		tableColumn.setMmdField( mmdField);
		tableColumn.setModelIndex( tableColumnModel.getColumnCount());
		tableColumn.setMinWidth( 200);
		tableColumn.setMaxWidth( 200);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn( tableColumn);
	}
}
