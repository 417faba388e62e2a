/*
 * Persisted point-history row keyed by id. For one person it records an integer value, an addition
 * flag, a timestamp, and an event type id with a free-form event value.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/**
 * ポイント履歴
 *
 */
@OrmPersistenceEntity(primaryKeyField="id", columnNameConvert=true)
public class Wbs1PointDetail extends OrmAbstractEntity implements Serializable
{
	private static final long serialVersionUID = 1035640804394025067L;
	
    @OrmPersistenceField(sequence={1,1})
	public long id;
	
	public long personId;
	
	public int value;
	
	public boolean addition;
	
    @OrmPersistenceField(isTimestamp=true)
	public Calendar addDatetime;
	
	public int eventTypeId;
	
	public String eventValue;
	
	
	/**
	 * コンストラクタ
	 */
	public Wbs1PointDetail()
	{
		clear();
	}
	
	@Override
	public void clear()
	{
		super.clear();
		
		// Ids use -1 as the unset marker, value starts at 0 and addition at false. The constructor
		// calls this method, so every new instance starts from these values.
		id = -1;
		personId = -1;
		value = 0;
		addition = false;
		addDatetime = null;
		eventTypeId = -1;
		eventValue = null;
	}
}
