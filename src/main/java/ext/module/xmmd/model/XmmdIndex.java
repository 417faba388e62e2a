/*
 * A persistable entity that stores the metadata of one index, keyed by schemaId and indexName. It
 * records the owning table, a uniqueness flag and the ordered list of index elements. clear()
 * resets the scalar fields and empties the list in place, and clone() delegates to BcCloneUtil.
 */
package ext.module.xmmd.model;

import ext.base.mmd.MmdIndexElement;
import ext.base.util.BcCloneUtil;
import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * インデクスのメタ定義を示します。
 */
@OrmPersistenceEntity(
		primaryKeyField = "schemaId, indexName"
		, columnNameConvert = true
		)
public class XmmdIndex extends OrmAbstractEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = -5079943730322408435L;

	/** データ定義IDを取得または設定します。
	 */
	public int schemaId;

	/** インデクス名を取得または設定します。
	 */
	public String indexName;

	/** テーブル名を取得または設定します。
	 */
	public String tableName;

	/** ユニークフラグを取得または設定します。
	 */
	public boolean isUnique;

	/** インデクス要素のリストを取得もしくはセットします。
	 */
	public List<MmdIndexElement> indexElementList = new ArrayList<MmdIndexElement>();

	/**
	 * 既定のコンストラクタです。
	 */
	public XmmdIndex() {
		// The list initializer runs before this constructor body, so clear() never sees a null
		// list.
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
		this.tableName = null;
		this.isUnique = false;
		// The list is emptied in place rather than replaced, so any caller that holds this list
		// reference will also see it empty.
		this.indexElementList.clear();
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning goes through BcCloneUtil.createClone instead of Object.clone, which XmmdField
		// uses.
		return BcCloneUtil.createClone(this);
	}

}
