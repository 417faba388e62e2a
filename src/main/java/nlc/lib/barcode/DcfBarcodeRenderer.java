/*
 * Contract for barcode drawers: measure the rendering of a value and paint it onto a Graphics2D.
 */
package nlc.lib.barcode;

import java.awt.Graphics2D;

public interface DcfBarcodeRenderer{
	
	public double[] getSize( String value ) throws Exception;
	
	public void drawBarcode( Graphics2D g2d, double bx, double by, String value ) throws Exception;
	
}
