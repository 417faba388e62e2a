package ext.scf4.model;

import java.io.Serializable;

/**
 * メニュー情報
 *
 */
public class ScfMenuContext implements Serializable, Cloneable {
	private static final long serialVersionUID = 7569265547357356951L;


	//------------------------------------------------------------------------------
	//  フィールド
	//------------------------------------------------------------------------------
	/**
	 * メニューID
	 */
	protected String 	menuId;

	/**
	 * メニュー名称
	 */
	protected String 	menuName;

	/**
	 * Javaクラス名
	 */
	protected String 	javaClassName;

	/**
	 * メニューイメージ(画像ファイル名)
	 */
	protected String 	menuImage;

	/**
	 * メニュー 開放 CSSクラス名
	 */
	protected String 	openCssClassName;

	/**
	 * メニュー 閉鎖 CSSクラス名
	 */
	protected String 	closeCssClassName;

	/**
	 * メニューURL
	 */
	private String 		url;



	//------------------------------------------------------------------------------
	//  インスタンスメソッド
	//------------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	public ScfMenuContext () {
		// crear() runs first in every constructor, so the setters in the other constructors apply
		// to a cleared entry.
		crear();
	}

	/**
	 * コンストラクタ
	 */
	public ScfMenuContext (String menuName) {
		crear();
		setMenuName(menuName);
	}

	/**
	 * コンストラクタ
	 */
	public ScfMenuContext (String menuId, String menuName) {
		crear();
		setMenuId(menuId);
		setMenuName(menuName);
	}

	/**
	 * コンストラクタ
	 */
	public ScfMenuContext (String menuName, String menuId, String javaClassName) {
		// Here menuName comes first and menuId second, the reverse of the two-argument
		// constructor. Callers must pass them in this order.
		crear();
		setMenuId(menuId);
		setMenuName(menuName);
		setJavaClassName(javaClassName);
	}


	/**
	 * メニュー情報の設定をクリアする。
	 */
	public void crear () {
		// Only menuId, menuName and javaClassName are reset. menuImage, the two CSS class names
		// and url keep their values.
		this.menuId = null;
		this.menuName = null;
		this.javaClassName = null;
	}

	/**
	 * @return the menuId
	 */
	public String getMenuId () {
		return menuId;
	}

	/**
	 * @param menuId the menuId to set
	 */
	public void setMenuId (String menuId) {
		this.menuId = menuId;
	}

	/**
	 * @return the menuName
	 */
	public String getMenuName () {
		return menuName;
	}

	/**
	 * @param menuName the menuName to set
	 */
	public void setMenuName (String menuName) {
		this.menuName = menuName;
	}

	/**
	 * @return the javaClassName
	 */
	public String getJavaClassName () {
		return javaClassName;
	}

	/**
	 * @param javaClassName the javaClassName to set
	 */
	public void setJavaClassName (String javaClassName) {
		this.javaClassName = javaClassName;
	}


	/**
	 * @return the menuImage
	 */
	public String getMenuImage () {
		return menuImage;
	}


	/**
	 * @param menuImage メニューイメージ
	 */
	public void setMenuImage (String menuImage) {
		this.menuImage = menuImage;
	}


	/**
	 * @return the openCssClassName
	 */
	public String getOpenCssClassName () {
		return openCssClassName;
	}


	/**
	 * @param openCssClassName the openCssClassName to set
	 */
	public void setOpenCssClassName (String openCssClassName) {
		this.openCssClassName = openCssClassName;
	}


	/**
	 * @return the closeCssClassName
	 */
	public String getCloseCssClassName () {
		return closeCssClassName;
	}


	/**
	 * @param closeCssClassName the closeCssClassName to set
	 */
	public void setCloseCssClassName (String closeCssClassName) {
		this.closeCssClassName = closeCssClassName;
	}


	/**
	 * URL を取得します。
	 * @return URL
	 */
	public String getUrl () {
		return url;
	}


	/**
	 * URL を設定します。
	 * @param url URL
	 */
	public void setUrl (String url) {
		this.url = url;
	}


	@Override
	public String toString () {
		// This returns the menu name, so an entry with no name gives null from toString().
		return getMenuName();
	}


	/** クローン */
	@Override public Object clone() throws CloneNotSupportedException {
		// Every field is a String, and Strings cannot change. The shallow copy from super.clone()
		// therefore shares no mutable state with the original.
		ScfMenuContext obj = (ScfMenuContext)super.clone();
		return obj;
	}
}
