/*
 * Writes the result of an SQL query on a DtsSession as delimited text, using the separators,
 * header flag, encoding and BOM setting from the inherited exportCondition. The File overload
 * creates parent directories, truncates the target, optionally writes a UTF-8 BOM, and wraps the
 * stream in a writer for the Writer overload. That overload runs the query and builds one
 * BcTableColumn per result column from the metadata. It then writes an optional header and the
 * rows, passing each value through outputValue with its column's field. Both overloads return the
 * number of data rows written.
 */
package ext.scf6.server;

import ext.base.charset.BcUtf8Util;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiAbstractCsvWriter;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.scf3.server.ScfMmdServerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.ResultSetMetaData;
import java.util.List;

public class ApcmCsvWriterForDb extends PoiAbstractCsvWriter {

	/**
	 * パラメータなしコンストラクタ
	 * @throws Exception
	 */
	public ApcmCsvWriterForDb() throws Exception {
	}

	/**
	 * <p>
	 * ヘッダー行を出力する
	 * </p>
	 * @param writer
	 * @param rsmd
	 * @param tableColumnList
	 * @throws Exception
	 */
	protected void outputHeader(Writer writer, ResultSetMetaData rsmd, List<BcTableColumn> tableColumnList) throws Exception  {
		// There is one header name per entry in tableColumnList; JDBC columns count from 1, so
		// list index i maps to column i + 1.
		for (int i = 0; i < tableColumnList.size(); i++) {
			BcTableColumn tableColumn = tableColumnList.get(i);
			int idx = i + 1;
			String value = rsmd.getColumnName(idx);

			// The separator goes before every field except the first, so three columns give a,b,c
			// with no trailing separator.
			if (i > 0) {
				output(writer, exportCondition.fieldSeparator);
			}
			// Header names take the same outputValue path as data values, with the column's field.
			outputValue(writer, value, tableColumn.getMmdField());
		}

		// 行区切り文字を出力する
		output(writer, exportCondition.lineSeparator);
	}

	/**
	 * <p>
	 * データ行を出力する
	 * </p>
	 * @param writer
	 * @param rs
	 * @param tableColumnList
	 * @throws Exception
	 */
	protected long outputRows(Writer writer, SqlResultSet rs,  List<BcTableColumn> tableColumnList) throws Exception  {
		long rowCount = 0;

		while (rs.next()) {
			// Separators go between rows, not after each one: three rows give row, sep, row, sep,
			// row. The header already ends with its own separator.
			if (rowCount > 0) {
				// 行区切り文字を出力する
				output(writer, exportCondition.lineSeparator);
			}

			rowCount += 1;
			outputRow(writer, rs, tableColumnList);
		}

		// This separator is written even when no row was read, so an empty result with a header
		// gives the header line followed by a second separator.
		if (exportCondition.lineSeparatorLast) {
			// 行区切り文字を出力する
			output(writer, exportCondition.lineSeparator);
		}
		return rowCount;
	}

	/**
	 * <p>
	 * データ行を１行を出力する
	 * </p>
	 * @param writer
	 * @param rs
	 * @param tableColumnList
	 * @throws Exception
	 */
	protected void outputRow(Writer writer, SqlResultSet rs, List<BcTableColumn> tableColumnList) throws Exception  {
		for (int i = 0; i < tableColumnList.size(); i++) {
			BcTableColumn tableColumn = tableColumnList.get(i);
			int idx = i + 1;
			// Each value is read by position and turned into text with BcStringUtil.toString
			// before outputValue applies the column's field.
			Object value = rs.getObject(idx);
			String strValue = BcStringUtil.toString(value);

			if (i > 0) {
				output(writer, exportCondition.fieldSeparator);
			}
			outputValue(writer, strValue, tableColumn.getMmdField());
		}
	}

	/**
	 * <p>
	 * Writerに出力する
	 * </p>
	 * @param dtsSession
	 * @param sql
	 * @param writer
	 * @throws Exception
	 */
	public long output(DtsSession dtsSession, String sql, Writer writer) throws Exception {
		BcLogUtil.debug("output:sql=" + sql);
		long rowCount = 0;

		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {
			SqlResultSet rs = stmt.executeQuery(sql);
			// The metadata is taken before any row is read. The column list built from it fixes
			// the width of both the header and every row.
			var rsmd = rs.getMetaData();

			List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rsmd);

			if (exportCondition.headerEnabled) {
				//sqlから項目を動的に取得
				outputHeader(writer, rsmd, tableColumnList);
			}

			rowCount = outputRows(writer, rs, tableColumnList);

			rs.close();

		} catch (Exception e) {
			throw e;
		} finally {
			// The statement is closed in finally, so it is released even if the query or writing
			// fails.
			stmt.close();
		}

		return rowCount;
	}

	/**
	 * <p>
	 * ファイルに出力する
	 * </p>
	 * @param dtsSession
	 * @param sql
	 * @param dest
	 * @throws Exception
	 */
	public long output(DtsSession dtsSession, String sql, File dest) throws Exception {
		BcLogUtil.info("出力先=" + dest.getPath());
		BcFileUtil.makeParent(dest);
		long rowCount = 0;

		// append false truncates an existing file, so each call replaces the previous export.
		try (FileOutputStream os = new FileOutputStream(dest, false)) {
			// The BOM is written only when the encoding equals UTF-8 ignoring case and bomEnabled
			// is set. It goes to the raw stream before the writer wraps it, so it is never
			// re-encoded.
			if (BcStringUtil.equalsIgnoreCase(exportCondition.encoding, "UTF-8")
					&& exportCondition.bomEnabled) {
				os.write(BcUtf8Util.bomBytes);
			}

			// Closing the writer flushes its buffered characters before the outer try closes the
			// stream; rowCount is set only after the whole write finishes.
			try (OutputStreamWriter writer =  new OutputStreamWriter(os, exportCondition.encoding)) {
				rowCount = output(dtsSession, sql, writer);
			} catch (Exception e) {
				throw e;
			}
		}
		return rowCount;
	}

}
