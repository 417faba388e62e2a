/*
 * Describes one table index as a name, a uniqueness flag and an ordered list of MmdIndexElement
 * columns. clear() resets these, and clone() builds its copy through BcCloneUtil.createClone.
 * MmdModel keeps instances in its indexMap under their name.
 */
package ext.base.mmd;

import ext.base.util.BcCloneUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * メタモデルにおけるテーブルインデックスを表すクラス.
 *
 */
public class MmdIndex implements Serializable, Cloneable {

	/**
	 * シリアライズバージョンを表す識別子.
	 * 後方互換性のある範囲で変更した場合、バージョン番号を変更してはいけません.
	 */
	private static final long serialVersionUID = -8483746186898159212L;

	/**
	 * インデックス名.
	 */
	public String name;

	/**
	 * ユニークインデックスか否かの別.
	 * trueの場合、ユニークインデックスを表す
	 */
	public boolean isUnique;

	/**
	 * カラムインデックスを構成するコンポーネント{@link MmdIndexElement}のリスト.
	 * 並び順番通りに格納されていることが前提とする.
	 */
	public List<MmdIndexElement> indexElementList = new ArrayList<MmdIndexElement>();


	/**
	 * デフォルトコンストラクタ.
	 * 各プロパティを規定値で初期化.
	 */
	public MmdIndex(){
		clear();
	}


	/**
	 * 各プロパティを規定値にリセット.
	 */
	public void clear(){
		name = null;
		isUnique = false;
		// The list is emptied in place rather than replaced, so the same list object created by
		// the field initializer stays in use.
		indexElementList.clear();
	}


	/**
	 * クローンを生成します。
	 * {@link BcCloneUtil#createClone}によりコピーを生成する.
	 * @return 生成したクローン.
	 * @exception CloneNotSupportedException 例外が発生した場合.
	 */
	public Object clone() throws CloneNotSupportedException {
		return BcCloneUtil.createClone(this);
	}

}
