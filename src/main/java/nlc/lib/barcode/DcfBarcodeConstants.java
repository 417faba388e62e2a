/*
 * Barcode type names: string constants that DcfBarcodeContext.setBarcodeType compares against,
 * plus an enum pairing each type with its name string.
 */
package nlc.lib.barcode;

public final class DcfBarcodeConstants{
	public static final String BCT_CODE128		="code128";
	public static final String BCT_CODE39		="code39";
	public static final String BCT_JAN			="JAN";				/* JAN(JAN-13) */
	public static final String BCT_ITF			="ITF";				/* ITF(I 2 of 5) */
	public static final String BCT_NW_7			="NW-7";			/* NW7 */
	public static final String BCT_DataMatrix	="DataMatrix";		/* DataMatrix */
	
	/**
	 * 定数定義
	 */
	public enum BarcodeType{
		DataMatrix("DataMatrix"),
		QR_Code("QR-Code"),
		CODE128		("code128"),
		CODE39		("code39"),
		JAN			("JAN"),				/* JAN(JAN-13) */
		ITF			("ITF"),				/* ITF(I 2 of 5) */
		NW_7		("NW-7");			/* NW7 */
		/**
		 * The type's external name string, e.g. "QR-Code" for QR_Code.
		 */
		public final String code;
		private BarcodeType(String code){
			this.code = code;
		}
	}
}
