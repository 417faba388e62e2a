package ext.base.mmd;

/**
 * データ表現での{@link MmdRenderingConverter}のインターフェイス定義
 */
public interface MmdRenderingConverter extends MmdValueConverter {

	/**
	 * 指定値をjava.lang.Stringに直列化します.
	 *
	 * @param mmdField フィールド・モデルクラス.
	 * @param value 直列化する対象のデータ値.
	 * @return 変換後の文字列表現.
	 * @throws Exception 例外が発生した場合.
	 */
	public String toString(MmdField mmdField, Object value) throws Exception;
}
