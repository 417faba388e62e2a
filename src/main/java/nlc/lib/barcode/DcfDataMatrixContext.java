/*
 * A DataMatrix context that adds only a serialVersionUID and a no-argument constructor to
 * DcfAbstractBarcodeContext.
 */
package nlc.lib.barcode;

/**
 * DataMatrixコンテクスト。
 */
public class DcfDataMatrixContext extends DcfAbstractBarcodeContext {

	/** serialVersionUID */
	private static final long serialVersionUID = 6769326062706097235L;

	/**
	 * コンストラクタ。
	 */
	public DcfDataMatrixContext() {
		super();
	}

}
