/*
 * Reads one or more source files through a record parser and inserts each accepted record as a row
 * into the table named by the definition's "tableName" property. startImport loads the table
 * metadata, then for each file picks or creates an import context and prefers an uploaded copy if
 * one exists. importFile records the start in the context, chooses a workbook or data parser by
 * datasource type, registers this object as its handler and parses. parsedRow, called back per
 * row, filters header and out-of-range rows and calls insertRow, which prepares the INSERT on the
 * first inserted row of each file. setup must run first, since it supplies the logger, session and
 * SQL context.
 */
package ext.module.impt.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcObjectConvertor;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.context.SqlContext;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptConstants;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.common.ImptWorkbookParser;
import ext.module.impt.dao.ImptImportContextDAO;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.scf.server.ScfServerLogger;

import java.io.File;
import java.io.FileInputStream;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * データ取込のメイン処理。
 * <p>
 * データ取込定義（{@link ImptImportDefine}）に従ってソースファイル（CSV / 固定長 / Excel）をパースし、
 * 定義のプロパティ "tableName" の表に、マッピング名を列名として1行ずつ INSERT します。
 * ソースファイルごとにデータ取込コンテキスト（取込履歴）を更新します。
 * </p>
 */
public class ImptImportMainProcess implements BcParseEventHandler {

	/** 取込先の表名を指定する定義のプロパティ名 */
	public static final String PROP_tableName = "tableName";

	/** 取込条件 */
	public ImptImportCondition importCondition;

	/** 取込定義 */
	public ImptImportDefine importDefine;

	/**
	 * Set by setup; all three are null until it runs.
	 */
	protected ScfServerLogger logger;
	protected DtsSession dtsSession;
	protected SqlContext sqlContext;

	/** 取込先の表のメタデータ */
	protected MmdModel tableModel;

	/** 取込先の列（マッパーの並び順） */
	protected List<MmdField> columnList = new ArrayList<MmdField>();

	/**
	 * Per-file state: importFile creates a new parser for each file, the context is replaced for
	 * each file, and the statement is built on a file's first inserted row and closed after that
	 * file's parse.
	 */
	protected PreparedStatement ppst;
	protected ImptAbstractRecordParser recordParser;
	protected ImptImportContext importContext;

	/** ヘッダ、データ開始行以降のデータNo.（1始まり） */
	protected int dataNo;

	/**
	 * 既定のコンストラクタです。
	 */
	public ImptImportMainProcess() throws Exception {
	}

	/**
	 * ロガーとセッションを設定します。
	 */
	public void setup(ScfServerLogger logger, DtsSession dtsSession) throws Exception {
		this.logger = logger;
		this.dtsSession = dtsSession;
		this.sqlContext = dtsSession.getSqlContext();
	}

	/**
	 * 取込を開始します。ソースファイルを順に取り込みます。
	 */
	public void startImport() throws Exception {
		String tableName = importDefine.props.getProperty(PROP_tableName);
		if (BcStringUtil.isEmpty(tableName)) {
			throw new Exception("インポート定義ファイルに取込先の表（" + PROP_tableName + "）が指定されていません。");
		}
		// Table metadata is loaded once for the whole run; prepareInsert looks up mapper names in
		// it.
		tableModel = sqlContext.createModelMetaData(dtsSession.getConnection(), tableName, false);
		logger.info("import start:tableName=" + tableName + " fileCount=" + importCondition.souceFileList.size());

		for (int i = 0; i < importCondition.souceFileList.size(); i++) {
			File file = importCondition.souceFileList.get(i);

			int importContextId = -1;
			// A positive resume id takes priority over the per-file list, so every file in the run
			// uses that same context id. Otherwise the i-th listed id is used when the list has
			// that many entries.
			if (importCondition.resumeImportId > 0) {
				importContextId = importCondition.resumeImportId;
			} else if (i < importCondition.importContextdList.size()) {
				importContextId = importCondition.importContextdList.get(i);
			}
			// Reset so the previous file's context is never carried over; a fresh one is created
			// when no id applies or the lookup returns null.
			importContext = null;
			if (importContextId > 0) {
				importContext = ImptImportContextDAO.getInstance().getImportContext(dtsSession, importContextId);
			}
			if (importContext == null) {
				importContext = new ImptImportContext();
			}

			// アップロード済みのファイル（data/import/<コンテキストID>/）があればそれを取り込む
			File sourceFile = file;
			if (importContextId > 0) {
				// The directory name is the context id left-padded with zeros to 8 digits, so id
				// 42 gives "00000042"; the file name is the same as the source file's name.
				File preserveFile = new File(AfbApplication.getInstance().toReal(ImptConstants.DIR_IMPORT_REGIST)
						+ BcStringUtil.fillPrefix(importContextId, 8, '0'), file.getName());
				if (preserveFile.exists()) {
					sourceFile = preserveFile;
				}
			}
			importFile(file, sourceFile);
		}
		logger.info("import finished.");
	}

	/**
	 * 1つのソースファイルを取り込みます。
	 */
	protected void importFile(File file, File sourceFile) throws Exception {
		logger.info("file=" + sourceFile.getPath());

		// sourceUrl keeps the requested path while sourcePreserveUrl, size and modification time
		// describe the file actually read. The context is stored here before parsing and again
		// afterwards, and endTime is set only in the second store.
		importContext.name = file.getName();
		importContext.sourceUrl = file.getPath();
		importContext.sourcePreserveUrl = sourceFile.getPath();
		importContext.fileLastModified = BcTimeUtil.toCalendar(sourceFile.lastModified());
		importContext.fileSize = sourceFile.length();
		importContext.defineFileName = importCondition.defFileName;
		importContext.processModeId = importCondition.processId;
		importContext.startDataNo = importCondition.startDataNo;
		importContext.endDataNo = importCondition.endDataNo;
		importContext.startTime = Calendar.getInstance();
		importContext.endTime = null;
		importContext.completeRow = 0;
		ImptImportContextDAO.getInstance().putImportContext(dtsSession, importContext);

		if (importDefine.datasourceType == ImptConstants.DATASOURCE_TYPE_excelBook) {
			recordParser = new ImptWorkbookParser();
		} else {
			recordParser = new ImptImportDataParser();
		}
		recordParser.addEventHandler(this);

		// Without a header row, source column positions come from ordinal positions instead of
		// header names.
		if (importDefine.headerRow <= 0) {
			importDefine.setOrdinalPosition();
		}
		// dataNo restarts at 0 for each file, so startDataNo and endDataNo count within each file
		// rather than across the run.
		dataNo = 0;
		ppst = null;
		try {
			// The finally block closes the statement even when parsing throws; ppst stays null if
			// no row reached insertRow.
			recordParser.doParse(importDefine, new FileInputStream(sourceFile));
		} finally {
			if (ppst != null) {
				ppst.close();
			}
		}

		// completeRow now holds the data number of the last row that was inserted successfully.
		importContext.endTime = Calendar.getInstance();
		ImptImportContextDAO.getInstance().putImportContext(dtsSession, importContext);
		logger.info("completeRow=" + importContext.completeRow);
	}

	/**
	 * マッパーの並びで INSERT 文を準備します。
	 */
	protected void prepareInsert() throws Exception {
		// Cleared so that preparing for a later file rebuilds the column list instead of appending
		// to the previous one.
		columnList.clear();
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < importDefine.getMapperCount(); i++) {
			ImptMapper mapper = importDefine.getMapper(i);
			// Each mapper name must match a column of the target table; the first unmatched name
			// aborts with an exception.
			MmdField mmdField = tableModel.getFieldByColumnName(mapper.name);
			if (mmdField == null) {
				throw new Exception("マッピング名 '" + mapper.name + "' の列が表 " + tableModel.tableName + " にありません。");
			}
			columnList.add(mmdField);
			if (i > 0) {
				columns.append(",");
				marks.append(",");
			}
			columns.append(mmdField.columnName);
			marks.append("?");
		}
		// For mappers A and B on table T this builds "INSERT INTO T (A,B) VALUES (?,?)", with one
		// placeholder per mapper in mapper order, which insertRow relies on when binding by index.
		String insertQuery = new StringBuilder("INSERT INTO ").append(tableModel.tableName)
				.append(" (").append(columns).append(") VALUES (").append(marks).append(")").toString();
		logger.info("insertQuery=" + insertQuery);
		ppst = dtsSession.getConnection().prepareStatement(insertQuery);
	}

	@Override
	public void parseStarted() throws Exception {
	}

	@Override
	public void parseFinished() throws Exception {
	}

	@Override
	public void parsedRow(int page, int rowNo, int totalCnt, List<String> valueList) throws Exception {
		// Rows before a positive header row are skipped, and the header row itself only sets
		// column indexes. When headerRow is not positive the first check does nothing, and the
		// second matches only a rowNo equal to headerRow.
		if (importDefine.headerRow > 0 && rowNo < importDefine.headerRow) {
			return;
		}
		if (rowNo == importDefine.headerRow) {
			// ヘッダ行の列名でソースの列位置を決める
			importDefine.setIndexRow(valueList);
			return;
		}
		// Optional row window, where a bound of 0 or less disables that side; with dataStartRow 3
		// and dataEndRow 10, only rows 3 to 10 go on.
		if (importDefine.dataStartRow > 0 && rowNo < importDefine.dataStartRow) {
			return;
		}
		if (importDefine.dataEndRow > 0 && rowNo > importDefine.dataEndRow) {
			return;
		}

		// dataNo counts only rows inside the window, and startDataNo/endDataNo select by that
		// count. With startDataNo 5, data numbers 1 to 4 are counted but not inserted.
		dataNo++;
		if (importCondition.startDataNo > 0 && dataNo < importCondition.startDataNo) {
			return;
		}
		// Past endDataNo the parser is asked to stop; any row it still delivers fails this same
		// check.
		if (importCondition.endDataNo > 0 && dataNo > importCondition.endDataNo) {
			recordParser.stop();
			return;
		}

		// completeRow advances only on success. With skipOnException a failing row is logged and
		// skipped; otherwise the error is rethrown with its data and row numbers, which ends the
		// file's parse.
		try {
			insertRow(valueList);
			importContext.completeRow = dataNo;
		} catch (Exception ex) {
			if (!importCondition.skipOnException) {
				throw new Exception("データNo." + dataNo + "（行 " + rowNo + "）: " + ex.getMessage(), ex);
			}
			logger.warning("データNo." + dataNo + "（行 " + rowNo + "）をスキップしました: " + ex.getMessage());
		}
	}

	/**
	 * 1行を INSERT します。
	 */
	protected void insertRow(List<String> valueList) throws Exception {
		// The statement is prepared on the first inserted row of each file, so a file with no
		// accepted rows never prepares one.
		if (ppst == null) {
			prepareInsert();
		}
		BcCollectionUtil.fill(valueList, importDefine.getModelMetaDataFieldCount());

		for (int i = 0; i < columnList.size(); i++) {
			ImptMapper mapper = importDefine.getMapper(i);
			MmdField mmdField = columnList.get(i);
			int columnIndex = i + 1;

			// Values are bound by mapper position, so placeholder i+1 matches the i-th column of
			// the INSERT. A null from reformString binds SQL NULL with the column's SQL type.
			String strValue = ImptServerUtil.getInstance().reformString(dtsSession, mapper, valueList);
			if (strValue == null) {
				ppst.setNull(columnIndex, mmdField.sqlTypeId);
				continue;
			}
			// Date, time and timestamp columns all receive a Timestamp built from the parsed
			// Calendar. LONGVARCHAR goes through the SQL context's setter, and any other type is
			// converted to the Java class mapped from its SQL type.
			switch (mmdField.sqlTypeId) {
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				Calendar calendar = ImptImportUtil.getInstance().perseTime(mapper, strValue, importDefine);
				ppst.setTimestamp(columnIndex, new Timestamp(calendar.getTimeInMillis()));
				break;
			case Types.LONGVARCHAR:
				sqlContext.set_LONGVARCHAR(ppst, columnIndex, strValue);
				break;
			default:
				ppst.setObject(columnIndex, BcObjectConvertor.objectConvert(strValue, MmdUtil.toJavaType(mmdField.sqlTypeId)));
				break;
			}
		}
		// Each row is executed on its own as it arrives; nothing is batched.
		ppst.executeUpdate();
	}

	@Override
	public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) throws Exception {
		// This handler only logs the decoding error and does not rethrow it.
		logger.error(throwable);
	}

}
