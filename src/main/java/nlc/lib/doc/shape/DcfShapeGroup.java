package nlc.lib.doc.shape;

import ext.base.core.BcStringUtil;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 複数の図形をグループ化するためのクラス。
 */
public class DcfShapeGroup
extends DcfAbstractShape
implements Cloneable, Serializable {
	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 3349640930015699158L;
	
	/**
	 * 矩形。（１個の図形についても同様)
	 */
	protected DcfRectangle2D rectangle = new DcfRectangle2D();
	
	/** グループのラベル（グループリスト表示に利用される） */
	protected String label;
	
	/** 構成図形リスト */
	protected List<DcfShape> shapeList = new ArrayList<DcfShape>();
	
	/** 構成図形リスト（図形名を指定して、アクセスしたい場合に使用） */
	protected Hashtable<String,DcfShape> shapeHashtable = new Hashtable<String,DcfShape>();
	
	/** 構成図形グループの移動可・不可を決める(ロックでの判断に使用) */
	protected boolean movable = true;
	
	/**
	 * コンストラクタ
	 * @throws Exception 例外
	 */
	public DcfShapeGroup()
	throws Exception {
	}

	/**
	 * 構成図形の追加
	 * @param shape 図形
	 * @return 図形番号
	 * @throws Exception 例外
	 */
	public int addShape( DcfShape shape )
	throws Exception {
		// Every shape goes into the list, but only shapes with a non-empty name go into the name
		// table. A second shape with the same name replaces the first in the table while both stay
		// in the list. The returned index is the list position, and it shifts once an earlier
		// shape is removed.
		this.shapeList.add( shape );
		if ( !BcStringUtil.isEmpty( shape.getName() ) ){
			this.shapeHashtable.put( shape.getName(), shape );
		}
		return this.shapeList.size() - 1;
	}
	
	/**
	 * 構成図形の削除
	 * @param shape 図形
	 * @throws Exception 例外
	 */
	public void removeShape( DcfShape shape )
	throws Exception {
		// List removal removes the first element equal to the argument. The table entry is removed
		// by name, whatever shape that name currently maps to.
		this.shapeList.remove( shape );
		if ( !BcStringUtil.isEmpty( shape.getName() ) ){
			this.shapeHashtable.remove( shape.getName() );
		}
	}
	
	/**
	 * 構成図形のクリア。
	 * @throws Exception 例外
	 */
	public void removeShapeAll()
	throws Exception {
		this.shapeList.clear();
		this.shapeHashtable.clear();
	}
	
	/**
	 * 構成図形の取得。
	 * @param index インデックス
	 * @return 図形
	 * @throws Exception 例外
	 */
	public DcfShape getShape( int index )
	throws Exception {
		// An index outside 0 to count-1 throws IndexOutOfBoundsException.
		return this.shapeList.get( index );
	}
	
	/**
	 * 構成図形の取得。
	 * @param shapeName 図形名
	 * @return 図形
	 * @throws Exception 例外
	 */
	public DcfShape getShape( String shapeName )
	throws Exception {
		// Returns null for names never added and for shapes added without a name. The name is
		// taken at add time, so renaming a shape afterwards is not reflected here. A null name
		// throws NullPointerException from Hashtable.
		return this.shapeHashtable.get( shapeName );
	}
	
	/**
	 * 構成図形の個数を返します。
	 * @return 図形の個数
	 * @throws Exception 例外
	 */
	public int getShapeCount()
	throws Exception {
		return this.shapeList.size();
	}
	
	/**
	 * グループのラベルをセットします。
	 * @param label ラベル
	 * @throws Exception 例外
	 */
	public void setLabel( String label )
	throws Exception {
		this.label = label;
	}
	
	/**
	 * グループのラベルを読み込んで返します。
	 * @return 名称
	 * @throws Exception 例外
	 */
	public String getLabel()
	throws Exception {
		return this.label;
	}
	
	/**
	 * 矩形をセットします。
	 * @param rectangle 矩形
	 * @throws Exception 例外
	 */
	public void setRectangle( Rectangle2D.Double rectangle )
	throws Exception {
		// Copies the four values into a new rectangle, so later changes to the argument do not
		// affect this group. The DcfRectangle2D overload below keeps the reference instead, and a
		// DcfRectangle2D argument always selects that overload.
		this.rectangle = new DcfRectangle2D( rectangle );
	}
	
	/**
	 * 矩形をセットします。
	 * @param rectangle 矩形
	 * @throws Exception 例外
	 */
	public void setRectangle( DcfRectangle2D rectangle )
	throws Exception {
		this.rectangle = rectangle;
	}
	
	/** 矩形を取得する */
	public DcfRectangle2D  getRectangle() 
	throws Exception {
		return this.rectangle;
	}
	
	/**
	 * 開始X座標をセットします。
	 * @param x 開始X座標
	 * @throws Exception 例外
	 */
	public void setX( double x )
	throws Exception {
		this.rectangle.x = x;
	}
	
	/**
	 * 開始X座標を読み込んで返します。
	 * @return 開始X座標
	 * @throws Exception 例外
	 */
	public double getX()
	throws Exception {
		return this.rectangle.x;
	}
	
	/**
	 * 開始Y座標をセットします。
	 * @param y 開始Y座標
	 * @throws Exception 例外
	 */
	public void setY( double y )
	throws Exception {
		this.rectangle.y = y;
	}
	
	/**
	 * 開始Y座標を読み込んで返します。
	 * @return 開始Y座標
	 * @throws Exception 例外
	 */
	public double getY()
	throws Exception {
		return this.rectangle.y;
	}
	
	/**
	 * 幅をセットする。
	 * @param width 幅
	 * @throws Exception 例外
	 */
	public void setWidth( double width )
	throws Exception {
		this.rectangle.width = width;
	}
	
	/**
	 * 幅を取得する。
	 * @return 幅
	 * @throws Exception 例外
	 */
	public double getWidth()
	throws Exception {
		return this.rectangle.width;
	}
	
	/**
	 * 高さをセットする。
	 * @param height 高さ
	 * @throws Exception 例外
	 */
	public void setHeight( double height )
	throws Exception {
		this.rectangle.height = height;
	}
	
	/**
	 * 高さを取得する。
	 * @return 高さ
	 * @throws Exception 例外
	 */
	public double getHeight()
	throws Exception {
		return this.rectangle.height;
	}
	
	/**
	 * 幅・高さをセットします。
	 * @param width 幅
	 * @param height 高さ
	 * @throws Exception 例外
	 */
	public void setSize(double width, double height)
	throws Exception {
		this.rectangle.width  = width;
		this.rectangle.height = height;
	}
	
	
	/**
	 * 矩形をセットします。
	 * @param x 開始X座標
	 * @param y 開始Y座標
	 * @param w 幅
	 * @param h 高さ
	 * @throws Exception 例外
	 */
	public void setRect(double x, double y, double w, double h)
	throws Exception {
		this.rectangle.setRect(x, y, w, h);
	}
	
	/** 構成図形の移動可・不可を決める(ロックでの判断に使用) */
	public void setMovable( boolean movable )
	throws Exception{
		this.movable = movable;
	}
	
	/** 構成図形の移動可・不可を返す(ロックでの判断に使用) */
	public boolean getMovable(){
		return this.movable;
	}
	
	
	/**
	 * このインスタンスの複製を作成して返します。
	 * @see java.lang.Object#clone()
	 * @return 複製のインスタンス
	 * @throws CloneNotSupportedException Clone例外が発生した場合
	 */
	public Object clone()
	throws CloneNotSupportedException {
		DcfShapeGroup obj = null;
		try {
			// The copy is built field by field on a new instance, so it gets its own list and name
			// table. Each member is cloned, so the two groups share no shapes, and nested groups
			// are copied recursively.
			obj = new DcfShapeGroup();
			obj.getRectangle().x = this.rectangle.x;
			obj.getRectangle().y = this.rectangle.y;
			obj.getRectangle().width = this.rectangle.width;
			obj.getRectangle().height = this.rectangle.height;
			obj.name = this.name;
			obj.label = this.label;
			obj.movable = this.movable;
			//グループ内図形
			for ( int i=0; i<this.getShapeCount(); i++ ){
				DcfShape shape = this.getShape( i );
				// Going through addShape rebuilds the name table from the clones' names.
				obj.addShape( (DcfShape)shape.clone() );
			}
		}
		catch( Exception ex ){
			// Only the message of the underlying exception is kept.
			throw new CloneNotSupportedException( ex.getMessage() );
		}
		return obj;
	}
	
}
