/*
 * Writes a Swing table model as delimited text, either to a caller's Writer or to a new file.
 * outputTable writes an optional header line, then outputRows walks the model rows, and outputRow
 * walks the column model, reading each value by model index and passing it to the inherited
 * outputValue. Separators, header choice and hidden-column handling come from the inherited
 * exportCondition, so it must be set before any output call. Header and row cells are filtered by
 * the same isColumnEnabled test, which keeps them aligned. Character coding failures are rethrown
 * with the column and row added to their position text.
 */
package ext.lib.poi;

import ext.base.charset.BcUtf8Util;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.util.BcCharacterCodingException;
import ext.base.util.BcHtmlConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * テーブル モデルをCSV形式で出力するクラスです．
 */
public class PoiCsvWriter4Table extends PoiAbstractCsvWriter {
	/** HTML文字列パーサー */
	BcHtmlConverter htmlParser = new BcHtmlConverter();

	/*****************************************************************************************************************
	一つの新規オブジェクトを作成します．
	throws	Exception				例外が発生した場合
	*****************************************************************************************************************/
	public PoiCsvWriter4Table() throws Exception {
		super();
	}

	/*****************************************************************************************************************
	テーブルの現在行を出力します．
	@param	tableModel							テーブル モデル
	@param	tableColumnModel					テーブル カラム モデル
	@param	rowId								テーブルの行番号
	@param	rowCount							出力済みの行数
	@param	writer								出力先ライター
	throws	Exception							例外が発生した場合
	*****************************************************************************************************************/
	@SuppressWarnings( value={"null"}	)
	public void outputRow(
		final TableModel		tableModel,
		final TableColumnModel	tableColumnModel,
		final int				rowId,
		final int				rowCount,
		final Writer			writer
	) throws Exception {
		// Holds the view position until a BcTableColumn replaces it with its model index; it is
		// declared outside the loop so the catch block can report the column that was being
		// written when a coding failure occurred.
		int 列ＩＤ = -1;
		int	出力列数 = 0;
		try {
			for (int i = 0 ; (i < tableColumnModel.getColumnCount()) ; i++) {
				final TableColumn	tableColumn = tableColumnModel.getColumn(i);
				列ＩＤ = i;
				boolean	列出力 = true;
				MmdField	mmdField = null;
				// Only a BcTableColumn can be filtered out or carry an MmdField; any other
				// TableColumn is always written, its value is read at its view position i, and
				// mmdField stays null.
				if ( BcTableColumn.class.isAssignableFrom(tableColumn.getClass()) ) {
					final BcTableColumn bcTableColumn = (BcTableColumn)tableColumn;
					列出力 = isColumnEnabled(bcTableColumn);
					mmdField = bcTableColumn.getMmdField();
					// The model index is used because view columns can be reordered or dropped;
					// e.g. a column shown first whose model index is 3 reads getValueAt(rowId, 3).
					列ＩＤ = bcTableColumn.getModelIndex();
				}
				if ( 列出力 ){
					// The separator goes before every written column except the first, so columns
					// A, hidden B and C give "A,C" with a comma separator.
					if ( 出力列数 > 0 ) {
						output( writer, exportCondition.fieldSeparator );
					}
					出力列数 = 出力列数 + 1;
					final Object value = tableModel.getValueAt(rowId, 列ＩＤ);
					outputValue( writer, value, mmdField );
				}
			}
			// Handlers run once per row after its cells are written, even when no column was
			// enabled; a handler's exception is logged and skipped, so it stops neither the
			// remaining handlers nor the export.
			final PoiExportEventHandler[] exportEventHandlers = exportEventHandlerList.toArray( new PoiExportEventHandler[0] );
			for (int i = 0 ; i < exportEventHandlers.length ; ++i) {
				try {
					exportEventHandlers[i].rowExported(tableModel, rowId);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		} catch (BcCharacterCodingException ex) {
			// Appends the column to whatever position text the exception already carries, then
			// rethrows; outputRows appends the row after it, giving text such as " columnId=2
			// row=7".
			ex.position = new StringBuilder( 255 ).append( BcStringUtil.toStringNotNull( ex.position ) ).append( " columnId=" ).append( 列ＩＤ ).toString();
			throw ex;
		}
	}

	/** 出力対象行の判定 */
	public boolean isRowEnabled(
		final TableModel		tableModel,
		final TableColumnModel	tableColumnModel,
		final int				rowId
	) throws Exception {
		// Every row is exported here; because the method is public and non-final it can be
		// overridden to skip rows, and outputRows then writes no separator for a skipped row.
		return true;
	}

	/** 出力対象列の判定 */
	public boolean isColumnEnabled(
		final TableColumn tableColumn
	) throws Exception {
		// A column is excluded only when it is a BcTableColumn that is not visible and
		// exportCondition.notVisibleEnabled is false; every other column returns true.
		boolean	result = true;
		if ( BcTableColumn.class.isAssignableFrom(tableColumn.getClass()) ) {
			final BcTableColumn lbTableColumn = (BcTableColumn)tableColumn;
			if ( !lbTableColumn.getVisible() ) {
				if ( exportCondition.notVisibleEnabled ) {
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	/*****************************************************************************************************************
	テーブルの各行を出力します．
	@param	tableModel							テーブル モデル
	@param	tableColumnModel					テーブル カラム モデル
	@param	writer								出力先ライター
	throws	Exception							例外が発生した場合
	*****************************************************************************************************************/
	public void outputRows(
		final TableModel		tableModel,
		final TableColumnModel	tableColumnModel,
		final Writer			writer
	) throws Exception {
		// An empty model writes nothing, not even the trailing line separator, so with a header
		// the output ends with the single separator written by outputTable.
		if ( tableModel.getRowCount() <= 0 ) {
			return;
		}
		int	行ＩＤ = -1;
		int	出力行数 = 0;
		try {
			for (int i = 0 ; (i < tableModel.getRowCount()) ; i++) {
				行ＩＤ = i;
				final boolean	行出力  = isRowEnabled(tableModel, tableColumnModel, 行ＩＤ);
				if ( 行出力 ) {
					// The line separator goes between rows, and after the last row only if
					// lineSeparatorLast is set; e.g. three rows with it set give row1 SEP row2 SEP
					// row3 SEP.
					if ( 出力行数 > 0 ) {
						output( writer, exportCondition.lineSeparator );
					}
					出力行数 = 出力行数 + 1;
					// The written-row count has already been incremented, so the first written row
					// is passed 1.
					outputRow( tableModel, tableColumnModel, 行ＩＤ, 出力行数, writer );
				}
			}
			if ( exportCondition.lineSeparatorLast ) {
				output( writer, exportCondition.lineSeparator );
			}
		} catch (BcCharacterCodingException ex) {
			// Appends the model row index, not the count of written rows, before rethrowing.
			ex.position = new StringBuilder( 255 ).append( BcStringUtil.toStringNotNull( ex.position ) ).append( " row=" ).append( 行ＩＤ ).toString();
			throw ex;
		}
	}

	/*****************************************************************************************************************
	テーブルを出力します．
	@param	tableModel							テーブル モデル
	@param	tableColumnModel					テーブル カラム モデル
	@param	頭書出力									列見出しを出力するかどうかを指定します．
	@param	writer								出力先ライター
	throws	Exception							例外が発生した場合
	*****************************************************************************************************************/
	public void outputTable(
		final TableModel		tableModel,
		final TableColumnModel	tableColumnModel,
		final boolean			頭書出力,
		final Writer			writer
	) throws Exception {
		// The header is always followed by a line separator, regardless of lineSeparatorLast, so
		// the first data row starts on its own line.
		if ( 頭書出力 ) {
			outputHeader(tableColumnModel, writer);
			output( writer, exportCondition.lineSeparator );
		}
		outputRows(tableModel, tableColumnModel, writer);
	}

	/*****************************************************************************************************************
	テーブルを出力します．
	@param	writer								出力先ライター
	@param	tableModel							テーブル モデル
	@param	tableColumnModel					テーブル カラム モデル
	throws	Exception							例外が発生した場合
	*****************************************************************************************************************/
	public void outputTable(
		final Writer			writer,
		final TableModel		tableModel,
		final TableColumnModel	tableColumnModel
	) throws Exception {
		outputTable(tableModel, tableColumnModel, exportCondition.headerEnabled, writer);
	}

	/*****************************************************************************************************************
	テーブルの列見出しを出力します．
	@param	tableColumn							テーブルのカラム
	@param	writer								出力先ライター
	throws	Exception							例外が発生した場合
	*****************************************************************************************************************/
	public void outputColumn(
		final TableColumn	tableColumn,
		final Writer		writer
	) throws Exception {
		String value = null;

		// The export name from the column's MmdField wins, with HTML markup converted to plain
		// text; if it is absent or comes out empty, the Swing header value is converted the same
		// way.
		if ( BcTableColumn.class.isAssignableFrom( tableColumn.getClass() ) ) {
			final BcTableColumn bcTableColumn = (BcTableColumn)tableColumn;
			final MmdField				mmdField		= bcTableColumn.getMmdField();
			if ( mmdField != null ) {
				final Object nameForExport = mmdField.nameForExport;
				if ( nameForExport != null ) {
					value = htmlParser.toPlain( nameForExport.toString(), true ).toString();
				}
			}
		}
		if ( BcStringUtil.isEmpty( value ) ) {
			final Object headerValue = tableColumn.getHeaderValue();
			if ( headerValue != null ) {
				value = htmlParser.toPlain( headerValue.toString(), true ).toString();
			}
		}
		// value stays null when neither source yields text, and that null is passed to outputValue
		// as is.
		outputValue( writer, value, null );
	}

	/*****************************************************************************************************************
	テーブルのヘッダを出力します．
	@param	tableColumnModel					テーブル カラム モデル
	@param	writer								出力先ライター
	throws	Exception							例外が発生した場合
	*****************************************************************************************************************/
	public void outputHeader(
		final TableColumnModel	tableColumnModel,
		final Writer			writer
	) throws Exception {
		int	出力項目数 = 0;
		for (int i = 0 ; ( i < tableColumnModel.getColumnCount() ) ; i++) {
			final TableColumn	tableColumn = tableColumnModel.getColumn(i);
			// Uses the same test as outputRow, so header cells line up with data cells.
			if ( isColumnEnabled( tableColumn ) ){
				if ( 出力項目数 > 0 ) {
					output( writer, exportCondition.fieldSeparator );
				}
				outputColumn( tableColumn, writer );
				出力項目数 = 出力項目数 + 1;
			}
		}
	}

	/*****************************************************************************************************************
	テーブルの内容をCSV形式でファイルに出力します．
	@param	exportCondition						変換条件
	@param	tableColumnModel					テーブル カラム モデル
	@param	tableModel							テーブルのモデル
	@param	destFile							出力先ファイル
	throws	Exception							例外が発生した場合
	*****************************************************************************************************************/
	public void outputTable(
		final PoiExportCondition	exportCondition,
		final TableColumnModel		tableColumnModel,
		final TableModel			tableModel,
		final File					destFile
	) throws Exception {
		// The encoding and BOM checks below read the exportCondition parameter, while the nested
		// outputTable calls read the inherited field, so setCondition runs before any output.
		setCondition( exportCondition );
		BcLogUtil.debug( new StringBuilder( 255 )
			.append( "outputTable:" ).append( "rowCount=" ).append( tableModel.getRowCount() ).append( " destFile=" ).append( destFile.getPath() )
			.toString()
		);
		// Parent directories are created first; the stream is opened with append false, so an
		// existing file is truncated.
		BcFileUtil.makeParent( destFile );
		final FileOutputStream	os = new FileOutputStream( destFile, false );
		try {
			// The BOM goes to the raw stream before the writer exists, so it is not re-encoded,
			// and only when encoding is "UTF-8" in any letter case; a spelling such as "UTF8"
			// writes no BOM.
			if ( BcStringUtil.equalsIgnoreCase( exportCondition.encoding, "UTF-8" ) && exportCondition.bomEnabled ) {
				os.write( BcUtf8Util.bomBytes );
			}
			// encoding must name a charset the JVM supports; a null or unknown name makes this
			// constructor throw before anything but the BOM is written.
			final OutputStreamWriter	writer = new OutputStreamWriter( os, exportCondition.encoding );
			try {
				outputTable( writer, tableModel, tableColumnModel );
				// Flushing pushes characters still buffered in the encoder to the stream.
				writer.flush();
			} finally {
				// The writer is closed before the stream, and the outer finally still closes the
				// stream if closing the writer fails.
				if ( writer != null ) try { writer.close(); } catch ( Exception ex ) { throw ex; }
			}
		} finally {
			if ( os != null ) try { os.close(); } catch ( Exception ex ) { throw ex; }
		}
	}

}
