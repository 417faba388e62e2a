/*
 * Builds table-definition sheets in a POI workbook. For each model it clones the TEMPLATE sheet
 * and names the clone after the model's logical name. It then writes one row per field by copying
 * template row 4 and replacing its ${...} tags with field values and primary-key and index
 * positions. When every model is done, the template sheet is removed. The current sheet, template
 * row and key maps live in fields that each level sets before the level below reads them, so calls
 * must run in the order createDefinition, createDefinition_L2, createDefinition_L3.
 */
package ext.module.xdts.common;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdUtil;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.sql.SqlConstants;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdIndex;
import ext.module.xmmd.model.XmmdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * テンプレートシートを複製して、テーブルごとの定義書シートを作成します。
 */
public class XdtsDefinitionCreator {

	/**
	 * Name of the current model's primary-key index, or null when the model has none.
	 * createIndexMapList uses it to skip that index.
	 */
	protected String primaryIndexName;
	/** プライマリキーのカラム名をKey、インデックス（組み合わせ順位）をValueとした Map */
	protected Map<String, Integer> primaryIndexMap;
	/** インデックスのカラム名をKey、インデックス（組み合わせ順位）をValueとした Map のリスト */
	protected List<Map<String, Integer>> indexMapList;

	protected DtsWordManager wordManager;

	static public final String TAG_tableName = "${tableName}";
	static public final String TAG_ordinalPosition = "${ordinalPosition}"; // 順位
	static public final String TAG_columnName = "${columnName}";
	static public final String TAG_dataType = "${dataType}";
	static public final String TAG_dataSize = "${dataSize}";
	static public final String TAG_primaryKey = "${primaryKey}";
	static public final String TAG_index_ = "${index"; // インデックス名（組み合わせ順位）
	static public final String TAG_nullable = "${nullable}"; // NULL許容
	static public final String TAG_logicalName = "${logicalName}"; // 論物テーブル名、論物カラム名（直接）
	static public final String TAG_note = "${note}";

	protected Workbook ssWorkbook;
	protected Sheet ssSheet;
	protected Row templeteHssfRow;

	/**
	 * Number of ${indexN} tags the template row is expected to hold. Tags from the last used index
	 * up to this count are blanked.
	 */
	int indexMax = 10;
	String templateSheetName = "TEMPLATE";

	public XdtsDefinitionCreator() throws Exception {
		super();
	}
	
	public void createDefinition(List<XmmdModel> xmmdList, DtsWordManager wordManager, Workbook ssWorkbook) throws Exception {
		this.ssWorkbook = ssWorkbook;
		this.wordManager = wordManager;
		boolean isSuccess = false;
		try {
			for (int i = 0; i < xmmdList.size(); i++) {
				int cnt = i + 1;
				// Logs progress once per 100 models, at counts 100, 200 and so on.
				if (cnt % 100 == 0) {
					BcLogUtil.info("cnt=" + cnt);
				}
				XmmdModel xmmd = xmmdList.get(i);
				
				createDefinition_L2(xmmd);
			}
		} catch (Exception e) {
			throw e;
		}
		// Runs only after every model succeeded, so each clone is made while the template still
		// exists.
		ssWorkbook.removeSheetAt(ssWorkbook.getSheetIndex(templateSheetName));
	}
	
	protected void createDefinition_L2(XmmdModel xmmd) throws Exception {
		ssWorkbook.getSheet(templateSheetName);
		int templeteSheetIndex = ssWorkbook.getSheetIndex(templateSheetName);
		
		// The template index is read again for every model, and the clone becomes the sheet that
		// later steps fill.
		ssSheet = ssWorkbook.cloneSheet(templeteSheetIndex);
		PoiWorkbookUtil.setSheetName(ssSheet, xmmd.logicalName, true);
		PoiWorkbookUtil.replaceText(ssSheet, TAG_tableName, xmmd.logicalName);
		
		// Zero-based POI index, so the template row is the fifth row on the sheet.
		int rowId = 4;
		templeteHssfRow = ssSheet.getRow(rowId);
		BcLogUtil.debug("templeteHssfRow=" + templeteHssfRow);

		for (int i = 0; i < xmmd.getFieldCount(); i++) {
			XmmdField xmmdField = xmmd.getField(i);
			
			// 主キーが無いもの
			XmmdIndex primaryKey = xmmd.getPrimaryKey();
			// The key maps are rebuilt before each field because createDefinition_L3 reads them
			// only from the fields.
			if (primaryKey == null) {
				BcLogUtil.debug("primaryKey is null.");
				primaryIndexName = null;
				primaryIndexMap = new HashMap<String, Integer>();
			} else {
				primaryIndexName = primaryKey.indexName;
				primaryIndexMap = createIndexMap(xmmd, primaryKey);
			}
			indexMapList = createIndexMapList(xmmd);

			createDefinition_L3(xmmd, xmmdField);
		}
		// The template row itself is removed after every field row has been copied from it.
		PoiWorkbookUtil.removeRow(ssSheet, rowId);
	}
	
	protected void createDefinition_L3(XmmdModel xmmd, XmmdField xmmdField) throws Exception{ 
		// Places each field below the template by its ordinal position, e.g. template row 4 with
		// position 3 gives row 7. A position of 0 would target the template row.
		int rowId = templeteHssfRow.getRowNum() + xmmdField.ordinalPosition;
		Row ssRow2 = ssSheet.getRow(rowId);
		// POI returns null for a row that has never been defined, so the row is created before the
		// copy.
		if (ssRow2 == null) {
			ssRow2 = ssSheet.createRow(rowId);
		}
		// Copying brings the template's tags into the new row so the replacements below have text
		// to act on.
		PoiWorkbookUtil.copyRow(ssWorkbook, ssSheet, templeteHssfRow, ssRow2, false);

		// 順位
		PoiWorkbookUtil.replaceText(ssRow2, TAG_ordinalPosition, Integer.toString(xmmdField.ordinalPosition));

		// カラム名
		PoiWorkbookUtil.replaceText(ssRow2, TAG_columnName, xmmdField.columnName);
		
		// データ型
		SqlConstants.SqlType sqlType = SqlConstants.SqlType.getById(xmmdField.sqlTypeId);
		PoiWorkbookUtil.replaceText(ssRow2, TAG_dataType, sqlType.name());
			
		// データサイズ
		PoiWorkbookUtil.replaceText(ssRow2, TAG_dataSize, Long.toString(xmmdField.dataSize));

		// プライマリーキー
		String tableColumnName = MmdUtil.createTableColumnName(xmmd.logicalName, xmmdField.columnName);
		// The key is built the same way createIndexMap builds its keys, so lookups match. In a key
		// on (a, b), column b gets "2", and a column outside the key gets "".
		Integer index = primaryIndexMap.get(tableColumnName);
		String indexStr = "";
		if (index != null) {
			indexStr = index.toString();
		}
		PoiWorkbookUtil.replaceText(ssRow2, TAG_primaryKey, indexStr);

		// 使われなかったインデックス欄は空文字で埋める
		int indfexGap = indexMax - indexMapList.size();
		for (int i = 0; i < indexMapList.size(); i++) {
			Map<String, Integer> keyMap = indexMapList.get(i);
			index = keyMap.get(tableColumnName);
			indexStr = "";
			if (index != null) {
				indexStr = index.toString();
			}
			// The tag text is assembled as "${index" + number + "}", numbered from 1.
			PoiWorkbookUtil.replaceText(ssRow2, TAG_index_ + (i + 1) + "}", indexStr);
		}
		for (int i = 0; i < indfexGap; i++) {
			int indexNo = indexMapList.size() + i + 1;
			PoiWorkbookUtil.replaceText(ssRow2, TAG_index_ + indexNo + "}", "");
		}
		
		// NULL許容（Nullable）
		PoiWorkbookUtil.replaceText(ssRow2, TAG_nullable, BcBooleanUtil.toYN(xmmdField.nullable));

		// The logical name comes from XdtsUtil using the table's logical name, the field and the
		// word manager.
		String logicalName = XdtsUtil.getLogicalName(xmmd.logicalName, xmmdField, wordManager);
		PoiWorkbookUtil.replaceText(ssRow2, TAG_logicalName, logicalName);

		// 説明
		PoiWorkbookUtil.replaceText(ssRow2, TAG_note, xmmdField.note);
	}
		
	protected Map<String, Integer> createIndexMap(XmmdModel xmmd, XmmdIndex xmmdIndex) throws Exception {
		Map<String, Integer> indexMap = new HashMap<String, Integer>();
		
		for (int i = 0; i < xmmdIndex.indexElementList.size(); i++) {
			MmdIndexElement indexElement = xmmdIndex.indexElementList.get(i);
			
			String tableColumnName = MmdUtil.createTableColumnName(xmmd.logicalName, indexElement.columnName);
			// Positions are 1-based in the order of the element list. A column that appears twice
			// keeps its last position.
			indexMap.put(tableColumnName, i + 1);
		}
		return indexMap;
	}

	/** インデックスのカラム名をKey、インデックス（組み合わせ順位）をValueとした Map のリストを生成します。プライマリキーは含まれません。 */
	protected List<Map<String, Integer>> createIndexMapList(XmmdModel xmmd) throws Exception {
		List<Map<String, Integer>> keyMapList = new ArrayList<Map<String, Integer>>();
		
		// The ${indexN} numbering follows the iteration order of indexNameMap.
		for (Map.Entry<String, XmmdIndex> mapEntry : xmmd.indexNameMap.entrySet()) {
			XmmdIndex xmmdIndex = mapEntry.getValue();
			// The name comparison ignores case. It depends on primaryIndexName having been set for
			// the current model first.
			if (BcStringUtil.equalsIgnoreCase(xmmdIndex.indexName, primaryIndexName)) {
				continue;
			}
			Map<String, Integer> keyMap = createIndexMap(xmmd, xmmdIndex);
			keyMapList.add(keyMap);
		}
		return keyMapList;
	}
}
