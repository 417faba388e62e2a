package ext.scf.datasource;

/**
 * データソース関連の定数。
 */
public final class ScfDatasourceConstants {
	//=== 定数===================================================================
	/** データソース設定の設定ファイル名。 */
	public static final String FN_datasource			= "datasource.xml";
	/** データソース設定の共通設定ファイルパス */
	public static final String FP_datasource_01		= "${COMMON}config/" + FN_datasource;
	/** データソース設定の個別設定ファイルパス */
	public static final String FP_datasource_02		= "${ROOT}config/" + FN_datasource;

	//=== メソッド =============================================================
	/** インスタンス生成する。 */
	private ScfDatasourceConstants(){}
	
}//class
