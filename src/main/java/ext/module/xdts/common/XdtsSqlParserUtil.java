package ext.module.xdts.common;

/**
 * SQL 解析（{@link XdtsSqlParser}）のユーティリティです。
 */
public final class XdtsSqlParserUtil {

	private XdtsSqlParserUtil() {
	}

	/**
	 * FROM 句のサブクエリーを表すプレースホルダーを作成します。<br>
	 * SQL 作成時（{@link XdtsSqlCreator}）に、対応する SELECT 文に置き換えられます。
	 *
	 * @param selectContextId サブクエリーの SELECT 文の ID
	 * @return プレースホルダー
	 */
	public static String toPlaceholderSubSelect(int selectContextId) {
		// ID 2 gives "${SUB_SELECT_2}"; the number is the SELECT's 1-based ID assigned by the
		// parser.
		return "${SUB_SELECT_" + selectContextId + "}";
	}
}
