package nlc.lib.doc.shape.barcode;

import java.io.Serializable;

import nlc.lib.barcode.DcfNw7Context;

/**
 * NW-7(CODABAR)のバーコードを表す図形を表します。
 */
public class DcfNw7Shape
extends DcfAbstractBarcodeShape
implements Cloneable, Serializable {
	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = -8575684487996496912L;
	
	
	/**
	 * コンストラクタ
	 * @throws Exception 例外
	 */
	public DcfNw7Shape()
	throws Exception {
		clear();
	}
	
	/**
	 * このインスタンスの状態をクリアする。
	 * @throws Exception 例外
	 */
	public void clear()
	throws Exception {
		super.clear();
		// A fresh context on each clear, so clear discards any context set earlier.
		setBarcodeContext( new DcfNw7Context() );
	}
	
	/**
	 * バーコードタイプを読み込んで返します。
	 * @see nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape#getBarcodeType()
	 * @return バーコードタイプ
	 */
	public String getBarcodeType(){
		// A fixed value that does not consult the barcode context.
		return "NW-7";
	}
	
	/**
	 * このインスタンスの複製を作成して返します。
	 * @see nlc.lib.doc.shape.DcfRectangleShape#clone()
	 * @see java.lang.Object#clone()
	 * @return 複製のインスタンス
	 * @throws CloneNotSupportedException Clone例外が発生した場合
	 */
	public Object clone()
	throws CloneNotSupportedException {
		// Geometry is copied by DcfRectangleShape.clone. Nothing here adds a separate copy of the
		// barcode context.
		DcfNw7Shape obj = (DcfNw7Shape)super.clone();
		return obj;
	}
}
