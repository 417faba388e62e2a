/*
 * Serializable base type shared by the barcode renderers; it declares no members.
 */
package nlc.lib.barcode;

import java.io.Serializable;

public abstract class DcfAbstractBarcodeContext implements Serializable{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2460795933113663611L;
	
}
