package nlc.lib.doc.shape;

/**
 * 各種図形が実装するインターフェイスです。
 */
public interface DcfShape
extends Cloneable {
	/**
	 * 名称をセットします。
	 * @param name 名称
	 * @throws Exception 例外
	 */
	public void setName( String name )
	throws Exception;
	
	/**
	 * 名称を読み込んで返します。
	 * @return 名称
	 * @throws Exception 例外
	 */
	public String getName()
	throws Exception;
	
	/**
	 * 開始X座標をセットします。
	 * @param x 開始X座標
	 * @throws Exception 例外
	 */
	public void setX(double x)
	throws Exception;
	
	/**
	 * 開始X座標を読み込んで返します。
	 * @return 開始X座標
	 * @throws Exception 例外
	 */
	public double getX()
	throws Exception;
	
	/**
	 * 開始Y座標をセットします。
	 * @param y 開始Y座標
	 * @throws Exception 例外
	 */
	public void setY(double y)
	throws Exception;
	
	/**
	 * 開始Y座標を読み込んで返します。
	 * @return 開始Y座標
	 * @throws Exception 例外
	 */
	public double getY()
	throws Exception;
	
	/**
	 * 変形フラグをセットします。
	 * @param transformFlag 変形フラグ
	 * @throws Exception 例外
	 */
	public void setTransformFlag( int transformFlag )
	throws Exception;
	
	/**
	 * 変形フラグを読み込み返します。
	 * @return 変形フラグ
	 * @throws Exception 例外
	 */
	public int getTransformFlag()
	throws Exception;
	
	/**
	 * このインスタンスの複製を作成して返します。
	 * @see java.lang.Object#clone()
	 * @return 複製のインスタンス
	 * @throws CloneNotSupportedException Clone例外が発生した場合
	 */
	public Object clone()
	throws CloneNotSupportedException;
}
