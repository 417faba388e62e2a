/*
 * Describes one display column of a stored query, keyed by queryId together with columnName as the
 * annotation's primary key. The constructor runs clear, so a new instance holds -1 for both
 * numbers and a null column name until filled.
 */
package ext.scf8.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

// ==========================================================================
/**
 * クエリ―列設定クラス<br>
 * 表示するカラムの構成を指定
 */
@OrmPersistenceEntity(primaryKeyField="queryId, columnName", columnNameConvert=true)
public class KscfQueryColumn extends OrmAbstractEntity implements Serializable, Cloneable {
	private static final long serialVersionUID = 6072011929228050357L;

	/** 検索ＩＤ */
	public int queryId;

	/** カラム名 */
	public String columnName;

	/** 表示インデックス */
	public int viewIndex;
	/**
	 * Calls clear so the -1 and null sentinels hold from the start.
	 */
	public KscfQueryColumn() {
		clear();
	}

	// --------------------------------------------------------------
	/**
	 * 初期化
	 */
	@Override
	public void clear() {
		super.clear();
		queryId = -1;
		columnName = null;
		viewIndex = -1;
	}

	// --------------------------------------------------------------
	/**
	 * 複製
	 * @return 複製
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The result of super.clone is only cast to this type; no field is copied or changed here.
		KscfQueryColumn obj = (KscfQueryColumn) super.clone();
		return obj;
	}
}
