package ext.base.mmd;

import java.io.Serializable;

/**
 * メタモデルにおけるテーブルインデックスの構成要素を表すクラス.
 *
 */
public class MmdIndexElement implements Serializable, Cloneable {

	/**
	 * シリアライズバージョンを表す識別子.
	 * 後方互換性のある範囲で変更した場合、バージョン番号を変更してはいけません.
	 */
	private static final long serialVersionUID = 8992428564982095187L;

	/**
	 * インデックス構成要素のカラム名.
	 */
	public String columnName;

	/**
	 * インデックス構成要素の表中での出現順序.
	 */
	public int ordinalPsition;

	/**
	 * 昇順・降順か否かの別.
	 * trueの場合、昇順であることを表す.
	 */
	public boolean isAscending;


	/**
	 * デフォルトコンストラクタ.
	 * 各プロパティを規定値で初期化.
	 */
	public MmdIndexElement(){
		// By default the element has no position (-1) and ascending order.
		clear();
	}

	/**
	 * コンストラクタ.
	 * 各プロパティをそのまま指定値に初期化.
	 * @param columnName インデックス構成要素のカラム名.
	 * @param ordinalPsition インデックス構成要素の表中での出現順序.
	 * @param isAsc 昇順・降順か否かの別.
	 */
	public MmdIndexElement(String columnName, int ordinalPsition, boolean isAsc) {
		// This constructor does not call clear(); every field is assigned directly.
		this.columnName = columnName;
		this.ordinalPsition = ordinalPsition;
		this.isAscending = isAsc;
	}


	/**
	 * 各プロパティを規定値にリセット.
	 */
	public void clear(){
		columnName = null;
		ordinalPsition = -1;
		isAscending = true;
	}


	/**
	 * クローンを生成します。
	 * 当クラスがクラス参照フィールドを持っていないので、
	 * Objectクラスのcloneで実装問題は無いので、
	 * 単にcloneメソッドをオーバーライドしているだけ.
	 * @return Objectクラスのclone()で返すのと全く同じ結果が返る。
	 * @exception CloneNotSupportedException 例外が発生した場合.
	 */
	public Object clone() throws CloneNotSupportedException {
		// The fields are a String and primitives. Since String is immutable, changing any field of
		// the copy leaves the original unchanged.
		MmdIndexElement obj = (MmdIndexElement)super.clone();
		return obj;
	}


}
