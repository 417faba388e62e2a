package nlc.lib.doc.shape;

import ext.lib.doc.util.DcfConstants;

import java.awt.Color;
import java.io.Serializable;

/**
 * 矩形の枠線情報・塗り潰し情報を持つ図形です。
 */
public class DcfRectangleShape
extends DcfAbstractShape
implements Cloneable, Serializable {
	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 6842804880160521574L;
	
	/**
	 * 矩形
	 */
	protected DcfRectangle2D rectangle;
	
	/**
	 * 線幅
	 */
	public double lineWidth;
	
	/**
	 * 線種
	 */
	public String lineType;
	
	/**
	 * 線色
	 */
	public Color lineColor;
	
	
	/**
	 * 塗り潰すかどうか
	 */
	public boolean isFill;
	
	/**
	 * 塗り潰しの色
	 */
	public Color fillColor;
	
	/**
	 * ハッチング点
	 */
	public double hatchingDot;
	
	/**
	 * ハッチング濃度
	 */
	public double hatchingConcentration;
	
	/**
	 * ハッチング色
	 */
	public Color hatchingColor;
	
	
	
	/**
	 * コンストラクタ
	 * @throws Exception 例外
	 */
	public DcfRectangleShape()
	throws Exception {
		clear();
	}
	
	/**
	 * コンストラクタ
	 * @param name 名称
	 * @param x X座標
	 * @param y Y座標
	 * @param w 幅
	 * @param h 高さ
	 * @throws Exception 例外
	 */
	public DcfRectangleShape(String name, double x, double y, double w , double h)
	throws Exception {
		// clear() must come first. It creates the rectangle that the following lines write into,
		// and without it this.rectangle would still be null.
		clear();
		this.name = name;
		this.rectangle.x = x;
		this.rectangle.y = y;
		this.rectangle.width = w;
		this.rectangle.height = h;
	}
	
	/**
	 * setLine(false) runs after lineColor is set to null. So once clear finishes, lineColor holds
	 * the default line color, lineWidth is 0 and lineType stays null.
	 */
	@Override
	public void clear()
	throws Exception {
		super.clear();
		//矩形
		setRectangle( new DcfRectangle2D() );
		//線幅
		this.lineWidth = 0D;
		//線種
		this.lineType = null;
		//線色
		this.lineColor = null;
		//塗り潰しの有無
		this.isFill = false;
		//塗り潰しの色
		this.fillColor = null;
		//枠線なし
		this.setLine( false );
		//ハッチング点
		this.hatchingDot = 0D;
		//ハッチング濃度
		this.hatchingConcentration = 0D;
		//ハッチング色
		this.hatchingColor = null;
	}
	
	/**
	 * 開始X座標をセットします。
	 * @param x 開始X座標
	 * @throws Exception 例外
	 */
	public void setX( double x )
	throws Exception {
		// The coordinate setters and getters go through the current rectangle. After
		// setRectangle(null) they throw NullPointerException.
		this.rectangle.x = x;
	}
	
	/**
	 * 開始X座標を読み込んで返します。
	 * @see nlc.lib.doc.shape.DcfAbstractShape#getX()
	 * @return 開始X座標
	 * @throws Exception 例外
	 */
	public double getX()
	throws Exception {
		return this.rectangle.x;
	}
	
	/**
	 * 開始Y座標をセットします。
	 * @see nlc.lib.doc.shape.DcfAbstractShape#setY(double)
	 * @param y 開始Y座標
	 * @throws Exception 例外
	 */
	public void setY( double y )
	throws Exception {
		this.rectangle.y = y;
	}
	
	/**
	 * 開始Y座標を読み込んで返します。
	 * @see nlc.lib.doc.shape.DcfAbstractShape#getY()
	 * @return 開始Y座標
	 * @throws Exception 例外
	 */
	public double getY()
	throws Exception {
		return this.rectangle.y;
	}
	
	/**
	 * 矩形を読み込んで返します。
	 * @return 矩形
	 * @throws Exception 例外
	 */
	public DcfRectangle2D getRectangle()
	throws Exception {
		return this.rectangle;
	}
	
	/**
	 * 矩形をセットします。
	 * @param rectangle 矩形
	 * @throws Exception 例外
	 */
	public void setRectangle( DcfRectangle2D rectangle )
	throws Exception {
		// Stores the caller's reference, not a copy, so later changes made through that object
		// move this shape as well.
		this.rectangle = rectangle;
	}
	
	/**
	 * 矩形をセットします。
	 * @param x 開始X座標
	 * @param y 開始Y座標
	 * @param w 幅
	 * @param h 高さ
	 * @throws Exception 例外
	 */
	public void setRect( double x, double y, double w, double h )
	throws Exception {
		this.rectangle.setRect( x, y, w, h );
	}
	
	/**
	 * 幅を設定します。
	 * @param width 幅
	 */
	public void setWidth( double width )
	throws Exception {
		this.rectangle.width = width;
	}
	
	/**
	 * 高さを設定します。
	 * @param height 高さ
	 */
	public void setHeight( double height )
	throws Exception {
		this.rectangle.height = height;
	}
	
	/**
	 * 枠線の有無を設定します。
	 * @param line true:枠線あり/false:枠線なし
	 * @return 矩形の高さ
	 */
	public double setLine( boolean line )
	throws Exception {
		// true sets width, type and color to the defaults. false sets the width to 0 and the color
		// to the default, but leaves lineType as it was. The return value is the rectangle's
		// height, not anything about the line.
		if ( line ){
			this.lineWidth = DcfConstants.DEFAULT_LINE_WIDTH;
			this.lineType = DcfConstants.DEFAULT_lineType;
			this.lineColor = DcfConstants.DEFAULT_LINE_COLOR;
		}
		else {
			this.lineWidth = 0D;
			this.lineColor = DcfConstants.DEFAULT_LINE_COLOR;
		}
		return this.rectangle.height;
	}
	
	/**
	 * このインスタンスの複製を作成して返します。
	 * @see java.lang.Object#clone()
	 * @return 複製のインスタンス
	 * @throws CloneNotSupportedException Clone例外が発生した場合
	 */
	public Object clone()
	throws CloneNotSupportedException {
		DcfRectangleShape obj = null;
		try {
			// The rectangle is cloned separately so that the copy and the original do not share
			// geometry.
			obj = (DcfRectangleShape)super.clone();
			obj.setRectangle( (DcfRectangle2D)this.rectangle.clone() );
		}
		catch( Exception ex ){
			// Any failure, including one from setRectangle, surfaces with its message only. The
			// original exception is not attached as the cause.
			throw new CloneNotSupportedException( ex.getMessage() );
		}
		return obj;
	}
	
}
