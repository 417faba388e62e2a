/*
 * Compares the schemas of two databases, reached through two DtsSessions, as a task whose result
 * is a BcResult holding readable difference messages. setCondition must run before taskProcess,
 * which takes each session's SqlContext and runs the table and/or view comparison named by the
 * condition flags. Each comparison reads table or view metadata from both sides into MmdModel
 * maps. It builds a name-presence grid plus per-name column grids into public fields. It then
 * reports names found on only one side and, for names on both, column differences and optional
 * row-count differences. Each fragment's BcResult is merged upward with addResult.
 */
package ext.module.xdts.server;

import ext.base.core.BcBooleanUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcPair;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConstants.SqlType;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskAbstractCallable;
import ext.module.xdts.model.XsysCompareCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/* 仕様
 * ・テーブルとビューの比較
 * ・フィールドタイプ
 * ・桁数と小数点以下桁数
 * ・NULLとNOT NULL
 * ・IDENTITIY属性とデフォルト値は無視
 */
public class XsysCompareTask extends TskAbstractCallable<BcResult> {

	//===========================================================================
	// インナークラス
	//===========================================================================

	public static enum Item {
		/**
		 * subName is inserted into the messages for objects missing on one side, such as
		 * "DB2に存在しないTABLE：...".
		 */
		TABLE("TABLE"),
		VIEW("VIEW");

		public final String subName;

		private Item(String subName) {
			this.subName = subName;
		}
	}

	//===========================================================================
	// 変数
	//===========================================================================

	public XsysCompareCondition compareCondition;

	/**
	 * The sessions come from setCondition; the contexts stay null until taskProcess fills them,
	 * and every compare method reads these four fields.
	 */
	DtsSession dtsSession1;
	SqlContext sqlContext1;
	DtsSession dtsSession2;
	SqlContext sqlContext2;

	/**
	 * Presence grids with columns name, DB1, DB2; each stays null until its comparison runs.
	 */
	public BcTableModel tableTable;
	public BcTableModel viewTable;

	/**
	 * Maps each table or view name to its seven-column field grid built by compareCommon_L2.
	 */
	public Map<String, BcTableModel> tableFieldMap;
	public Map<String, BcTableModel> viewFieldMap;

	//===========================================================================
	// コンストラクタ
	//===========================================================================

	public XsysCompareTask() {
	}

	//===========================================================================
	// Public関数
	//===========================================================================

	public void setCondition(XsysCompareCondition compareCondition, DtsSession dtsSession1, DtsSession dtsSession2) {
		this.compareCondition = compareCondition;
		this.dtsSession1 = dtsSession1;
		this.dtsSession2 = dtsSession2;
	}

	//===========================================================================
	// Override関数
	//===========================================================================

	@Override
	public BcResult taskProcess() throws Exception {
		// The contexts are fetched here, so compareTable or compareView called directly before
		// taskProcess would find sqlContext1 and sqlContext2 unset.
		sqlContext1 = dtsSession1.getSqlContext();
		sqlContext2 = dtsSession2.getSqlContext();
		BcResult result = new BcResult();

		if (compareCondition.isTable) {
			BcResult subResult = compareTable();
			result.addResult(subResult);
		}
		if (compareCondition.isView) {
			BcResult subResult = compareView();
			result.addResult(subResult);
		}

		// Every collected difference is also logged at info level, one entry per error.
		for(Object oject: result.getErrorList()) {
			getLogger().info(oject);
		}

		return result;
	}

	//===========================================================================
	// ユーティリティ関数
	//===========================================================================

	public BcResult compareTable() throws Exception {
		// A new map on each call, so a second run does not keep grids from the first.
		tableFieldMap = new HashMap<>();
		BcResult result = new BcResult();

		//MMDの取得
		List<String> tableNameList1 = sqlContext1.getTableNameList(dtsSession1.getConnection());
		getLogger().info("DB1のテーブル数=" + tableNameList1.size());
		getLogger().info("DB1のテーブルマップを作成中...");
		// The later lookups by MmdModel.tableName assume these maps are keyed by that same name.
		Map<String, MmdModel> mmdMap1 = XdtsServerUtil.getInstance().createMmdModelMap(dtsSession1, tableNameList1);
		List<String> tableNameList2 = sqlContext2.getTableNameList(dtsSession2.getConnection());
		getLogger().info("DB2のテーブル数=" + tableNameList2.size());
		getLogger().info("DB2のテーブルマップを作成中...");
		Map<String, MmdModel> mmdMap2 = XdtsServerUtil.getInstance().createMmdModelMap(dtsSession2, tableNameList2);
		//比較
		tableTable = compareCommon(mmdMap1, mmdMap2, tableFieldMap, Item.TABLE);
		BcResult subResult = compareModel_L1(mmdMap1, mmdMap2, Item.TABLE);
		result.addResult(subResult);

		return result;
	}

	public BcResult compareView() throws Exception {
		viewFieldMap = new HashMap<>();
		BcResult result = new BcResult();

		//MMDの取得
		List<String> viewNameList1 = sqlContext1.getViewNameList(dtsSession1.getConnection());
		getLogger().info("DB1のVIEW数=" + viewNameList1.size());
		getLogger().info("DB1のVIEWマップを作成中...");
		Map<String, MmdModel> mmdMap1 = XdtsServerUtil.getInstance().createMmdModelMap(dtsSession1, viewNameList1);
		List<String> viewNameList2 = sqlContext2.getViewNameList(dtsSession2.getConnection());
		getLogger().info("DB2のVIEW数=" + viewNameList2.size());
		getLogger().info("DB2のVIEWマップを作成中...");
		Map<String, MmdModel> mmdMap2 = XdtsServerUtil.getInstance().createMmdModelMap(dtsSession2, viewNameList2);
		//比較
		viewTable = compareCommon(mmdMap1, mmdMap2, viewFieldMap, Item.VIEW);
		BcResult subResult = compareModel_L1(mmdMap1, mmdMap2, Item.VIEW);
		result.addResult(subResult);

		return result;
	}

	protected BcTableModel compareCommon(Map<String, MmdModel> mmdMap1, Map<String, MmdModel> mmdMap2,
			Map<String, BcTableModel> fieldMap, Item item) throws Exception {
		//テーブル名リスト作成
		List<String> tableNameList = new ArrayList<>();
		// Builds the union of names: all DB1 names, then DB2 names not yet present; for example
		// DB1 {B, A} and DB2 {A, C} give [A, B, C].
		for (Entry<String, MmdModel> mapEntry : mmdMap1.entrySet()) {
			MmdModel xmmd = mapEntry.getValue();
			tableNameList.add(xmmd.tableName);
		}
		for (Entry<String, MmdModel> mapEntry : mmdMap2.entrySet()) {
			MmdModel xmmd = mapEntry.getValue();
			if (!tableNameList.contains(xmmd.tableName)) {
				tableNameList.add(xmmd.tableName);
			}
		}
		// Natural String order is case-sensitive, so "ORDERS" sorts before "items".
		Collections.sort(tableNameList, Comparator.naturalOrder());
		//テーブルモデル作成
		BcTableModel tableTable = BcTableUtil.createTableModelByHeaderValues("Table Name", "DB1", "DB2");
		for (int i = 0; i < tableNameList.size(); i++) {
			String tableName = tableNameList.get(i);
			getLogger().info("テーブル名=" + tableName);
			//テーブルレコード作成
			List<Object> row = new ArrayList<>();
			row.add(tableName);
			MmdModel xmmd1 = mmdMap1.get(tableName);
			// A side holding the name gets the marker "〇"; an absent side gets null, so C in the
			// example above yields [C, null, 〇].
			if (xmmd1 != null) {
				row.add("〇");
			} else {
				row.add(null);
			}
			MmdModel xmmd2 = mmdMap2.get(tableName);
			if (xmmd2 != null) {
				row.add("〇");
			} else {
				row.add(null);
			}
			tableTable.addRow(row);
			//フィールドモデル作成
			BcTableModel filedTable = compareCommon_L2(xmmd1, xmmd2);
			fieldMap.put(tableName, filedTable);
		}
		return tableTable;
	}

	/**
	 * Columns are listed in DB1 field order, followed by columns found only in DB2, in DB2 order.
	 * Each row is the name plus three cells per side, seven in all, matching
	 * createTableColumnModel2.
	 */
	protected BcTableModel compareCommon_L2(MmdModel xmmd1, MmdModel xmmd2) throws Exception {
		//フィールドリスト作成
		List<String> colmnNameList = new ArrayList<>();
		if(xmmd1 != null) {
			for (int i = 0; i < xmmd1.getFieldCount(); i++) {
				MmdField mmdField = xmmd1.getField(i);
				colmnNameList.add(mmdField.columnName);
			}
		}
		if(xmmd2 != null) {
			for (int i = 0; i < xmmd2.getFieldCount(); i++) {
				MmdField mmdField = xmmd2.getField(i);
				if (!colmnNameList.contains(mmdField.columnName)) {
					colmnNameList.add(mmdField.columnName);
				}
			}
		}
		//フィールドテーブルモデル作成
		BcTableModel columnTable = BcTableUtil.createTableModel(createTableColumnModel2());
		for (int i = 0; i < colmnNameList.size(); i++) {
			String columnName = colmnNameList.get(i);
			//フィールドレコード作成
			List<Object> row = new ArrayList<>();
			row.add(columnName);
			MmdField mmdField1 = null;
			if(xmmd1 != null) {
				mmdField1 = xmmd1.getFieldByColumnName(columnName);
			}
			row.addAll(createFieldRow(mmdField1));
			MmdField mmdField2 = null;
			if(xmmd2 != null) {
				mmdField2 = xmmd2.getFieldByColumnName(columnName);
			}
			row.addAll(createFieldRow(mmdField2));
			columnTable.addRow(row);
		}
		return columnTable;
	}

	/**
	 * Exactly three cells are always returned (ordinal, type name, size), so a column missing on
	 * one side keeps the row seven wide.
	 */
	protected List<Object> createFieldRow(MmdField mmdField) throws Exception {
		List<Object> row = new ArrayList<>();
		if (mmdField == null) {
			for (int i = 0; i < 3; i++) {
				row.add(null);
			}
			return row;
		} else {
			row.add(mmdField.ordinalPosition);
			SqlType sqlTyp = SqlType.getById(mmdField.sqlTypeId);
			row.add(sqlTyp.name());
			row.add(mmdField.dataSize);
		}
		return row;
	}

	/**
	 * Seven columns: name, then Ordinal/Type/Size grouped under DB1 and again under DB2. Each
	 * modelIndex is the list size before adding, so the indices run 0 to 6 in this order.
	 */
	protected List<BcTableColumn> createTableColumnModel2() {
		List<BcTableColumn> tableColumnList = new ArrayList<>();
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "Column Name";
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnList.size());
		tableColumnList.add(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = Integer.class;
		mmdField.displayName = "Ordinal";
		mmdField.group = "DB1";
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnList.size());
		tableColumnList.add(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "Type";
		mmdField.group = "DB1";
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnList.size());
		tableColumnList.add(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = Integer.class;
		mmdField.displayName = "Size";
		mmdField.group = "DB1";
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnList.size());
		tableColumnList.add(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = Integer.class;
		mmdField.displayName = "Ordinal";
		mmdField.group = "DB2";
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnList.size());
		tableColumnList.add(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.displayName = "Type";
		mmdField.group = "DB2";
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnList.size());
		tableColumnList.add(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = Integer.class;
		mmdField.displayName = "Size";
		mmdField.group = "DB2";
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnList.size());
		tableColumnList.add(tableColumn);

		return tableColumnList;
	}

	/**
	 * One String column at index 0, used to sort the helper tables below by the name in their
	 * first cell.
	 */
	protected List<BcTableColumn> createTableColumnModelForSort() {
		List<BcTableColumn> tableColumnList = new ArrayList<>();
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnList.size());
		tableColumnList.add(tableColumn);

		return tableColumnList;
	}

	protected BcResult compareModel_L1(Map<String, MmdModel> mmdMap1, Map<String, MmdModel> mmdMap2, Item item) throws Exception {
		BcResult result = new BcResult();

		//テーブル比較モデル作成
		BcTableModel targetTable = new BcTableModel();
		// notExistsTable2 collects names only in DB1 and notExistsTable1 names only in DB2;
		// targetTable keeps the name plus the pair of models found on both sides.
		BcTableModel notExistsTable2 = new BcTableModel();
		BcTableModel notExistsTable1 = new BcTableModel();
		for (Entry<String, MmdModel> mapEntry : mmdMap1.entrySet()) {
			MmdModel xmmd1 = mapEntry.getValue();
			MmdModel xmmd2 = mmdMap2.get(xmmd1.tableName);
			if (xmmd2 != null) {
				//比較するテーブルを追加
				List<Object> row = new ArrayList<>();
				row.add(xmmd1.tableName);
				row.add(new BcPair(xmmd1, xmmd2));
				targetTable.addRow(row);
			} else {
				//DB2になくDB1にあるテーブルを追加
				List<Object> row = new ArrayList<>();
				row.add(xmmd1.tableName);
				notExistsTable2.addRow(row);
			}
		}
		for (Entry<String, MmdModel> mapEntry : mmdMap2.entrySet()) {
			MmdModel xmmd2 = mapEntry.getValue();
			MmdModel xmmd1 = mmdMap1.get(xmmd2.tableName);
			if (xmmd1 == null) {
				//DB1になくDB2にあるテーブルを追加
				List<Object> row = new ArrayList<>();
				row.add(xmmd2.tableName);
				notExistsTable1.addRow(row);
			}
		}

		List<BcTableColumn> tableColumnList = createTableColumnModelForSort();

		//DB2になくDB1にあるテーブルエラーを作成
		BcTableUtil.sort(targetTable, tableColumnList);
		BcTableUtil.sort(notExistsTable2, tableColumnList);
		for (int i = 0; i < notExistsTable2.getRowCount(); i++) {
			String tableName = (String) notExistsTable2.getValueAt(i, 0);
			// One error per DB1-only name, in sorted order, for example "DB2に存在しないVIEW：V_SALES".
			result.addError("DB2に存在しない" + item.subName + "：" + tableName);
		}
		//DB1になくDB2にあるテーブルエラーを作成
		BcTableUtil.sort(notExistsTable1, tableColumnList);
		for (int i = 0; i < notExistsTable1.getRowCount(); i++) {
			String tableName = (String) notExistsTable1.getValueAt(i, 0);
			result.addError("DB1に存在しない" + item.subName + "：" + tableName);
		}
		//両方に存在するテーブルのフィールド比較
		List<BcPair> mmdPairList = new ArrayList<>();
		for (int i = 0; i < targetTable.getRowCount(); i++) {
			BcPair pair = (BcPair)targetTable.getValueAt(i, 1);
			MmdModel xmmd1 = (MmdModel) pair.getKey();
			MmdModel xmmd2 = (MmdModel) pair.getValue();
			BcResult subResult = compareModel_L2(xmmd1, xmmd2);
			result.addResult(subResult);
			mmdPairList.add(pair);
		}
		// The sorted model pairs are attached to the result so callers can reach the matched
		// models.
		result.setUserObject(mmdPairList);

		return result;
	}

	/**
	 * Columns are matched by columnName, while messages show tableColumnName; only matched pairs
	 * go on to compareField.
	 */
	protected BcResult compareModel_L2(MmdModel xmmd1, MmdModel xmmd2) throws Exception {
		BcResult result = new BcResult();

		//フィールド取得
		List<BcPair> mmdFieldPairList = new ArrayList<>();
		for (int i = 0; i < xmmd1.getFieldCount(); i++) {
			MmdField mmdField1 = xmmd1.getField(i);
			MmdField mmdField2 = xmmd2.getFieldByColumnName(mmdField1.columnName);
			if (mmdField2 != null) {
				mmdFieldPairList.add(new BcPair(mmdField1, mmdField2));
			} else {
				result.addError("DB2に存在しないカラム：" + mmdField1.tableColumnName);
			}
		}
		// Each column is tested from both sides, so a column present in one model only gives
		// exactly one message.
		for (int i = 0; i < xmmd2.getFieldCount(); i++) {
			MmdField mmdField2 = xmmd2.getField(i);
			MmdField mmdField1 = xmmd1.getFieldByColumnName(mmdField2.columnName);
			if (mmdField1 == null) {
				result.addError("DB1に存在しないカラム：" + mmdField2.tableColumnName);
			}
		}
		//フィールド比較
		for (BcPair pair: mmdFieldPairList) {
			MmdField mmdField1 = (MmdField) pair.getKey();
			MmdField mmdField2 = (MmdField) pair.getValue();
			BcResult subResult = compareField(mmdField1, mmdField2);
			result.addResult(subResult);
		}

		//レコード数比較
		if (compareCondition.rowCount) {
			long recordCount1 = sqlContext1.getRowCount(dtsSession1.getConnection(), xmmd1.tableName);
			long recordCount2 = sqlContext2.getRowCount(dtsSession2.getConnection(), xmmd2.tableName);
			if (recordCount1 != recordCount2) {
				result.addError("レコード数が異なる：DB1=" + recordCount1 + " DB2=" + recordCount2);
			}
		}

		return result;
	}

	protected BcResult compareField(MmdField mmdField1, MmdField mmdField2) throws Exception {
		BcResult result = new BcResult();
		//データサイズ
		if (mmdField1.dataSize != mmdField2.dataSize) {
			result.addError("データサイズが異なる：" + mmdField1.tableColumnName + " DB1=" + mmdField1.dataSize + " DB2=" + mmdField2.dataSize);
		}
		//データ型
		if (mmdField1.sqlTypeId != mmdField2.sqlTypeId) {
			SqlType sqlType1 = SqlType.getById(mmdField1.sqlTypeId);
			SqlType sqlType2 = SqlType.getById(mmdField2.sqlTypeId);
			result.addError("データ型が異なる：" + mmdField1.tableColumnName + " DB1=" + sqlType1.name() + " DB2=" + sqlType2.name());
		}
		//小数点以下桁数
		if (mmdField1.decimalPosition != mmdField2.decimalPosition) {
			result.addError("小数部桁数が異なる：" + mmdField1.tableColumnName + " DB1=" + mmdField1.decimalPosition + " DB2=" + mmdField2.decimalPosition);
		}
		//NULL/NOT NULL
		if (mmdField1.nullable != mmdField2.nullable) {
			boolean nullable1 = BcBooleanUtil.toBoolean(mmdField1.nullable);
			boolean nullable2 = BcBooleanUtil.toBoolean(mmdField2.nullable);
			result.addError("NULL制約が異なる：" + mmdField1.tableColumnName + " DB1=" + nullable1 + " DB2=" + nullable2);
		}
		return result;
	}

}
