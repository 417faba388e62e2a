package nlc.lib.doc.shape.barcode;

import java.io.Serializable;

import nlc.lib.barcode.DcfDataMatrixContext;

/**
 * マトリックスバーコードを表す図形のクラス。
 */
public class DcfDataMatrixShape
extends DcfAbstractBarcodeShape
implements Cloneable, Serializable {
	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = -496160304573262808L;
	
	/**
	 * 拡縮の有無
	 */
	public boolean doFit;
	
	
	/**
	 * 回転角度
	 */
	public int angle;
	
	
	/**
	 * コンストラクタ
	 * @throws Exception 例外
	 */
	public DcfDataMatrixShape()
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
		// Every clear creates a fresh context, so calling clear discards any context set earlier.
		// The context from the last call in the constructor chain is the one kept.
		setBarcodeContext( new DcfDataMatrixContext() );
	}
	
	/**
	 * バーコードタイプを読み込んで返します。
	 * @see nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape#getBarcodeType()
	 * @return バーコードタイプ
	 */
	public String getBarcodeType(){
		// A fixed value that does not consult the barcode context.
		return "DataMatrix";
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
		// The rectangle copy is made by DcfRectangleShape.clone. Nothing here adds a separate copy
		// of barcodeContext, doFit or angle.
		DcfDataMatrixShape obj = (DcfDataMatrixShape)super.clone();
		return obj;
	}
}
