/*
 * Holds one property value stored under a composite key of a string key and an integer index. All
 * five fields map to columns with a trailing underscore, such as key_ and index_.
 * ScfPropertyMap.putAll copies only key, index and value into its map. The timestamp and the last
 * user stay on the element.
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/** プロパティ要素を表すクラスです。
 */
@OrmPersistenceEntity(primaryKeyField="key, index", columnNameConvert=true)
public class ScfPropertyElement extends OrmAbstractEntity implements Serializable, Cloneable {
	private static final long serialVersionUID = 3599640574611401489L;

	//------------------------------------------------------------------------------
	//  インスタンス変数
	//------------------------------------------------------------------------------
	/** キー */
	@OrmPersistenceField(columnName="key_")
	public String key;

	/** 添字 */
	@OrmPersistenceField(columnName="index_")
	public int index;

	/** 値 */
	@OrmPersistenceField(columnName="value_")
	public String value;

	/** 更新日時 */
	@OrmPersistenceField(columnName="timestamp_")
	protected Calendar timestamp;

	/** 最近操作利用者 */
	@OrmPersistenceField(columnName="user_")
	protected String user;


	//------------------------------------------------------------------------------
	//  インスタンスメソッド
	//------------------------------------------------------------------------------
	/** コンストラクタ */
	public ScfPropertyElement() {
		// Construction goes through clear, so new elements start unset.
		clear();
	}

	/** 初期化 */
	@Override public void clear() {
		// The superclass clear is not called here; only the five fields declared in this class are
		// reset.
		key = null;
		index = -1;
		value = null;
		timestamp = null;
		user = null;
	}

	/** クローン */
	@Override public Object clone() throws CloneNotSupportedException {
		// The superclass clone is returned unchanged; timestamp is not copied separately.
		return super.clone();
	}

}
