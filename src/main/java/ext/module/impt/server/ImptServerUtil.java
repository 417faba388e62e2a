/*
 * Turns raw field text from an import source into the value to store, driven by an ImptMapper's
 * replacement map, properties and optional script. The list-based reformString picks the cell by
 * the mapper's field ordinal position, or falls back to the mapper's default value, then runs the
 * string pipeline: replacements, trim, exponent shift, scale, padding or prefix, then script.
 * perseTime reuses that pipeline and passes the result to ImptImportUtil for date parsing. The
 * update-mode methods prefer a mode from the import definition or the mapper, consult
 * ZScfDomainPropertyDAO only when none is set, and log any mode they resolve.
 */
package ext.module.impt.server;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * サーバ側 データ取込ユーティリティークラス。
 * 
 */
public final class ImptServerUtil {
	/**
	 * Holder idiom: the single instance is created when getInstance first touches this class, and
	 * class loading makes that creation thread-safe.
	 */
	private static final class SingletonHolder {
	    private static final ImptServerUtil instance = new ImptServerUtil();
	}
	
	private ImptServerUtil() {
	}
	
	public static ImptServerUtil getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * データ取込マッピング定義（ImptMapper）の指定に従って、
	 * 指定文字列を加工した新しい文字列を返します。
	 * （データ加工に伴ってエラーが発生することがあります）
	 * 
	 * @param dtsSession
	 * @param mapper
	 * @param srcValue
	 * @param sharePropertyKey
	 * @return
	 * @throws Exception
	 */
	public String reformString(final DtsSession dtsSession,
			final ImptMapper mapper, final String srcValue,
			final int sharePropertyKey) throws Exception {
		// Null or empty input returns null at once, so no default padding, prefix or script output
		// is produced for an empty cell.
		if (BcStringUtil.isEmpty(srcValue)) {
			return null;
		}
		
		String result = srcValue;
		
		// 置換処理
		final Iterator<?> repKeyIterator = mapper.repMap.keySet().iterator();
		// Replacements are applied one after another to the running result, so a later key can
		// match text produced by an earlier replacement; the order is whatever repMap's key
		// iteration gives.
		while (repKeyIterator.hasNext()) {
			final Object key = repKeyIterator.next();
			final String value = mapper.repMap.get(key);
			
			result = BcStringUtil.replace(result,
					key.toString(), value).toString();
		}
		
		// Trim処理
		result = BcStringUtil.trim(result);
		
		String exponentStr = mapper.props.getProperty("exponent");
		if (!BcStringUtil.isEmpty(exponentStr)) {
			// 指数計算
			final int exponent = BcNumberUtil
					.parseInteger(exponentStr);
			
			// If replacement and trim left nothing, the untrimmed srcValue is parsed instead; text
			// that is not a decimal number throws NumberFormatException. With exponent 3, "1.25"
			// becomes "1250"; with -2 it becomes "0.0125".
			BigDecimal dec = new BigDecimal(
					BcStringUtil.isEmpty(result) ? srcValue : result);
			dec = dec.movePointRight(exponent);
			result = dec.toString();
		}
		
		String propValue = mapper.props.getProperty("fractionDigits");
		if (!BcStringUtil.isEmpty(result) && !BcStringUtil.isEmpty(propValue)) {
			// 小数点指定処理
			final int scale = BcNumberUtil
					.parseInt(propValue, 0);
			final BigDecimal bigDec = BcNumberUtil.toBigDecimal(result,
					scale);
			
			result = BcStringUtil.toString(bigDec);
		}
		
		propValue = mapper.props.getProperty("length");
		int length = BcNumberUtil.parseInt(propValue, 0);
		// A positive length in the mapper wins; the shared domain property under sharePropertyKey
		// is read only when the mapper gives none and the key is positive, so the overloads
		// passing -1 never reach the DAO.
		if (length <= 0 && sharePropertyKey > 0) {
			propValue = ZScfDomainPropertyDAO
					.getInstance().getProperty(dtsSession,
							sharePropertyKey, "0");
			length = BcNumberUtil.parseInteger(propValue);
		}
		
		// The "prefix" property doubles as the fill character here, and only its first character
		// is used, defaulting to '0'.
		if (length > 0) {
			// 文字数指定処理
			String fillPrefix = mapper.props.getProperty("prefix");
			if (BcStringUtil.isEmpty(fillPrefix)) {
				fillPrefix = "0";
			}
			
			result = BcStringUtil.fillPrefix(result, length,
					fillPrefix.charAt(0));
		}
		
		final String prefix = mapper.props.getProperty("prefix");
		// The prefix is prepended only when no length was applied, so one property never acts as
		// both fill character and prepended text.
		if (length <= 0 && !BcStringUtil.isEmpty(prefix)) {
			// 先頭に文字列加工
			result = prefix + result;
		}
		
		// The script sees the processed text under the name "value"; a compiled script is
		// preferred over evaluating the script source, and a null script result makes the method
		// return null.
		if (mapper.scriptEngine != null) {
			// スクリプトエンジンによる加工
			mapper.scriptEngine.put("value", result);
			
			Object tmValue = null;
			if (mapper.compiledScript != null) {
				tmValue = mapper.compiledScript.eval();
			} else {
				tmValue = mapper.scriptEngine.eval(mapper.script);
			}
			
			if (tmValue != null) {
				result = tmValue.toString();
			} else {
				result = null;
			}
		}

		return result;
	}
	
	/**
	 * データ取込マッピング定義（ImptMapper）の指定順（ordinal position）による、
	 * データ定義ファイルから得られた指定文字列を加工した新しい文字列を返します。
	 * （データ加工に伴ってエラーが発生することがあります）
	 * 
	 * @param dtsSession
	 * @param mapper
	 * @param valueList
	 * @param sharePropertyKey
	 * @return
	 * @throws Exception
	 */
	public String reformString(final DtsSession dtsSession,
			final ImptMapper mapper, final List<String> valueList,
			final int sharePropertyKey) throws Exception {
		if (mapper == null) {
			return null;
		}
		
		String value = null;
		// A negative ordinal means the field has no source column, so the mapper's default value
		// goes through the same pipeline; an ordinal past the end of valueList throws
		// IndexOutOfBoundsException.
		if (mapper.mmdField.ordinalPosition >= 0) {
			value = valueList.get(mapper.mmdField.ordinalPosition);
			value = reformString(dtsSession, mapper, value, sharePropertyKey);
		} else {
			value = reformString(dtsSession, mapper, mapper.defaultValue,
					sharePropertyKey);
		}
		
		return value;
	}
	
	/**
	 * データ取込マッピング定義（ImptMapper）の指定順（ordinal position）による、
	 * データ定義ファイルから得られた指定文字列を加工した新しい文字列を返します。
	 * （データ加工に伴ってエラーが発生することがあります）
	 * 
	 * @param dtsSession
	 * @param mapper
	 * @param valueList
	 * @return
	 * @throws Exception
	 */
	public String reformString(final DtsSession dtsSession,
			final ImptMapper mapper, final List<String> valueList)
			throws Exception {
		// -1 turns off the shared length lookup.
		return reformString(dtsSession, mapper, valueList, -1);
	}
	
	/**
	 * データ取込マッピング定義（ImptMapper）の指定順（ordinal position）による、
	 * データ定義ファイルから得られた指定文字列を加工し、
	 * 日時として解析した Calendar 型のインスタンスを返します。
	 * （データ加工に伴ってエラーが発生することがあります）
	 * 
	 * @param dtsSession
	 * @param mapper
	 * @param valueList
	 * @param defaultParseFormat
	 * @param importDefine
	 * @return
	 * @throws Exception
	 */
	public Calendar perseTime(final DtsSession dtsSession,
			final ImptMapper mapper, final List<String> valueList,
			final String defaultParseFormat, final ImptImportDefine importDefine)
			throws Exception {
		// No shared length lookup is done, and a null result is handed on to ImptImportUtil as is.
		final String srcStr = reformString(dtsSession, mapper, valueList, -1);
		
		return ImptImportUtil.getInstance().perseTime(mapper, srcStr,
				defaultParseFormat, importDefine);
	}
	
	/**
	 * データ取込マッピング定義（ImptMapper）の指定順（ordinal position）による、
	 * データ定義ファイルから得られた指定文字列を加工し、
	 * 日時として解析した Calendar 型のインスタンスを返します。
	 * 既定の解析書式は指定しません。<br>
	 * （データ加工に伴ってエラーが発生することがあります）
	 * 
	 * @param dtsSession
	 * @param mapper
	 * @param valueList
	 * @param importDefine
	 * @return
	 * @throws Exception
	 */
	public Calendar perseTime(final DtsSession dtsSession,
			final ImptMapper mapper, final List<String> valueList,
			final ImptImportDefine importDefine) throws Exception {
		return perseTime(dtsSession, mapper, valueList, null, importDefine);
	}
	
	/**
	 * データ取り込み定義において、データの更新モードを表す定義値を取得します。
	 * 
	 * @param dtsSession
	 * @param importDefine
	 * @param itemName
	 * @param defPropKey
	 * @param propertyKey
	 * @return
	 * @throws Exception
	 */
	public int getDataUpdateMode(final DtsSession dtsSession,
			final ImptImportDefine importDefine, final String itemName,
			final String defPropKey, final int propertyKey) throws Exception {
		// -1 means no mode is set; the later checks rely on any negative value meaning unset.
		int updateMode = -1;
		
		String propValue = importDefine.props.getProperty(defPropKey);
		if (!BcStringUtil.isEmpty(propValue)) {
			try {
				updateMode = BcNumberUtil
						.parseInteger(propValue);
			} catch (final Exception ex) {
				throw new Exception(new StringBuilder().append("インポート定義ファイルにおける '")
						.append(defPropKey).append("' のデータ更新モードの値が正しくありません。").toString());
			}
		}
		
		// Falls back to domain property group 201 keyed by propertyKey; a value parseInt cannot
		// read leaves the mode at -1.
		if (updateMode <= -1 && propertyKey > 0) {
			updateMode = BcNumberUtil
					.parseInt(ZScfDomainPropertyDAO
							.getInstance().getProperty(dtsSession, 201,
									propertyKey), -1);
		}
		
		// Only a resolved, non-negative mode is logged; otherwise -1 is returned without a log
		// line.
		if (updateMode >= 0) {
			ImptImportUtil.getInstance().nonLineNumberLog(new StringBuilder()
					.append("マッピング名 '").append(itemName)
					.append("' 更新モード='")
					.append(ImptWords.getInstance().toUpdateModeName(updateMode))
					.append("'").toString());
		}
		
		return updateMode;
	}
	
	/**
	 * データ取り込みマッピング定義の更新モードを設定します。
	 * 
	 * @param dtsSession
	 * @param mapper
	 * @param propertyKey
	 * @throws Exception
	 */
	public void setUpdateMode(final DtsSession dtsSession,
			final ImptMapper mapper, final int propertyKey) throws Exception {
		if (mapper == null) {
			return;
		}
		
		// Same fallback as getDataUpdateMode, but the result is written into the mapper itself, so
		// later readers of mapper.updateMode see the resolved value.
		if (mapper.updateMode <= -1 && propertyKey > 0) {
			mapper.updateMode = BcNumberUtil
					.parseInt(ZScfDomainPropertyDAO
							.getInstance().getProperty(dtsSession, 201,
									propertyKey), -1);
		}
		
		if (mapper.updateMode >= 0) {
			ImptImportUtil.getInstance().nonLineNumberLog(new StringBuilder()
					.append("マッピング名 '").append(mapper.name)
					.append("' 更新モード='")
					.append(ImptWords.getInstance().toUpdateModeName(mapper.updateMode))
					.append("'").toString());
		}
	}
}
