package nlc.lib.doc.shape.barcode;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

import nlc.lib.barcode.DcfAbstractBarcodeContext;
import nlc.lib.doc.shape.DcfRectangleShape;

/**
 * バーコードの抽象クラスです。
 */
public abstract class DcfAbstractBarcodeShape
extends DcfRectangleShape
implements Cloneable, Serializable {
	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = -3786351821244413327L;
	
	/**
	 * バーコード文字列
	 */
	public String value;
	
	/**
	 * フォント
	 */
	public Font font;
	
	/**
	 * テキスト色
	 */
	public Color textColor;
	
	/**
	 * バーコードコンテキスト
	 */
	protected DcfAbstractBarcodeContext barcodeContext;
	
	
	/**
	 * コンストラクタ
	 * @throws Exception 例外
	 */
	public DcfAbstractBarcodeShape()
	throws Exception {
		// clear() has already run once from the DcfRectangleShape constructor through this
		// override. Running it again gives the same state.
		clear();
	}

	@Override
	public void clear()
	throws Exception {
		// barcodeContext is not reset here. Subclasses that need a context create one in their own
		// clear.
		super.clear();
		//値
		this. value = null;
		//フォント
		this.font = null;
		//テキスト色
		this.textColor =null;
	}
	
	/**
	 * バーコードタイプを読み込んで返します。
	 * @return バーコードタイプ
	 */
	public abstract String getBarcodeType();
	
	/**
	 * @return Returns the barcodeContext.
	 */
	public DcfAbstractBarcodeContext getBarcodeContext() {
		return barcodeContext;
	}
	
	/**
	 * @param barcodeContext The barcodeContext to set.
	 */
	public void setBarcodeContext(DcfAbstractBarcodeContext barcodeContext) {
		// Stores the reference as given, with no copy.
		this.barcodeContext = barcodeContext;
	}
	
	
}
