/*
 * Persisted per-person point total; because it is keyed by personId, each person has at most one
 * row.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * ポイント簡易テーブル
 *
 */
@OrmPersistenceEntity(primaryKeyField="personId", columnNameConvert=true)
public class Wbs1PointHeader extends OrmAbstractEntity implements Serializable
{
	private static final long serialVersionUID = 4708223866789005416L;
	
	public long personId;
	
	public int total;
	
	
	/**
	 * コンストラクタ
	 */
	public Wbs1PointHeader()
	{
		clear();
	}
	
	@Override
	public void clear()
	{
		super.clear();
		
		// personId -1 marks an unset owner, and total starts at zero.
		personId = -1;
		total = 0;
	}
}
