/*
 * Static helpers over Apache POI's common workbook interfaces, so the same code serves both xls
 * and xlsx. They load and save a workbook, measure its sheets, replace text, copy and delete rows
 * together with their merged regions, name sheets without clashes and read any cell as text. Each
 * method works directly on the workbook, sheet, row or cell passed in and keeps no state of its
 * own.
 */
package ext.lib.poi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Apache POI のワークブック(xls/xlsx)を操作するユーティリティです。
 */
public final class PoiWorkbookUtil {
	/** コンストラクタ */
	private PoiWorkbookUtil() {
	}

	/*****************************************************************************************************************
	入力ストリームからワークブックを作成します．(xls/xlsx を自動判別)
	@param	is								入力ストリーム
	@return									ワークブック
	throws	Exception						例外が発生した場合
	*****************************************************************************************************************/
	public static Workbook createWorkbook( final InputStream is ) throws Exception {
		// WorkbookFactory chooses between the xls and xlsx formats from the stream's content.
		return WorkbookFactory.create( is );
	}

	/*****************************************************************************************************************
	ワークブックをファイルに書き出します．
	@param	ssWorkbook						ワークブック
	@param	file							出力先ファイル
	throws	Exception						例外が発生した場合
	*****************************************************************************************************************/
	public static void writeWorkbook( final Workbook ssWorkbook, final File file ) throws Exception {
		// try-with-resources closes the file stream even when writing fails; an existing file is
		// overwritten.
		try ( OutputStream os = new FileOutputStream( file ) ) {
			ssWorkbook.write( os );
		}
	}

	/*****************************************************************************************************************
	シート名の一覧を作成します．
	@param	ssWorkbook						ワークブック
	@return									シート名の一覧(シート順)
	*****************************************************************************************************************/
	public static List<String> createSheetNameList( final Workbook ssWorkbook ) {
		final List<String> ret = new ArrayList<String>();
		for ( int i = 0; i < ssWorkbook.getNumberOfSheets(); ++i ) {
			ret.add( ssWorkbook.getSheetName( i ) );
		}
		return ret;
	}

	/*****************************************************************************************************************
	全シートで最大の行数を取得します．
	@param	ssWorkbook						ワークブック
	@return									最大の行数
	*****************************************************************************************************************/
	public static int getRowSizeMax( final Workbook ssWorkbook ) {
		int ret = 0;
		for ( int i = 0; i < ssWorkbook.getNumberOfSheets(); ++i ) {
			final Sheet ssSheet = ssWorkbook.getSheetAt( i );
			// A sheet without rows is skipped. Otherwise the count is the last row index plus one,
			// so a sheet whose rows end at index 9 counts as 10, with any gaps included.
			if ( ssSheet.getPhysicalNumberOfRows() > 0 ) {
				ret = Math.max( ret, ssSheet.getLastRowNum() + 1 );
			}
		}
		return ret;
	}

	/*****************************************************************************************************************
	全シートで最大の列数を取得します．
	@param	ssWorkbook						ワークブック
	@return									最大の列数
	*****************************************************************************************************************/
	public static int getColumnSizeMax( final Workbook ssWorkbook ) {
		int ret = 0;
		for ( int i = 0; i < ssWorkbook.getNumberOfSheets(); ++i ) {
			for ( final Row ssRow : ssWorkbook.getSheetAt( i ) ) {
				// Only rows that exist are visited. getLastCellNum is one past the last cell
				// index, and a row with no cells returns -1, which the starting value 0 absorbs.
				ret = Math.max( ret, ssRow.getLastCellNum() );
			}
		}
		return ret;
	}

	/*****************************************************************************************************************
	シート内の文字列セルのテキストを置換します．
	@param	ssSheet							シート
	@param	target							置換対象の文字列
	@param	replacement						置換後の文字列(null は空文字)
	*****************************************************************************************************************/
	public static void replaceText( final Sheet ssSheet, final String target, final String replacement ) {
		for ( final Row ssRow : ssSheet ) {
			replaceText( ssRow, target, replacement );
		}
	}

	/*****************************************************************************************************************
	行内の文字列セルのテキストを置換します．
	@param	ssRow							行
	@param	target							置換対象の文字列
	@param	replacement						置換後の文字列(null は空文字)
	*****************************************************************************************************************/
	public static void replaceText( final Row ssRow, final String target, final String replacement ) {
		// A null replacement becomes "", so the target is simply removed.
		final String replacement2 = replacement == null ? "" : replacement;
		for ( final Cell ssCell : ssRow ) {
			// Only plain string cells are changed; a formula cell reports FORMULA here and is
			// skipped even when it yields text.
			if ( ssCell.getCellType() != CellType.STRING ) {
				continue;
			}
			final String value = ssCell.getStringCellValue();
			if ( value != null && value.contains( target ) ) {
				// String.replace changes every occurrence in the cell; for example, "{a}-{a}" with
				// target "{a}" and replacement "x" becomes "x-x".
				ssCell.setCellValue( value.replace( target, replacement2 ) );
			}
		}
	}

	/*****************************************************************************************************************
	行をコピーします．(高さ、セルの書式・値、行内で閉じた結合セル)
	@param	ssWorkbook						ワークブック
	@param	ssSheet							コピー先のシート
	@param	srcRow							コピー元の行
	@param	destRow							コピー先の行
	@param	styleOnly						true:書式のみコピーし値はコピーしない
	*****************************************************************************************************************/
	public static void copyRow( final Workbook ssWorkbook, final Sheet ssSheet, final Row srcRow, final Row destRow, final boolean styleOnly ) {
		destRow.setHeight( srcRow.getHeight() );
		for ( final Cell srcCell : srcRow ) {
			Cell destCell = destRow.getCell( srcCell.getColumnIndex() );
			if ( destCell == null ) {
				destCell = destRow.createCell( srcCell.getColumnIndex() );
			}
			// 書式 (別のワークブックの書式は複製する)
			if ( srcCell.getSheet().getWorkbook() == ssWorkbook ) {
				destCell.setCellStyle( srcCell.getCellStyle() );
			}
			else {
				final CellStyle cellStyle = ssWorkbook.createCellStyle();
				cellStyle.cloneStyleFrom( srcCell.getCellStyle() );
				destCell.setCellStyle( cellStyle );
			}
			if ( styleOnly ) {
				continue;
			}
			// 値
			switch ( srcCell.getCellType() ) {
			case STRING:
				// The rich text value keeps its per-character formatting.
				destCell.setCellValue( srcCell.getRichStringCellValue() );
				break;
			case NUMERIC:
				destCell.setCellValue( srcCell.getNumericCellValue() );
				break;
			case BOOLEAN:
				destCell.setCellValue( srcCell.getBooleanCellValue() );
				break;
			case FORMULA:
				// The formula text is copied unchanged, so relative references are not moved to
				// the destination row.
				destCell.setCellFormula( srcCell.getCellFormula() );
				break;
			case ERROR:
				destCell.setCellErrorValue( srcCell.getErrorCellValue() );
				break;
			default:
				destCell.setBlank();
				break;
			}
		}
		// 行内で閉じた結合セル
		final int mergedCount = ssSheet.getNumMergedRegions();
		for ( int i = 0; i < mergedCount; ++i ) {
			final CellRangeAddress region = ssSheet.getMergedRegion( i );
			if ( region.getFirstRow() == srcRow.getRowNum() && region.getLastRow() == srcRow.getRowNum() ) {
				ssSheet.addMergedRegion( new CellRangeAddress( destRow.getRowNum(), destRow.getRowNum(), region.getFirstColumn(), region.getLastColumn() ) );
			}
		}
	}

	/*****************************************************************************************************************
	行を削除し、下の行を1行上に詰めます．
	@param	ssSheet							シート
	@param	rowIndex						行番号(0始まり)
	*****************************************************************************************************************/
	public static void removeRow( final Sheet ssSheet, final int rowIndex ) {
		// 削除する行に掛かる結合セルを外す
		for ( int i = ssSheet.getNumMergedRegions() - 1; i >= 0; --i ) {
			// Indexes are walked from the end because removing a region shifts the later ones
			// down. Any region touching rowIndex is dropped whole; for example, a merge over rows
			// 3 to 5 disappears when row 4 is removed.
			final CellRangeAddress region = ssSheet.getMergedRegion( i );
			if ( region.getFirstRow() <= rowIndex && rowIndex <= region.getLastRow() ) {
				ssSheet.removeMergedRegion( i );
			}
		}
		final Row ssRow = ssSheet.getRow( rowIndex );
		// A row that was never created is null and needs no removal, but the rows below are still
		// shifted.
		if ( ssRow != null ) {
			ssSheet.removeRow( ssRow );
		}
		final int lastRowNum = ssSheet.getLastRowNum();
		// The last row number is read after the removal. With rowIndex 2 and last row 10, rows 3
		// to 10 move up to rows 2 to 9; nothing moves when rowIndex is at or past the end.
		if ( rowIndex < lastRowNum ) {
			ssSheet.shiftRows( rowIndex + 1, lastRowNum, -1 );
		}
	}

	/*****************************************************************************************************************
	シート名を設定します．
	@param	ssSheet							シート
	@param	sheetName						シート名
	@param	adjust							true:使えない文字の置換・31文字への切詰めを行い、既存と重複する場合は "(n)" を付ける
	*****************************************************************************************************************/
	public static void setSheetName( final Sheet ssSheet, final String sheetName, final boolean adjust ) {
		final Workbook ssWorkbook = ssSheet.getWorkbook();
		final int sheetIndex = ssWorkbook.getSheetIndex( ssSheet );
		String name = sheetName;
		if ( adjust ) {
			// createSafeSheetName replaces characters that a sheet name may not contain and cuts
			// the name to 31 characters.
			name = WorkbookUtil.createSafeSheetName( sheetName );
			final String baseName = name;
			// The sheet's own index is left out of the check, so keeping its current name adds no
			// suffix. If "Sales" is taken, the loop tries "Sales(2)", then "Sales(3)", and so on.
			// The base is cut so that base plus suffix fit in 31 characters, for example 28
			// characters plus "(2)".
			for ( int n = 2; isSheetNameUsed( ssWorkbook, name, sheetIndex ); ++n ) {
				final String suffix = "(" + n + ")";
				name = baseName.substring( 0, Math.min( baseName.length(), 31 - suffix.length() ) ) + suffix;
			}
		}
		ssWorkbook.setSheetName( sheetIndex, name );
	}

	/** 他のシートが同じ名前(大文字小文字を区別しない)を使っているか */
	private static boolean isSheetNameUsed( final Workbook ssWorkbook, final String name, final int sheetIndex ) {
		for ( int i = 0; i < ssWorkbook.getNumberOfSheets(); ++i ) {
			if ( i != sheetIndex && ssWorkbook.getSheetName( i ).equalsIgnoreCase( name ) ) {
				return true;
			}
		}
		return false;
	}

	/*****************************************************************************************************************
	セルの値を文字列で取得します．(数式はキャッシュされた結果、日付は表示書式に従う)
	@param	ssCell							セル
	@return									値の文字列(セルが null の場合は null)
	*****************************************************************************************************************/
	public static String getCellValueAsString( final Cell ssCell ) {
		if ( ssCell == null ) {
			return null;
		}
		CellType cellType = ssCell.getCellType();
		if ( cellType == CellType.FORMULA ) {
			// A formula cell is read through its cached result type; nothing is evaluated, so the
			// text reflects the result stored with the cell.
			cellType = ssCell.getCachedFormulaResultType();
		}
		switch ( cellType ) {
		case STRING:
			return ssCell.getStringCellValue();
		case NUMERIC:
			if ( DateUtil.isCellDateFormatted( ssCell ) ) {
				// Date-formatted numbers are rendered by PoiCellFormatUtil.formt using the style's
				// data format index.
				return PoiCellFormatUtil.formt( ssCell.getDateCellValue(), ssCell.getCellStyle().getDataFormat() );
			}
			// BigDecimal.valueOf goes through Double.toString; trailing zeros are then stripped
			// and exponent notation is avoided. So 3.0 gives "3", 1.50 gives "1.5" and 1.0E20
			// gives "100000000000000000000".
			return BigDecimal.valueOf( ssCell.getNumericCellValue() ).stripTrailingZeros().toPlainString();
		case BOOLEAN:
			return Boolean.toString( ssCell.getBooleanCellValue() );
		case ERROR:
			return FormulaError.forInt( ssCell.getErrorCellValue() ).getString();
		default:
			// Blank cells and other types give an empty string, whereas a null cell gives null.
			return "";
		}
	}

	/*****************************************************************************************************************
	列番号を列名(A, B, ... Z, AA, ...)に変換します．
	@param	columnIndex						列番号(0始まり)
	@return									列名
	*****************************************************************************************************************/
	public static String toColumnName( final int columnIndex ) {
		// Index 0 gives "A", 25 gives "Z" and 26 gives "AA".
		return CellReference.convertNumToColString( columnIndex );
	}
}
