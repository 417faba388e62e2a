package ext.module.wbfw.common;

/**
 * WEBフレームワークのユーティリティ
 */
public final class WbfwUtil {

	private WbfwUtil() {
	}

	/**
	 * 画面の入力要素の名前を作成する。
	 * <p>
	 * 「クラス名(先頭小文字).フィールド名」とし、複数の値を持つ要素は末尾に "[]" を付ける。<br>
	 * 例：WbsShopCondition の area(複数) → "wbsShopCondition.area[]"
	 * </p>
	 * @param clazz 入力を受け取るクラス
	 * @param fieldName フィールド名の列挙子（名前がフィールド名）
	 * @param isArray 複数の値を持つ場合 true
	 * @return 要素名
	 */
	public static String toElementName(Class<?> clazz, Enum<?> fieldName, boolean isArray) {
		String className = clazz.getSimpleName();
		StringBuilder sb = new StringBuilder();
		// Only the first character is lowercased, so "URLParser" becomes "uRLParser". An anonymous
		// class has an empty simple name, which makes charAt throw.
		sb.append(Character.toLowerCase(className.charAt(0))).append(className.substring(1));
		sb.append('.').append(fieldName.name());
		if (isArray) {
			sb.append("[]");
		}
		return sb.toString();
	}
}
