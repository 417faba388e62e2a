package ext.scf3.server;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcRegexUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.sql.SqlUtil;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * ロケールや上位セッションの影響を受ける処理をするのがScfUtil
 */
public final class ScfMmdServerUtil {
	private ScfMmdServerUtil() {

	}
	/**
	 * MmdFieldを更新する。
	 * ロケールに関係する情報を除く。
	 * @param rsmd
	 * @param columnIndex
	 * @param mmdField
	 * @throws Exception
	 */
	public static void setMmdField(ResultSetMetaData rsmd, int columnIndex, MmdField mmdField) throws Exception {
		// columnIndex is 1-based, as in the result set metadata. tableColumnName is built from the
		// metadata table and column names.
		mmdField.tableName = rsmd.getTableName(columnIndex);
		mmdField.columnName = rsmd.getColumnName(columnIndex);
		mmdField.tableColumnName = MmdUtil.createTableColumnName( mmdField.tableName,mmdField.columnName );
		mmdField.sqlTypeId = rsmd.getColumnType(columnIndex);
		mmdField.dataSize = rsmd.getPrecision(columnIndex);
		mmdField.dataClass = MmdUtil.toJavaType(mmdField.sqlTypeId);
		// 浮動小数点以外は小数点位置を取得
		if (!BcNumberUtil.isFloatingaPointClass(mmdField.dataClass) ) {
			// Scale is applied only to non-floating-point classes. For floating-point columns
			// decimalPosition is left unchanged.
			MmdUtil.setDecimalPosition(mmdField, rsmd.getScale(columnIndex));
		}
		// Only an alignment of 0 or less is replaced by the class default. A value above 0 that
		// was set earlier is kept.
		if (mmdField.horizonalAlignment<=0) {
			mmdField.horizonalAlignment = MmdUtil.getHorizonalAlignment(mmdField.dataClass);
		}
	}
	/**
	 * MmdFieldを更新する。
	 * ロケールに関係する情報を取得。
	 * @param mmdField
	 * @param wordManager
	 * @param locale
	 * @throws Exception
	 */
	public static void setMmdDisplayName(MmdField mmdField, DtsWordManager wordManager, Locale locale)
			throws Exception {

			// フォーマットパターンを設定
			mmdField.formatPatternWork = mmdField.formatPattern;

			// 項目名
			if (!BcStringUtil.isEmpty(mmdField.wordCode)) {
				// The name is resolved in this order: wordCode, then tableColumnName, then the
				// provisional header. The first non-empty word wins. formatPatternWork has already
				// been copied, so it is set on every path.
				mmdField.displayName  = getWord(wordManager,mmdField.wordCode ,
						locale );
				if (!BcStringUtil.isEmpty(mmdField.displayName)) {
					return;
				}
			}
			if (!BcStringUtil.isEmpty(mmdField.tableColumnName)) {
				mmdField.displayName  = getWord(wordManager,mmdField.tableColumnName ,
						locale );
				if (!BcStringUtil.isEmpty(mmdField.displayName)) {
					return;
				}
			}
			// Reached when both keys are empty or neither one has a word.
			mmdField.displayName = MmdUtil.getProvisionalHeaderValue(mmdField);


	}
	/**
	 * 翻訳
	 *
	 * @param wordManager
	 * @param wordCode
	 * @param locale
	 * @return 翻訳された文字
	 * @throws Exception
	 */
	public static String getWord(DtsWordManager wordManager,  String wordCode, Locale locale) throws Exception {
		// A null or empty code gives null, not a string.
		if (BcStringUtil.isEmpty(wordCode)) {
			return null;
		}
		// 小文字化
		wordCode = wordCode.toLowerCase();
		String wordValue;
		// First the whole lowercased code is looked up in the locale's language. locale must not
		// be null here.
		wordValue =wordManager.getWord(wordCode,
				locale.getLanguage());
		if (!BcStringUtil.isEmpty(wordValue)) {
			return wordValue;
		}


		// 分割し必用なら翻訳
		List<String> wordList = new ArrayList<String>();
		// If there is no word for the whole code, it is split on dots and each part is translated.
		// The dot is escaped because split takes a regex. Example: "t1.price", where only "price"
		// has the word "Price", gives "t1.Price".
		String[] elemnts = BcStringUtil.split(wordCode, BcRegexUtil.escapEncode(BcStringUtil.DOT_STR));
		for (int i =0;i<elemnts.length; i++) {
			String elemnt = elemnts[i];
			if (i>0) {
				// A dot goes before every part except the first, so n parts get n-1 dots.
				wordList.add(BcStringUtil.DOT_STR );
			}

			wordValue =wordManager.getWord(elemnt,
					locale.getLanguage());
			// A part with no word is kept as lowercased source text.
			if (BcStringUtil.isEmpty(wordValue)) {
				wordList.add(elemnt );
			} else {
				wordList.add(wordValue );
			}
		}

		return BcStringUtil.marge(wordList).toString();
	}



	/**
	 * listからMmdFieldの一覧を作成
	 * @param rsmd
	 * @param columnNameList このリストが *の場合は全実行さいあったの場合は先頭のテーブルからのエイリアシンググループ
	 * @param mmdFieldMap
	 * @param wordManager
	 * @param locale
	 * @return
	 * @throws Exception
	 */
	public static List<MmdField> createMmdFieldList(ResultSetMetaData rsmd, List<String> columnNameList,
			 Map<String, MmdField> mmdFieldMap, DtsWordManager wordManager, Locale locale ) throws Exception {

		// 全項目の場合はnull
		String asteriskTable = null;

		// A "table.*" prefix is recognised only when the list has exactly one entry. Example: "
		// T1.* " is trimmed, then becomes "t1" (lowercased with the default locale).
		if (columnNameList!=null &&
				columnNameList.size()==1) {
			String tmpStr;
			tmpStr =columnNameList.get(0);
			tmpStr = tmpStr.trim();

			// 各テーブルの全項目は除く
			if (tmpStr.endsWith(".*") ) {
				asteriskTable = tmpStr.substring(0, tmpStr.length()-2);
				// 先頭テーブルのエイリアシンググループ
				asteriskTable= asteriskTable.toLowerCase();
			}

		}

		List<MmdField> mmdFieldList = new ArrayList<MmdField>();
		// One MmdField per result column, in column order.
		for (int i =0;i< rsmd.getColumnCount();i++) {
			int columnIndex  = i+1; // メタデータは1からスタート

			MmdField mmdFieldWk = new MmdField();
			setMmdField(rsmd, columnIndex, mmdFieldWk);

			// Aliases are taken from columnNameList by position. This happens only when there is
			// no "table.*" entry and the list has exactly one name per column. Otherwise the name
			// from the metadata stays.
			if (BcStringUtil.isEmpty(asteriskTable)
					&& columnNameList!=null &&
					columnNameList.size()==rsmd.getColumnCount() ) {
				// 別名取得
				String tableColumnNameAlias;
				tableColumnNameAlias = BcCollectionUtil.getElement(columnNameList, i);

				if(!BcStringUtil.isEmpty(tableColumnNameAlias )) {
					// The alias is stored lowercased with the caller's locale.
					tableColumnNameAlias = SqlUtil.choiceAlias(tableColumnNameAlias);

					// 小文字化
					tableColumnNameAlias = tableColumnNameAlias.toLowerCase(locale);
					mmdFieldWk.tableColumnName = tableColumnNameAlias;
				}
			}
			MmdField mmdFieldFromMap =null;
			if (mmdFieldMap!=null) {
				// The key is the lowercased name, the same form addMmd uses for its keys.
				mmdFieldFromMap = mmdFieldMap.get(mmdFieldWk.tableColumnName.toLowerCase() );
			}
			// Registered settings override the metadata values. formatPattern takes the registered
			// formatPatternWork. columnCount is copied only if it is above 0. Alignment is always
			// copied, so a registered -1 replaces the class default.
			if (mmdFieldFromMap!=null) {
				mmdFieldWk.displayClass = mmdFieldFromMap.displayClass;
				mmdFieldWk.shift = mmdFieldFromMap.shift;
				mmdFieldWk.decimalPosition = mmdFieldFromMap.decimalPosition;
				mmdFieldWk.formatPattern =  mmdFieldFromMap.formatPatternWork;
				mmdFieldWk.formatPatternWork =  mmdFieldFromMap.formatPatternWork;

				if ( mmdFieldFromMap.columnCount>0) {
					mmdFieldWk.columnCount = mmdFieldFromMap.columnCount; 
				}

				mmdFieldWk.valueMap = mmdFieldFromMap.valueMap;

				mmdFieldWk.horizonalAlignment = mmdFieldFromMap.horizonalAlignment;

				// コンバータ
				mmdFieldWk.datasourceConverterClassName =mmdFieldFromMap.datasourceConverterClassName;
				mmdFieldWk.renderingConverterClassName =mmdFieldFromMap.renderingConverterClassName;
			}

		    // 表示項目名
			if (BcStringUtil.isEmpty(mmdFieldWk.displayName)
					&& wordManager!=null) {
				setMmdDisplayName(mmdFieldWk, wordManager, locale);
			}
			mmdFieldList.add(mmdFieldWk);
		}
		return mmdFieldList;
	}

	/**
	 * SqlResultSetから列モデルの一覧を作成
	 *
	 * @param rsmd
	 * @return
	 */
	public static List<BcTableColumn> createTableColumnList(ResultSetMetaData rsmd, List<String> columnNameList
			, Map<String, MmdField> mmdFieldMap, DtsWordManager wordManager, Locale locale ) throws Exception {


		// One BcTableColumn per MmdField, in the same order.
		List<MmdField> mmdFieldList = createMmdFieldList(rsmd, columnNameList
				, mmdFieldMap, wordManager, locale);

		List<BcTableColumn> tableColumnList;
		tableColumnList = new ArrayList<BcTableColumn>();
		for (int i =0;i< mmdFieldList.size();i++) {
			MmdField mmdField = mmdFieldList.get(i);

			// マッピング情報から表示項目,表示変換有無を設定
			BcTableColumn tableColumn = new BcTableColumn();
			tableColumn.setMmdField(mmdField);
			tableColumnList.add(tableColumn);
		}
		return tableColumnList;
	}
	/**
	 * SqlResultSetから列モデルの一覧を作成
	 *
	 * @param rsmd
	 * @return
	 */
	public static List<BcTableColumn> createTableColumnList(DtsSession dtsSession,
			ResultSetMetaData rsmd, List<String> columnNameList, Locale locale) throws Exception {
		// Uses the mapping and word manager of the session's factory.
		return createTableColumnList(rsmd, columnNameList,
				dtsSession.getSessionFactory().mmdFieldMap,
				dtsSession.getSessionFactory().wordManager, locale);

	}
	/**
	 * SqlResultSetから列モデルの一覧を作成
	 *
	 * @param rsmd
	 * @return
	 */
	public static List<BcTableColumn> createTableColumnList(DtsSession dtsSession,
			ResultSetMetaData rsmd, List<String> columnNameList) throws Exception {
		return createTableColumnList(dtsSession,rsmd,columnNameList, dtsSession.getLocale());
	}

	/**
	 * SqlResultSetから列モデルの一覧を作成
	 * @param dtsSession
	 * @param rsmd
	 * @return
	 */
	public static List<BcTableColumn> createTableColumnList(DtsSession dtsSession, ResultSetMetaData rsmd) throws Exception {
		// Builds one name per column, so the list size always matches the column count and the
		// alias step in createMmdFieldList runs.
		List<String> columnNameList = new ArrayList<String>();
		for (int i =0;i<rsmd.getColumnCount();i++) {
			int idx = i+1;
			String tableColumnName = MmdUtil.createTableColumnName(rsmd.getTableName(idx), rsmd.getColumnName(idx));
			columnNameList.add(tableColumnName);
		}
		return createTableColumnList(dtsSession,rsmd, columnNameList, dtsSession.getLocale());
	}

	/**
	 * addMmdFieldMapping
	 * @param tableColumnName
	 * @param displayJavaClassType
	 * @param formatPatternWork
	 * @param shift 1/10整数の場合のアンダーゲト小数就右の桁数。
	 * 1/10の桁数は1固定
	 * @param decimalPosition 小数点位置
	 * @param columnCount 表示列数
	 * @param displayValue 表示項目値
	 * @param cellValueMap 表示するコードと値のマッピング情報
	 * @param horizonalAlignment
			 0:左寄せ1:中央ぞろえ2:右寄せ、
	 * @param mmdFieldMap
	 * @param wordManager
	 * @param locale
	 * @return
	 * @throws Exception
	 */
	public static MmdField addMmd(String tableColumnName
			, Class displayJavaClassType, String formatPatternWork, int shift,int decimalPosition,
			int columnCount, String displayValue, Map cellValueMap,  int horizonalAlignment
			,  Map <String, MmdField> mmdFieldMap, DtsWordManager wordManager, Locale locale
			) throws Exception {
		// The entry is stored under the lowercased name and replaces any earlier entry for it. The
		// display word goes under the same key in the locale's language, which is where getWord
		// looks for it.
		MmdField mmdField = MmdUtil.createMmdField(tableColumnName,
					displayJavaClassType, formatPatternWork,
					shift,decimalPosition, columnCount, cellValueMap, horizonalAlignment);
			String tableColumnName2 = tableColumnName.toLowerCase();
		mmdFieldMap.put(tableColumnName2, mmdField);

		// 設定する
		wordManager.putWord(tableColumnName2, locale.getLanguage(),  displayValue);
		return mmdField;
	}

	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param displayJavaClassType
	 * @param formatPatternWork
	 * @param shift 1/10整数の場合のアンダーゲト小数就右の桁数。
	 * 1/10の桁数は1固定
	 * @param decimalPosition 小数点位置
	 * @param columnCount 表示列数
	 * @param displayValue 表示項目値
	 * @param cellValueMap 表示するコードと値のマッピング情報
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, Class displayJavaClassType, String formatPatternWork, int shift,int decimalPosition,
			int columnCount, String displayValue, Map cellValueMap,  int horizonalAlignment ) throws Exception {
		// These overloads write into the main session factory's shared map and word manager, using
		// the language of the JVM default locale.
		DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
		Map <String, MmdField> mmdFieldMap = dtsSessionFactory.mmdFieldMap;
	   DtsWordManager wordManager = dtsSessionFactory.wordManager;
	   MmdField mmdField  = addMmd(tableColumnName
				, displayJavaClassType, formatPatternWork,  shift,decimalPosition,
				columnCount, displayValue, cellValueMap,  horizonalAlignment
				,  mmdFieldMap, wordManager, Locale.getDefault());
	   return mmdField;
	}


	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param displayJavaClassType
	 * @param formatPatternWork
	 * @param shift 1/10整数の場合のアンダーゲト小数就右の桁数。
	 * 1/10の桁数は1固定
	 * @param decimalPosition 小数点位置
	 * @param columnCount 表示列数
	 * @param displayValue 表示項目値
	 * @param cellValueMap 表示するコードと値のマッピング情報
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, Class displayJavaClassType, String formatPatternWork, int shift,int decimalPosition,
			int columnCount, String displayValue, Map cellValueMap  ) throws Exception {
		// Alignment -1 is passed on to createMmdField as it is.
		return addColumnNameAndModel(tableColumnName
				, displayJavaClassType, formatPatternWork,  shift, decimalPosition,
				 columnCount,  displayValue,  cellValueMap, -1);

	}

	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param displayJavaClassType
	 * @param formatPatternWork
	 * @param columnCount 表示列数
	 * @param displayValue 表示項目値
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, Class displayJavaClassType, String formatPatternWork,
			int columnCount, String displayValue,  int horizonalAlignment) throws Exception {
		// Defaults used by the shorter overloads: shift 0, decimalPosition -1, no value map.
		int decimalPosition = -1;
		return addColumnNameAndModel(tableColumnName
				, displayJavaClassType, formatPatternWork, 0,decimalPosition,
				columnCount, displayValue, null,  horizonalAlignment  );
	}
	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param displayJavaClassType
	 * @param formatPatternWork
	 * @param columnCount 表示列数
	 * @param displayValue 表示項目値
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, Class displayJavaClassType, String formatPatternWork,
			int columnCount, String displayValue) throws Exception {
		int decimalPosition = -1;
		return addColumnNameAndModel(tableColumnName
				, displayJavaClassType, formatPatternWork, 0,decimalPosition,
				columnCount, displayValue, null  );
	}

	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param formatPatternWork
	 * @param columnCount 表示列数
	 * @param displayValue 表示項目値
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, String formatPatternWork,
			int columnCount, String displayValue,  int horizonalAlignment) throws Exception {
		// A null display class is passed on.
		return addColumnNameAndModel(tableColumnName
				, null, formatPatternWork ,
				columnCount, displayValue, horizonalAlignment);
	}

	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param formatPatternWork
	 * @param displayValue 表示項目値
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, String formatPatternWork,
			 String displayValue, int horizonalAlignment) throws Exception {
		Class displayJavaClassType=null;
		int columnCount =-1;
		return addColumnNameAndModel(tableColumnName
				, displayJavaClassType, formatPatternWork ,
				columnCount, displayValue, horizonalAlignment);
	}


	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param displayJavaClassType
	 * @param shift 1/10整数の場合のアンダーゲト小数就右の桁数。
	 * 1/10の桁数は1固定
	 * @param columnCount 表示列数
	 * @param displayValue 表示項目値
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, Class displayJavaClassType, int shift,int decimalPosition, int columnCount, String displayValue) throws Exception {
		// No format pattern and no value map.
		return addColumnNameAndModel(  tableColumnName
				,   displayJavaClassType, null,  shift, decimalPosition,
				 columnCount,  displayValue,  null);
	}

	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param displayJavaClassType
	 * @param columnCount 表示桁数
	 * @param displayValue 表示項目値
	 * @param cellValueMap 表示するコードと値のマッピング情報
	 * @param horizonalAlignment
	 * 0:左寄せ1:中央ぞろえ2:右寄せ、
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, Class displayJavaClassType, int columnCount, String displayValue, Map cellValueMap,  int horizonalAlignment  ) throws Exception {
		int decimalPosition = -1;
		return addColumnNameAndModel(tableColumnName
				, displayJavaClassType, null, 0,decimalPosition,
				 columnCount,  displayValue, cellValueMap, horizonalAlignment );
	}
	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param columnCount 表示桁数
	 * @param displayValue 表示項目値
	 * @param cellValueMap 表示するコードと値のマッピング情報
	 * @param horizonalAlignment
	 * 0:左寄せ1:中央ぞろえ2:右寄せ、
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, int columnCount, String displayValue, Map cellValueMap, int horizonalAlignment) throws Exception {
		int decimalPosition = -1;
		return addColumnNameAndModel(tableColumnName
				, null, null, 0,decimalPosition,
				 columnCount,  displayValue, cellValueMap, horizonalAlignment );
	}

	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param columnCount 表示桁数
	 * @param displayValue 表示項目値
	 * @param cellValueMap 表示するコードと値のマッピング情報
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, int columnCount, String displayValue, Map cellValueMap) throws Exception {
		int horizonalAlignment = -1;
		return addColumnNameAndModel(tableColumnName
				, columnCount, displayValue,   cellValueMap,  horizonalAlignment );
	}

	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param displayJavaClassType
	 * @param columnCount 表示桁数
	 * @param displayValue 表示項目値
	 * @param horizonalAlignment
	 * 0:左寄せ1:中央ぞろえ2:右寄せ、
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, Class displayJavaClassType, int columnCount, String displayValue, int horizonalAlignment) throws Exception {
		int decimalPosition = -1;
		return addColumnNameAndModel(tableColumnName
				, displayJavaClassType, null, 0,decimalPosition,
				 columnCount,  displayValue, null, horizonalAlignment );
	}


	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param columnCount 表示桁数
	 * @param displayValue 表示項目値
	 * @param horizonalAlignment
	 * 0:左寄せ1:中央ぞろえ2:右寄せ、
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, int columnCount, String displayValue, int horizonalAlignment) throws Exception {
		// An empty format pattern is passed, not null.
		return addColumnNameAndModel(tableColumnName
				,"" ,
				 columnCount,  displayValue, horizonalAlignment);
	}
	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param columnCount 表示桁数
	 * @param displayValue 表示項目値
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, int columnCount,
			String displayValue) throws Exception {
		// This resolves to the (decimalPosition, columnCount, displayValue) overload. So -1 is the
		// decimal position, and the field ends up with Number.class and shift 0.
		return addColumnNameAndModel(tableColumnName
				,-1 ,
				 columnCount,  displayValue);
	}

	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param shift 1/10整数の場合のアンダーゲト小数就右の桁数。
	 * 1/10の桁数は1固定
	 * @param columnCount 表示列数
	 * @param displayValue 表示項目値
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, int shift, int decimalPosition, int columnCount, String displayValue  ) throws Exception {
		// The display class is fixed to Number.
		return addColumnNameAndModel(  tableColumnName
				,   Number.class, shift,  decimalPosition,
				 columnCount,  displayValue);
	}

	/**
	 * addColumnNameAndModel
	 * @param tableColumnName
	 * @param decimalPosition 小数点位置
	 * @param columnCount 表示列数
	 * @param displayValue 表示項目値
	 * @return
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName
			, int decimalPosition,  int columnCount, String displayValue  ) throws Exception {
		return addColumnNameAndModel(  tableColumnName
				,    0 , decimalPosition,
				 columnCount,  displayValue);
	}


	/**
	 * MmdFieldとして登録
	 * @param tableColumnName
	 * @param displayValue
	 * @throws Exception
	 */
	public static MmdField addColumnNameAndModel(String tableColumnName, String displayValue ) throws Exception {
		// columnCount -1, which goes on through the decimalPosition overload, so this field is
		// numeric too.
		return addColumnNameAndModel(  tableColumnName, -1,  displayValue);
	}


	/**
	 * createTableColumnName 表名.列名 or 列名のリストの作成
	 * @param rsmd
	 * @return
	 * @throws Exception
	 */
	public static List<String> createTableColumnNameList(ResultSetMetaData rsmd, String subTableName) throws Exception {
		List<String> columnNameList = new ArrayList<String>();
		for (int i =0;i<rsmd.getColumnCount();i++) {
			int colIdx = i+1;
			// When subTableName is given, it replaces the metadata table name for every column.
			if (BcStringUtil.isEmpty(subTableName)) {
				String tableColumnName =
					MmdUtil.createTableColumnName( rsmd.getTableName(colIdx),
							rsmd.getColumnName(colIdx) );
				columnNameList.add(tableColumnName);
			} else {
				String tableColumnName =
					MmdUtil.createTableColumnName( subTableName,
							rsmd.getColumnName(colIdx) );
				columnNameList.add(tableColumnName);
			}
		}

		return columnNameList;
	}
}
