/*
 * Persistent extraction condition, mapped by the ORM with its id column as primary key through
 * getDataId and setDataId. It holds the owning profile, a name and group, and the SELECT contexts
 * whose first entry is the main query. clear() runs from the constructor and resets all five
 * fields, so a new instance has id -1 and an empty, non-null list.
 */
package ext.module.xdts.model.v0001;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nlc.module.apcm.model.ApcmFieldAnnotation;

/**
 * 抽出条件（表 xdts_extraction_condition）です。<br>
 * {@link #selectContextList} は直列化して BLOB 列 select_context_list に保存します（DAO が書き込む）。
 */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XdtsExtractionCondition extends OrmAdditionImpl implements Serializable {

	private static final long serialVersionUID = -2696531823622620521L;

	/** ID（列 id。{@link #getDataId()} と同じ） */
	public int id;

	@ApcmFieldAnnotation(name = "プロファイルID")
	public int profileId;

	@ApcmFieldAnnotation(name = "抽出条件名", dataSize = "255")
	public String name;

	@ApcmFieldAnnotation(name = "グループ", dataSize = "255")
	public String group;

	/** SELECT 文のリスト（先頭が主クエリー、以降はサブクエリー） */
	public List<XdtsSelectContext> selectContextList;

	public XdtsExtractionCondition() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();

		// -1 marks a condition with no stored id yet, the same value the copy handler assigns
		// before saving a copy.
		id = -1;
		profileId = -1;
		name = null;
		group = null;
		selectContextList = new ArrayList<XdtsSelectContext>();
	}

	@Override
	@OrmPersistenceField(columnName = "id")
	public int getDataId() {
		return id;
	}

	@Override
	@OrmPersistenceField(columnName = "id")
	public void setDataId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return name;
	}
}
