/*
 * Static helpers for the xdts module: they turn name lists into schema-object lists and back,
 * build fixed table column models for profile, column-definition, custom-query, word, timer and
 * size tables, normalize object names and slash-separated paths, resolve logical names through a
 * DtsWordManager, and pick default values and option lists for a control context. The only state
 * the methods share is one HtmlToPlain instance, which getLogicalName uses. reformPath calls
 * trimSlash, and trimSlash calls deleteFirst and deleteLast. Each column model method builds a new
 * BcTableColumnModel, and its columns appear in the same order as the blocks in that method.
 */
package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcRegexUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.html.util.HtmlToPlain;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xmmd.common.XmmdConstants;
import ext.module.xmmd.model.XmmdField;
import ext.scf.scheduler.ScfSchedulerWords;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingConstants;

public final class XdtsUtil {
	/**
	 * The class has only static members, so its constructor is private and it is never
	 * instantiated.
	 */
	private XdtsUtil() {
	}

	/**
	 * Creates one new XdtsSchemaObject per name, in the order of the input list, and gives each
	 * the same type and enabled flag; an empty list yields an empty result.
	 */
	public static List<XdtsSchemaObject> toSchemaObjectList(List<String> objectNameList,
			XdtsConstants.SchemaObjectType schemaObjectType, boolean enabled) throws Exception {
		List<XdtsSchemaObject> schemaObjectList = new ArrayList<XdtsSchemaObject>();
		for( int i = 0; i < objectNameList.size(); i++ ) {
			XdtsSchemaObject schemaObject = new XdtsSchemaObject();
			schemaObject.schemaObjectType = schemaObjectType;
			// The name goes into name1, the same field that toNameList reads back.
			schemaObject.name1 = objectNameList.get(i);
			schemaObject.enabled = enabled;
			schemaObjectList.add(schemaObject);
		}
		return schemaObjectList;
	}

	/**
	 * Copies the varargs into a list and delegates; calling with no names yields an empty list.
	 */
	public static List<XdtsSchemaObject> toSchemaObjectList(XdtsConstants.SchemaObjectType schemaObjectType,
			boolean enabled, String... shemaObjectNames) throws Exception {
		List<String> objectNameList = new ArrayList<String>();
		for( int i = 0; i < shemaObjectNames.length; i++ ) {
			objectNameList.add(shemaObjectNames[i]);
		}
		return toSchemaObjectList(objectNameList, schemaObjectType, enabled);
	}

	/**
	 * The five columns are profile name, product, URL, user and note, all String, and their order
	 * here is their position in the model.
	 */
	public static BcTableColumnModel createProfileTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn;
		MmdField mmdField;
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = XdtsWords.getInstance().profileName;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 20;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = XdtsWords.getInstance().product;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 10;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = BcWords.getInstance().url;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 60;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = BcWords.getInstance().user;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 12;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = BcWords.getInstance().note;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 20;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		return tableColumnModel;
	}
	
	/**
	 * Reverses toSchemaObjectList: it collects name1 from each object, keeping the list order; the
	 * type and enabled flag are dropped.
	 */
	public static List<String> toNameList(List<XdtsSchemaObject> schemaObjectList) throws Exception {
		List<String>  nameList = new ArrayList<String>();
		for( int i = 0; i < schemaObjectList.size(); i++ ) {
			XdtsSchemaObject schemaObject = schemaObjectList.get(i);
			nameList.add(schemaObject.name1);
		}
		return nameList;
	}

	/**
	 * Unlike the other models, these columns are keyed by columnName instead of displayName; only
	 * the decimal-position column also sets displayName.
	 */
	public static BcTableColumnModel createColumnDefineTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn;
		MmdField mmdField;
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.columnName = SqlWords.getInstance().ordinalPosition;
			mmdField.dataClass = Integer.class;
			mmdField.columnCount = 4;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			// Only this column also carries a table column name taken from XmmdConstants.
			mmdField.tableColumnName = XmmdConstants.TableColmnName.xmmd_field__column_name.value;
			mmdField.columnName = BcWords.getInstance().columnName;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 24;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.columnName = SqlWords.getInstance().jdbcType;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 16;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.columnName = BcWords.getInstance().size;
			mmdField.dataClass = Integer.class;
			mmdField.columnCount = 6;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.columnName = BcWords.getInstance().decimalPosition;
			// This HTML header centers the text and splits it over two lines, which keeps the
			// narrow 8-count column readable.
			mmdField.displayName = "<html><center>小数部<br>桁数</center></html>";
			mmdField.dataClass = Integer.class;
			mmdField.columnCount = 8;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.columnName = BcWords.getInstance().nullable;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 6;
			// The nullable flag is centered, and the logical name below is set explicitly to left
			// alignment.
			mmdField.horizonalAlignment = SwingConstants.CENTER;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.columnName = BcWords.getInstance().logicalName;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 20;
			mmdField.horizonalAlignment = SwingConstants.LEFT;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		return tableColumnModel;
	}
	
	/**
	 * The four columns here have literal display names instead of entries from a words class.
	 */
	public static BcTableColumnModel createCustomQueryTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn;
		MmdField mmdField;
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = "コード";
			mmdField.dataClass = Integer.class;
			mmdField.columnCount = 16;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = "クエリ";
			mmdField.dataClass = String.class;
			mmdField.columnCount = 16;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = "備考";
			mmdField.dataClass = String.class;
			mmdField.columnCount = 20;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = "登録日時";
			mmdField.dataClass = String.class;
			mmdField.columnCount = 6;
			tableColumn.setMmdField(mmdField);
			tableColumnModel.addColumn(tableColumn);
		}
		return tableColumnModel;
	}

	public static BcTableColumnModel createWordTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn;
		MmdField mmdField;
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = "<html><center>" + BcWords.getInstance().physicalName + "</center></html>";
			mmdField.dataClass = String.class;
			mmdField.columnCount = 32;
			tableColumn.setMmdField(mmdField);
			// The model index is read before addColumn, so the four columns get indexes 0, 1, 2
			// and 3, matching their positions; if this call came after addColumn, each index would
			// be off by one.
			tableColumn.setModelIndex(tableColumnModel.getColumnCount());
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = "<html><center>" + BcWords.getInstance().language + "</center></html>";
			mmdField.dataClass = String.class;
			mmdField.columnCount = 4;
			mmdField.horizonalAlignment = SwingConstants.CENTER;
			tableColumn.setMmdField(mmdField);
			tableColumn.setModelIndex(tableColumnModel.getColumnCount());
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = "<html><center>" + BcWords.getInstance().logicalName + "</center></html>";
			mmdField.dataClass = String.class;
			mmdField.columnCount = 60;
			tableColumn.setMmdField(mmdField);
			tableColumn.setModelIndex(tableColumnModel.getColumnCount());
			tableColumnModel.addColumn(tableColumn);
		}
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = BcWords.getInstance().note;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 20;
			tableColumn.setMmdField(mmdField);
			tableColumn.setModelIndex(tableColumnModel.getColumnCount());
			tableColumnModel.addColumn(tableColumn);
		}
		return tableColumnModel;
	}

	/**
	 * The six columns are the timer name, the start date-time, the trigger and three generic value
	 * columns.
	 */
	public static BcTableColumnModel createTimerTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn;
		MmdField mmdField;
		{
			tableColumn = new BcTableColumn();
			{
				mmdField = new MmdField();
				mmdField.displayName = XdtsWords.getInstance().timerName;
				mmdField.dataClass = String.class;
				mmdField.columnCount = 16;
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
			}
		}
		{
			tableColumn = new BcTableColumn();
			{
				mmdField = new MmdField();
				mmdField.displayName = BcWords.getInstance().start+" "+BcWords.getInstance().dateTime;
				mmdField.dataClass = String.class;
				mmdField.columnCount = 17;
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
			}
		}
		{
			tableColumn = new BcTableColumn();
			{
				mmdField = new MmdField();
				mmdField.displayName = ScfSchedulerWords.getInstance().trigger;
				mmdField.dataClass = String.class;
				mmdField.columnCount = 8;
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
			}
		}
		{
			tableColumn = new BcTableColumn();
			{
				mmdField = new MmdField();
				// The three value headers are the same word with " 1", " 2" and " 3" appended,
				// which keeps them distinct.
				mmdField.displayName = BcWords.getInstance().value+" 1";
				mmdField.dataClass = String.class;
				mmdField.columnCount = 10;
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
			}
		}
		{
			tableColumn = new BcTableColumn();
			{
				mmdField = new MmdField();
				mmdField.displayName = BcWords.getInstance().value+" 2";
				mmdField.dataClass = String.class;
				mmdField.columnCount = 10;
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
			}
		}
		{
			tableColumn = new BcTableColumn();
			{
				mmdField = new MmdField();
				mmdField.displayName = BcWords.getInstance().value+" 3";
				mmdField.dataClass = String.class;
				mmdField.columnCount = 10;
				tableColumn.setMmdField(mmdField);
				tableColumnModel.addColumn(tableColumn);
			}
		}
		return tableColumnModel;
	}

	/**
	 * Builds a positional column name; for example, 3 gives "column_3".
	 */
	public static String createColumnName(int columnNum) throws Exception {
		return "column_" + columnNum;
	}

	/**
	 * The source is first passed through BcStringUtil.toLatinBasic with the mode argument 2. Then
	 * every half-width space and every full-width space becomes an underscore, so the resulting
	 * name contains neither kind of space.
	 */
	public static String toDbObjectName(CharSequence src) throws Exception {
		StringBuilder tmpStr = BcStringUtil.toLatinBasic(src, 2);
		tmpStr = BcStringUtil.replace(tmpStr, BcStringUtil.SPACE_STR, BcStringUtil.UNDER_SCORE_STR);
		tmpStr = BcStringUtil.replace(tmpStr, BcUnicode.FULLWIDTH_SPACE_STR, BcStringUtil.UNDER_SCORE_STR);
		return tmpStr.toString();
	}

	/**
	 * All three columns are read-only. The row count and size columns use Long, and the size
	 * column is right-aligned.
	 */
	public static BcTableColumnModel createSizeTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn;
		MmdField mmdField;
		{
			tableColumn = new BcTableColumn();
			{
				mmdField = new MmdField();
				mmdField.displayName = BcWords.getInstance().tableName;
				mmdField.dataClass = String.class;
				mmdField.columnCount = 40;
				tableColumn.setMmdField(mmdField);
				// isEditable is a field on the column rather than on the MmdField, so it is set
				// beside setMmdField for each column.
				tableColumn.isEditable = false;
				tableColumnModel.addColumn(tableColumn);
			}
		}
		{
			tableColumn = new BcTableColumn();
			{
				mmdField = new MmdField();
				mmdField.displayName = XdtsWords.getInstance().rowCount;
				mmdField.dataClass = Long.class;
				mmdField.columnCount = 12;
				tableColumn.setMmdField(mmdField);
				tableColumn.isEditable = false;
				tableColumnModel.addColumn(tableColumn);
			}
		}
		{
			tableColumn = new BcTableColumn();
			{
				mmdField = new MmdField();
				mmdField.displayName = "サイズ";
				mmdField.dataClass = Long.class;
				mmdField.columnCount = 8;
				mmdField.horizonalAlignment = SwingConstants.RIGHT;
				tableColumn.setMmdField(mmdField);
				tableColumn.isEditable = false;
				tableColumnModel.addColumn(tableColumn);
			}
		}
		return tableColumnModel;
	}

	/**
	 * Returns the physical name, followed by a space and the word found for it in the default
	 * locale's language when that word is not empty. For example, "emp" with the word "Employee"
	 * gives "emp Employee", and with no word it gives just "emp".
	 */
	public static String apendLogicalName(DtsWordManager wordManager, CharSequence physicalName) {
		StringBuilder sb = new StringBuilder();
		sb.append(physicalName);
		String logicalName = wordManager.getWord(physicalName.toString(), Locale.getDefault().getLanguage());
		if( !BcStringUtil.isEmpty(logicalName) ) {
			sb.append(" "); sb.append(logicalName);
		}
		return sb.toString();
	}
	
	/**
	 * One converter is shared by every getLogicalName call instead of being created on each call.
	 */
	static HtmlToPlain htmlToPlain = new HtmlToPlain();
	
	/**
	 * Returns null when there is no word manager. Otherwise it looks up the field's wordCode in
	 * the default locale's language, and if that is empty it falls back to the name
	 * MmdUtil.createTableColumnName builds from the table and column. Either way, the result is
	 * converted from HTML to plain text.
	 */
	public static String getLogicalName(String tableName, XmmdField xmmdField, DtsWordManager wordManager)   throws Exception {
		if( wordManager==null ) return null;
		String logicalName = wordManager.getWord(xmmdField.wordCode, Locale.getDefault().getLanguage());
		if( BcStringUtil.isEmpty(logicalName) ) {
			String tableColumnName = MmdUtil.createTableColumnName(tableName, xmmdField.columnName);
			logicalName = wordManager.getWord(tableColumnName, Locale.getDefault().getLanguage());
		}
		logicalName = htmlToPlain.toPlain(logicalName).toString();
		return logicalName;
	}
	
	/**
	 * Precedence: the last entry of inputValueList wins whenever the list is non-empty. Without
	 * one, the user setting stored under the control's name overrides controlContext.defaultValue.
	 * Because containsKey is checked, even a mapped null value overrides the default.
	 */
	public static String getDefaultValue(XdtsControlContext controlContext, XdtsUserSetting userSetting) throws Exception {
		String defaultValue = null;
		if( BcCollectionUtil.getSize(controlContext.inputValueList)>0 ) {
			defaultValue = BcCollectionUtil.getLast(controlContext.inputValueList);
		} else {
			defaultValue = controlContext.defaultValue;
			if( !BcStringUtil.isEmpty(controlContext.name)
					&& userSetting!=null && userSetting.map.containsKey(controlContext.name) ) {
				defaultValue = userSetting.map.get(controlContext.name);
			}
		}
		return defaultValue;
	}
	
	/**
	 * Options written as CSV in controlContext.options take priority, and the parser's list is
	 * returned as-is when it has entries. Otherwise the list is filled from the input values,
	 * skipping empty values and duplicates in first-seen order. For example, inputs a, "", b, a
	 * give [a, b].
	 */
	public static List<String> createOptionList(XdtsControlContext controlContext) throws Exception {
		List<String> optionList = BcCsvUtil.parseCsvRow(controlContext.options, true);
		if( !BcCollectionUtil.isEmpty(optionList) ) return optionList;
		if( !BcCollectionUtil.isEmpty(controlContext.inputValueList) ) {
			for(String value : controlContext.inputValueList ) {
				if( BcStringUtil.isEmpty(value) ) continue;
				if( optionList.contains(value) ) continue;
				optionList.add(value);
			}
			return optionList;
		}
		return optionList;
	}
	
	/**
	 * The returned result carries an error when SqlUtil.toStatementList finds no statement or
	 * finds more than one. With exactly one statement, no error is added.
	 */
	public static BcResult validateSql(String sql) throws Exception {
		BcResult result = new BcResult();
		List<String> statementList = SqlUtil.toStatementList(sql);
		if( BcCollectionUtil.getSize(statementList)<=0 ) {
			result.addError(XdtsWords.getInstance().ステートメントが検出でません);
		} 
		else if( BcCollectionUtil.getSize(statementList)>1 ) {
			result.addError(XdtsWords.getInstance().ステートメントが複数です);
		}
		return result;
	}
	
	/**
	 * Returns null for empty input or when nothing is left after cleanup. Otherwise it trims outer
	 * slashes, splits on the slash, trims each part, drops empty parts and joins the rest with
	 * single slashes. For example, "/a//b/" gives "a//b", then the parts a, "" and b, and finally
	 * "a/b".
	 */
	public static String reformPath(String src) throws Exception {
		if( BcStringUtil.isEmpty(src) ) return null;
		String strWk;
		strWk = trimSlash(src);
		// The slash is passed through BcRegexUtil.escapEncode before it is used as the split
		// separator.
		String[] elemnts = BcStringUtil.split(strWk, BcRegexUtil.escapEncode(BcStringUtil.SLASH_STR));
		List<String> list = new ArrayList<String>();
		for(int j = 0; j < elemnts.length; j++) {
			String elemnt = elemnts[j];
			elemnt = BcStringUtil.trim(elemnt);
			if( !BcStringUtil.isEmpty(elemnt) ) {
				list.add(elemnt);
			}
		}
		strWk = BcStringUtil.marge(list, BcStringUtil.SLASH_STR).toString();
		if( BcStringUtil.isEmpty(strWk) ) return null;
		return strWk;
	}

	/**
	 * Throws StringIndexOutOfBoundsException on an empty string; trimSlash calls it only after
	 * startsWith has matched a slash, so the string is never empty there.
	 */
	public static String deleteFirst(String str) throws Exception {
		return str.substring(1);
	}

	/**
	 * Like deleteFirst, this needs a non-empty string; trimSlash calls it only after endsWith has
	 * matched a slash.
	 */
	public static String deleteLast(String str) throws Exception {
		return str.substring(0, str.length() - 1);
	}

	/**
	 * Trims the string, then strips slashes from the front and from the back one at a time. It
	 * trims again after each removal, so slashes separated only by characters that trim removes
	 * are stripped as well. Inner slashes are left alone.
	 */
	public static String trimSlash(String src) throws Exception {
		String strWk = BcStringUtil.trim(src);
		while( true ) { 
			if( !strWk.startsWith(BcStringUtil.SLASH_STR) ) break;
			strWk = deleteFirst(strWk);
			strWk = BcStringUtil.trim(strWk);
		}
		while( true ) {
			if( !strWk.endsWith(BcStringUtil.SLASH_STR) ) break;
			strWk = deleteLast(strWk);
			strWk = BcStringUtil.trim(strWk);
		}
		return strWk;
	}
}
