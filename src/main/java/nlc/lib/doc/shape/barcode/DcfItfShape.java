package nlc.lib.doc.shape.barcode;

import java.io.Serializable;

import nlc.lib.barcode.DcfItfContext;

/**
 * ITF(M2OF Interleaved)のバーコードを表す図形を表します。
 */
public class DcfItfShape
extends DcfAbstractBarcodeShape
implements Cloneable, Serializable {
	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = -2968107296726043573L;
	
	
	/**
	 * コンストラクタ
	 * @throws Exception 例外
	 */
	public DcfItfShape()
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
		setBarcodeContext( new DcfItfContext() );
	}
	
	/**
	 * バーコードタイプを読み込んで返します。
	 * @see nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape#getBarcodeType()
	 * @return バーコードタイプ
	 */
	public String getBarcodeType(){
		// A fixed value that does not consult the barcode context.
		return "ITF";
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
		DcfItfShape obj = null;
		try {
			// Any exception from the superclass clone is rethrown as CloneNotSupportedException
			// carrying only its message.
			obj = (DcfItfShape)super.clone();
		}
		catch( Exception ex ){
			throw new CloneNotSupportedException( ex.getMessage() );
		}
		return obj;
	}
}
