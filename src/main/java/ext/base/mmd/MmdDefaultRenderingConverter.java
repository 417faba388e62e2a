/*
 * Turns raw field values into display values. convertValue reads a Clob fully into a String, then
 * looks the value up in the field's valueMap and, when the hit is an MmdCellAttribute, uses that
 * attribute's value instead. toString runs the same conversion and hands the result to
 * MmdUtil.toSting. One shared instance is created lazily through a nested holder class.
 */
package ext.base.mmd;

import ext.base.log.BcLoggableObject;

import java.sql.Clob;

/**
 * データ表現での{@link MmdRenderingConverter}のデフォルト実装クラス.
 * MmdFieldのvalueMapを利用した値補正を行う実装クラス.
 * シングルトンクラス.
 */
public class MmdDefaultRenderingConverter extends BcLoggableObject implements MmdRenderingConverter {

	/**
	 * メモリモデル側の値マップを使用した値の補正を行います.
	 *
	 * @param mmdField フィールド・モデルクラス.
	 * @param value 補正対象値.
	 * @return 補正後の値.
	 * @throws Exception 例外が発生した場合.
	 */
	public Object convertValue(MmdField mmdField, Object value) throws Exception {

		// A null value returns at once, so null never reaches the Clob check or the valueMap
		// lookup.
		if (value == null) {
			return null;
		}

		Object current = value;

		//CLOBタイプは文字列に抽象化
		if (current instanceof Clob) {
			Clob clob = (Clob)current;
			// Clob positions start at 1, so reading from 1 for the full length gives the whole
			// content as a String, which is then used as the map key.
			current = clob.getSubString(1, (int)clob.length());
		}

		//固定値の入っているフィールドは、valueMap内から実際に表示すべきインスタンスを検索。見つからなかった場合は、その値のまま用いる
		if (mmdField != null && mmdField.valueMap != null) {
			//検索(直接)
			Object mapped = mmdField.valueMap.get(current);

			//見つからなかった場合、short,byteのアップキャストで使用されているかを考慮して再度検索
			if (mapped == null && (current instanceof Short || current instanceof Byte)) {
				Number number = (Number)current;
				// A Short or Byte such as (short)3 is not equal to the Integer 3 used as a map
				// key, so a miss is retried with the value boxed as an Integer.
				mapped = mmdField.valueMap.get(number.intValue());
			}

			//運良く見つかった場合
			if (mapped != null && MmdCellAttribute.class.isAssignableFrom( mapped.getClass() ) ) {
				//セット
				MmdCellAttribute cellAttribute = (MmdCellAttribute)mapped;
				// A mapped value that is not an MmdCellAttribute is ignored, and the value found
				// before the lookup is kept.
				current = cellAttribute.value;
			}
		}

		return current;
	}

	/**
	 * 指定値をjava.lang.Stringに直列化します.
	 *
	 * @param mmdField フィールド・モデルクラス.
	 * @param value 直列化する対象のデータ値.
	 * @return 変換後の文字列表現.
	 * @throws Exception 例外が発生した場合.
	 */
	public String toString(MmdField mmdField, Object value) throws Exception {

		if (value == null) {
			return null;
		}

		Object newValue = convertValue(mmdField, value);
		return MmdUtil.toSting(newValue, mmdField);
	}

	/**
	 * 遅延連鎖オブジェクト生成クラス.
	 */
	private static final class SingletonHolder {
		/**
		 * 単一のインスタンス.
		 */
		private static final MmdDefaultRenderingConverter instance = new MmdDefaultRenderingConverter();
	}

	/**
	 * 唯一のインスタンスを返却します.
	 *
	 * @return 単一のインスタンス.
	 */
	public static MmdDefaultRenderingConverter getInstance() {
		// The holder class is only initialized on the first call, so the instance is built lazily
		// and JVM class initialization makes that creation happen once.
		return SingletonHolder.instance;
	}

}
