package ext.base.mmd;

import java.awt.Color;
import java.io.Serializable;

/**
 * メタモデルとして定義を行う表セルの属性.
 *
 */
public class MmdCellAttribute implements Serializable, Cloneable {

	/**
	 * シリアライズバージョンを表す識別子.
	 * 後方互換性のある範囲で変更した場合、バージョン番号を変更してはいけません.
	 */
	private static final long serialVersionUID = 682112106129283039L;

	/**
	 * セルが持つ値.
	 */
	public Object value;

	/**
	 * セルが持つ値の表現するjavaクラス型.
	 */
	public Class javaClassType;

	/**
	 * セルの背景色.
	 * nullの場合、属性に指定されない、独自でセルの背景を着色しない.
	 */
	public Color background;

	/**
	 * セルの文字色.
	 * nullの場合、属性に指定されない、独自でセルの文字色を着色しない.
	 */
	public Color foreground;


	/**
	 * デフォルトコンストラクタ.
	 * 各プロパティを規定値で初期化.
	 */
	public MmdCellAttribute(){
		clear();
	}

	/**
	 * コンストラクタ.
	 * 値、背景色をセットして初期化.
	 * @param value セルが持つ値.
	 * @param background セルの背景色.
	 */
	public MmdCellAttribute(Object value, Color background){
		// clear() runs first so javaClassType and foreground start as null before the two given
		// fields are set.
		clear();
		this.value = value;
		this.background = background;
	}

	/**
	 * 各プロパティを規定値にリセット.
	 */
	public void clear(){
		this.value = null;
		this.javaClassType = null;
		this.background = null;
		this.foreground = null;
	}

	/**
	 * クローンを生成します。
	 * Objectクラスにおけるcloneで実装問題は無いので、単にcloneメソッドをオーバーライドしているだけ.
	 * @return Objectクラスのclone()で返すのと全く同じ結果が返る。
	 * @exception CloneNotSupportedException 例外が発生した場合.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies references, so the clone shares the value object and both Color
		// instances with the original.
		return super.clone();
	}

}
