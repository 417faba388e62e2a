/*
 * Holds the shared codes and strings of the import module: datasource type codes, DUM update-mode
 * codes, a resource name, the import directory path and tag paths.
 */
package ext.module.impt.common;

public final class ImptConstants{

	public static final int DATASOURCE_TYPE_null = -1;
	/**
	 * ImptImportDefineParser maps type strings only to csv, fixedLength and excelBook, so none of
	 * its strings yields noFixedText.
	 */
	public static final int DATASOURCE_TYPE_csv = 11;
	public static final int DATASOURCE_TYPE_fixedLength = 21;
	public static final int DATASOURCE_TYPE_excelBook = 31;
	public static final int DATASOURCE_TYPE_noFixedText = 41;

	/**
	 * -1 equals the fallback that ImptImportDefineParser stores when an updateMode value cannot be
	 * parsed as a number.
	 */
	public static final int DUM_init = -1;
	public static final int DUM_non = 0;
	public static final int DUM_warningLogWhenDifferent = 1;
	public static final int DUM_updateWhenOldValuIsNull = 2;
	public static final int DUM_updateWhenNewValuIsNotNull = 3;
	public static final int DUM_updateWhenDifferent = 4;
	public static final int DUM_updateWhenNameChanged = 9;

	public static final String EJBRES_importLogUpdate = "importLogUpdate";

	public static final String DIR_IMPORT_REGIST = "${ROOT}data/import/";

	public static final String TAG_importDefineFile = "import/defineFile";
	public static final String TAG_importSourceFile = "import/sourceFile";
	
	private ImptConstants(){
	}

}
