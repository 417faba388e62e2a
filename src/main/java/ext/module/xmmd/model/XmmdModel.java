/*
 * A persistable table definition keyed by schemaId and tableName, which also carries non-persisted
 * runtime collections. It keeps its fields both in an ordered list and in a TreeMap keyed by
 * column name, and it keeps indexes in a TreeMap keyed by index name. The add, remove, name-scan
 * and index methods lock on fieldList, so that one monitor guards the list and both maps.
 * getPrimaryKey resolves primaryIndexName through the index map.
 */
package ext.module.xmmd.model;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCloneUtil;
import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * テーブルのメタ定義を示します。
 */
@OrmPersistenceEntity(
		primaryKeyField = "schemaId, tableName"
		, columnNameConvert = true
		)
public class XmmdModel extends OrmAbstractEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = 3421939068063823152L;

	/** データ定義IDを取得または設定します。
	 */
	public int schemaId;

	/** テーブル名を取得または設定します。
	 */
	public String tableName;

	/** 論理名を取得または設定します。
	 */
	public String logicalName;

	/** ワードを取得または設定します。
	 */
	public String wordCode;

	/** 説明を取得または設定します。
	 */
	public String note;

	/** フィールドのリストを取得します。
	 */
	@OrmPersistenceField(
			enable = false
			)
	public List<XmmdField> fieldList = new ArrayList<XmmdField>();

	/** フィールド名のマップを取得します。
	 */
	@OrmPersistenceField(
			enable = false
			)
	public Map<String, XmmdField> fieldNameMap = new TreeMap<String, XmmdField>();

	/** インデクス名のマップを取得します。
	 */
	@OrmPersistenceField(
			enable = false
			)
	public Map<String, XmmdIndex> indexNameMap = new TreeMap<String, XmmdIndex>();

	/** プライマリーインデクス名を取得または設定します。
	 */
	@OrmPersistenceField(
			enable = false
			)
	public String primaryIndexName;

	/**
	 * 既定のコンストラクタです。
	 */
	public XmmdModel() {
		// The collection initializers have already run at this point, so clear() can empty the
		// collections safely.
		this.clear();
	}

	/**
	 * 初期化メソッドです。
	 */
	@Override
	public void clear() {
		super.clear();
		this.schemaId = -1;
		this.tableName = null;
		this.logicalName = null;
		this.wordCode = null;
		this.note = null;
		// The three collections are emptied in place rather than recreated, so references held by
		// callers stay valid.
		this.fieldList.clear();
		this.fieldNameMap.clear();
		this.indexNameMap.clear();
		this.primaryIndexName = null;
	}

	/**
	 * フィールドを追加します。
	 * @param mmdField 追加するフィールドを指定します。
	 */
	public void addField(XmmdField mmdField) {
		// fieldList serves as the single lock for fieldList, fieldNameMap and indexNameMap, so the
		// list and the name map change together.
		synchronized (this.fieldList) {
			this.fieldList.add(mmdField);
			// The map is keyed by columnName. A second field with the same name replaces the map
			// entry, while the list keeps both fields.
			this.fieldNameMap.put(mmdField.columnName, mmdField);
		}
	}

	/**
	 * 指定されたIndexのフィールドを取り外します。
	 * @param index 取り外すフィールドのIndexを指定します。
	 * @return 取り外したフィールドを返却します。
	 */
	public XmmdField removeField(int index) {
		XmmdField mmdField;
		synchronized (this.fieldList) {
			// An out-of-range index throws IndexOutOfBoundsException before the map is touched, so
			// both collections stay unchanged.
			mmdField = this.fieldList.remove(index);
			this.fieldNameMap.remove(mmdField.columnName);
		}
		return mmdField;
	}

	/**
	 * 指定されたIndexのフィールドを返却します。
	 * @param index フィールドのIndexを指定します。
	 * @return 指定されたIndexのフィールドを返却します。
	 */
	public XmmdField getField(int index) {
		// This reads the list without taking the lock, and an out-of-range index throws
		// IndexOutOfBoundsException.
		return this.fieldList.get(index);
	}


	/**
	 * フィールドの個数を取得します。
	 * @return フィールドの個数を返却します。
	 */
	public int getFieldCount() {
		return this.fieldList.size();
	}

	/**
	 * フィールド名からフィールドのインデクスを取得します。
	 * @param fieldName フィールド名を指定します。
	 * @return 一致するフィールドが見つかった場合はインデクスを返却し、一致するフィールドが見つからなかった場合は-1を返却します。
	 */
	public int getFieldIndexByName(String fieldName) {
		// The lock is held during the scan so the list cannot change size partway through.
		// getFieldCount and getField run under the same reentrant monitor.
		synchronized (this.fieldList) {
			int resValue = -1;
			// A null or empty name returns -1 straight away, without scanning.
			if (BcStringUtil.isEmpty(fieldName)) {
				return resValue;
			}
			// The scan is linear in list order and stops at the first match. For example, with
			// fields [id, name], asking for "name" sets resValue to 1 and breaks out of the loop.
			for (int idx = 0; idx < this.getFieldCount(); idx++) {
				XmmdField field = this.getField(idx);
				if (BcStringUtil.equals(field.columnName, fieldName)) {
					resValue = idx;
					break;
				}
			}
			return resValue;
		}
	}

	/**
	 * フィールド名から一致するFieldを取得して返却します。
	 * @param fieldName フィールド名を指定します。
	 * @return 一致するフィールドを返却します。見つからない場合はnullを返却します。
	 */
	public XmmdField getFieldByName(String fieldName) {
		// This lookup uses the name map without the lock. With duplicate names it returns the
		// field added last, while getFieldIndexByName finds the first one.
		return this.fieldNameMap.get(fieldName);
	}

	/**
	 * プライマリーインデクスを取得します。
	 * @return プライマリーインデクス名が未設定の場合はnullを返却します。
	 */
	public XmmdIndex getPrimaryKey() {
		XmmdIndex xmmdIndex = null;
		{
			// An unset or empty primary index name gives null without looking anything up.
			if (!BcStringUtil.isEmpty(this.primaryIndexName)) {
				// A name that is set but has no matching entry in indexNameMap also produces null.
				xmmdIndex = this.getIndex(this.primaryIndexName);
			}
		}
		return xmmdIndex;
	}

	/**
	 * インデクスを追加します。
	 * @param xmmdIndex 追加するインデクスを指定します。
	 */
	public void addIndex(XmmdIndex xmmdIndex) {
		synchronized (this.fieldList) {
			// Indexes are keyed by indexName, so adding an index with an existing name replaces
			// the earlier one.
			this.indexNameMap.put(xmmdIndex.indexName, xmmdIndex);
		}
	}

	/**
	 * インデクスを取得します。
	 * @param indexName インデクス名を指定します。
	 * @return 一致するインデクスを返却します。見つからない場合はnullを返却します。
	 */
	public XmmdIndex getIndex(String indexName) {
		XmmdIndex index;
		synchronized (this.fieldList) {
			index = this.indexNameMap.get(indexName);
		}
		return index;
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning is delegated to BcCloneUtil.createClone rather than Object.clone.
		return BcCloneUtil.createClone(this);
	}

}
