package ext.base.mmd;

/**
 * フィールド値の変換を行うコンバータのインターフェイス定義.
 */
public interface MmdValueConverter {

	/**
	 * フィールド・モデルに従って値を変換します.
	 *
	 * @param mmdField フィールド・モデルクラス.
	 * @param value 変換対象値.
	 * @return 変換後の値.
	 * @throws Exception 例外が発生した場合.
	 */
	public Object convertValue(MmdField mmdField, Object value) throws Exception;
}
