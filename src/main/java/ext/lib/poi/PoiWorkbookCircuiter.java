/*
 * Walks a POI workbook sheet by sheet, row by row and cell by cell, ending in a protected per-cell
 * hook that does nothing here, so a subclass overriding it visits every stored cell.
 */
package ext.lib.poi;

import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Holds no state; the workbook, sheet and row overloads each hand every child element to the next
 * finer overload.
 */
public class PoiWorkbookCircuiter {
	/** コンストラクタ */
	public PoiWorkbookCircuiter(
	) {
	}

	/** 通過 */
	public void doCircuit(
		final Workbook ssWorkbook
	) throws Exception {
		for (int i = 0; i < ssWorkbook.getNumberOfSheets(); ++i) {
			final Sheet ssSheet;

			ssSheet = ssWorkbook.getSheetAt(i);
			doCircuit(ssSheet);
		}
	}

	/** 通過 */
	public void doCircuit(
		final Sheet ssSheet
	) throws Exception {
		final Iterator iterator;

		// rowIterator yields only rows that exist in the sheet, so blank gaps between rows are not
		// visited.
		iterator = ssSheet.rowIterator();
		while ( iterator.hasNext() ) {
			final Row ssRow;

			ssRow = (Row) iterator.next();
			doCircuit(ssRow);
		}
	}

	/** 通過 */
	public void doCircuit(
		final Row ssRow
	) throws Exception {
		// getLastCellNum is one past the last cell index, or -1 for a row with no cells, in which
		// case the loop does not run; getCell returns null for gaps, which are skipped.
		for (int i = 0; i < ssRow.getLastCellNum(); ++i) {
			final Cell ssCell;

			ssCell = ssRow.getCell(i);
			if (ssCell != null) {
				doCircuit(ssCell);
			}
		}
	}

	/** 通過 */
	protected void doCircuit(
		final Cell ssCell
	) throws Exception {
	}
}
