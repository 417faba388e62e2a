/*
 * Holds one string value stored under a composite key of an integer item id and an index. The
 * index and value fields map to the columns index_ and value_ instead of their own names. The
 * constructor runs clear, so a new element has -1 in both key parts and a null value.
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/** プロパティ要素を表すクラスです。
 */
@OrmPersistenceEntity(primaryKeyField="itemId, index", columnNameConvert=true)
public class ScfIntPropertyElement extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 2184599959521303260L;

	//------------------------------------------------------------------------------
	//  インスタンス変数
	//------------------------------------------------------------------------------
	/** 項目ID */
	public int itemId;
	/** 添字 */
	@OrmPersistenceField(columnName="index_")
	public int index;
	/** 値 */
	@OrmPersistenceField(columnName="value_")
	public String value;


	//------------------------------------------------------------------------------
	//  インスタンスメソッド
	//------------------------------------------------------------------------------
	/** コンストラクタ */
	public ScfIntPropertyElement() {
		// Construction goes through clear so that new and reset elements hold the same values.
		clear();
	}

	/** 初期化 */
	@Override public void clear() {
		// Only the three fields declared here are reset; clear does not call the superclass clear.
		itemId = -1;
		index = -1;
		value = null;
	}

}
