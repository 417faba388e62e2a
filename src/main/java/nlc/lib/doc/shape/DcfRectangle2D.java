package nlc.lib.doc.shape;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 矩形を表します。
 */
public class DcfRectangle2D
extends Rectangle2D.Double
implements Cloneable, Serializable {
	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = -6972615788923703006L;

	/**
	 * コンストラクタ
	 */
	public DcfRectangle2D(){
	}
	
	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param w 幅
	 * @param h 高さ
	 */
	public DcfRectangle2D(double x, double y, double w, double h){
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}
	
	/**
	 * コンストラクタ
	 * @param rect Rect
	 */
	public DcfRectangle2D(Rectangle2D.Double rect){
		this.x = rect.x;
		this.y = rect.y;
		this.width = rect.width;
		this.height = rect.height;
	}
	
	/**
	 * {@link ObjectOutputStream}にこのオブジェクトを出力します。
	 * <p>
	 * このユーザ定義メソッドはシリアライズシステムが利用するために宣言されています。
	 * </p>
	 * @param os {@link ObjectOutputStream}
	 * @throws IOException 入出力例外
	 */
	private void writeObject( ObjectOutputStream os )
	throws IOException {
		// Writes only the four doubles, in the order x, y, width, height. readObject must read
		// them back in this same order, because the stream carries no field names.
		os.writeDouble( this.x );
		os.writeDouble( this.y );
		os.writeDouble( this.width );
		os.writeDouble( this.height );
	}
	
	/**
	 * {@link ObjectInputStream}からこのオブジェクトを入力します。
	 * <p>
	 * このユーザ定義メソッドはシリアライズシステムが利用するために宣言されています。
	 * </p>
	 * @param is {@link ObjectInputStream}
	 * @throws IOException 入出力例外
	 */
	private void readObject( ObjectInputStream is )
	throws IOException {
		// Reads in the order writeObject wrote. Swapping either side would silently exchange
		// coordinates. Nothing else is restored, so any field added later must be written and read
		// here too.
		this.x = is.readDouble();
		this.y = is.readDouble();
		this.width = is.readDouble();
		this.height = is.readDouble();
	}
	
	/**
	 * このインスタンスの複製を作成して返します。
	 * @see java.lang.Object#clone()
	 * @return 複製のインスタンス
	 * @throws OutOfMemoryError メモリ不足の場合
	 */
	public Object clone()
	throws OutOfMemoryError {
		// The superclass holds only primitive doubles, so the field copy made by super.clone
		// already gives a fully independent rectangle.
		DcfRectangle2D obj = (DcfRectangle2D)super.clone();
		return obj;
	}
	
}
