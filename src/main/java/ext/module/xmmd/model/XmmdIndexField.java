/*
 * A persistable entity for one column's position within an index, keyed by schemaId, indexName and
 * orderNumber. clear() sets the ids and the order number to -1 and the names to null.
 */
package ext.module.xmmd.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * インデクスを構成するフィールドのメタ定義を示します。
 */
@OrmPersistenceEntity(
		primaryKeyField = "schemaId, indexName, orderNumber"
		, columnNameConvert = true
		)
public class XmmdIndexField extends OrmAbstractEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = -4498960838078138662L;

	/** データ定義IDを取得または設定します。
	 */
	public int schemaId;

	/** インデクス名を取得または設定します。
	 */
	public String indexName;

	/** OrderNumberを取得または設定します。
	 */
	public short orderNumber;

	/** カラム名を取得または設定します。
	 */
	public String columnName;

	/**
	 * 既定のコンストラクタです。
	 */
	public XmmdIndexField() {
		// The constructor uses clear() so that a new instance starts with the same sentinel values
		// as a reset one.
		this.clear();
	}

	/**
	 * 初期化メソッドです。
	 */
	@Override
	public void clear() {
		super.clear();
		this.schemaId = -1;
		this.indexName = null;
		// An orderNumber of -1 means no position has been assigned. Because orderNumber is part of
		// the primary key, it must be set before saving.
		this.orderNumber = -1;
		this.columnName = null;
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// All fields here are primitives or Strings, so a plain Object.clone is enough for this
		// entity.
		return super.clone();
	}

}
