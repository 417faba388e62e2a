/*
 * Renders one-dimensional barcodes through ZXing into a cached image, then measures or draws it.
 * setBarcodeType has to run first to choose the ZXing format. getSize and drawBarcode both go
 * through createImage, which encodes the value at widthMm by heightMm converted to pixels and
 * keeps that image until a different value arrives. createImage is synchronized, so concurrent
 * callers cannot interleave their updates of the cached image and its value.
 */
package nlc.lib.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;

import ext.base.core.BcStringUtil;
import ext.lib.awt.AwtImageObserver;
import ext.lib.doc.util.DcfDocumentUtil;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

public class DcfBarcodeContext extends DcfAbstractBarcodeContext implements Serializable, DcfBarcodeRenderer{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID	= 3747647973647550270L;
	private String barcodeType;
	private BarcodeFormat barcodeFormat;
	/**
	 * Requested size in millimetres; it is converted to pixels on every encode.
	 */
	public double widthMm =35;
	public double heightMm =8;
	private BufferedImage bufferedImage;
	// bufferedImage の生成元の値
	private String barcodeValue;
	
	public String getBarcodeType(){
		return barcodeType;
	}
	
	/**
	 * Only code128 and code39 assign barcodeFormat; any other string updates barcodeType and
	 * leaves the earlier format in place.
	 */
	public void setBarcodeType( String barcodeType ){
		this.barcodeType = barcodeType;
		//------------------------------
		if(DcfBarcodeConstants.BCT_CODE128.equals( barcodeType )){
			barcodeFormat = BarcodeFormat.CODE_128;
		}else if(DcfBarcodeConstants.BCT_CODE39.equals( barcodeType )){
			barcodeFormat = BarcodeFormat.CODE_39;
		}
	}
	
	/**
	 * Returns the width and height in pixels of the rendered image, encoding value first when it
	 * is not the cached one.
	 */
	public double[] getSize( String value ) throws Exception{
		//------------------------------
		createImage( value );
		//------------------------------
		double[] dim = new double[] { bufferedImage.getWidth(), bufferedImage.getHeight() };
		//------------------------------
		return dim;
	}
	
	/**
	 * Draws at integer-truncated coordinates (bx 10.9 becomes 10) and at the image's own pixel
	 * size.
	 */
	public void drawBarcode( Graphics2D g2d, double bx, double by, String value ) throws Exception{
		/**
		 * Image描画
		 */
		//------------------------------
		createImage( value );
		//------------------------------
		AwtImageObserver imageObserver = new AwtImageObserver();
		//------------------------------
		g2d.drawImage( bufferedImage, ( int )bx, ( int )by, bufferedImage.getWidth(), bufferedImage.getHeight(), imageObserver );
	}
	
	protected synchronized void createImage( String barcodeValue ) throws Exception{
		//------------------------------
		if( BcStringUtil.equals( this.barcodeValue, barcodeValue ) && bufferedImage != null ) return;
		//------------------------------
		int width = ( int )DcfDocumentUtil.mmToPixel( this.widthMm );
		int height = ( int )DcfDocumentUtil.mmToPixel( this.heightMm );
		//------------------------------
		Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>( EncodeHintType.class );
		hintMap.put( EncodeHintType.CHARACTER_SET, "UTF-8" );
		//------------------------------
		Writer writer = createWriter( this.barcodeFormat );
		BitMatrix bitMatrix = writer.encode( barcodeValue, this.barcodeFormat, width, height, hintMap );
		//------------------------------
		this.bufferedImage = MatrixToImageWriter.toBufferedImage( bitMatrix );
		this.barcodeValue = barcodeValue;
	}
	
	/**
	 * Returns Code128Writer for CODE_128 and Code39Writer for every other format, null included.
	 */
	public static Writer createWriter( BarcodeFormat barcodeFormat ){
		//---------------------------------------
		Writer writer = new Code39Writer();
		//---------------------------------------
		if( BarcodeFormat.CODE_39.equals( barcodeFormat ) ){
			writer = new Code39Writer();
		}else if( BarcodeFormat.CODE_128.equals( barcodeFormat ) ){
			writer = new Code128Writer();
		}
		//---------------------------------------
		return writer;
	}
}
