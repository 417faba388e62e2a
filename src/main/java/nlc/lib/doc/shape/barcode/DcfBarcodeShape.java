package nlc.lib.doc.shape.barcode;

import ext.base.util.BcCloneUtil;

import java.io.Serializable;

import nlc.lib.barcode.DcfBarcodeContext;

/**
 * バーコードを表す図形のクラス。
 */
public class DcfBarcodeShape
extends DcfAbstractBarcodeShape
implements Cloneable, Serializable {
	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = -6949026549823092887L;
	
	
	/**
	 * コンストラクタ
	 * @throws Exception 例外
	 */
	public DcfBarcodeShape()
	throws Exception {
		clear();
	}
	
	/**
	 * このインスタンスの状態をクリアする。
	 * @throws Exception 例外
	 */
	public void clear()
	throws Exception {
		// Unlike the other barcode shapes, this clear sets no context. A context must be supplied
		// through setBarcodeContext before getBarcodeType is called.
		super.clear();
	}
	
	/**
	 * バーコードタイプを読み込んで返します。
	 * @see nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape#getBarcodeType()
	 * @return バーコードタイプ
	 */
	public String getBarcodeType() {
		// Without a context this throws NullPointerException. A context of another type throws
		// ClassCastException.
		DcfBarcodeContext barcodeContext = (DcfBarcodeContext)getBarcodeContext();
		return barcodeContext.getBarcodeType();
	}
	
	/**
	 * このインスタンスの複製を作成して返します。
	 * @return 複製のインスタンス
	 * @throws CloneNotSupportedException Clone例外が発生した場合
	 */
	public Object clone()
	throws CloneNotSupportedException {
		return BcCloneUtil.createClone( this );
	}
}
