/*
 * Holds bar width, space width and bar height in millimetres as public mutable fields on the
 * shared barcode context.
 */
package nlc.lib.barcode;

public class DcfItfContext extends DcfAbstractBarcodeContext {

	/** serialVersionUID */
	private static final long serialVersionUID = -6297086524815147629L; 
    
    /** 幅の狭いバーのサイズ(=単位)(mm) */
    public double barWidthZero = 0.5;
    
    /**
     * Wide bar width, 1.2 mm by default.
     */
    public double barWidthOne = 1.2;
    
    public double spaceWidth = 0.5;
    
    /** バーの高さ(mm) */
    public double barHeight = 7;
    
    public DcfItfContext() {
		super();
	}
    
    
}
