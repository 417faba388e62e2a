package ext.lib.css.common;

public class CssUtil {

	private CssUtil() {
	}

	/**
	 * CSSのプロパティ「name: value;」を作成します。
	 *
	 * @param name
	 *            プロパティ名
	 * @param value
	 *            値
	 * @return プロパティ
	 */
	public static String createProperty(String name, Object value) {
		// ("width", 10) yields "width: 10;", and a null value is appended as "null".
		return new StringBuilder(name).append(": ").append(value).append(";").toString();
	}
}
