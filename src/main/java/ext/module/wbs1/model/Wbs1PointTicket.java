/*
 * Persisted point ticket keyed by id. It links a sender id to a receiver given by mail address and
 * name, and also holds a receiver id and a token string.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * ポイントチケット
 *
 */
@OrmPersistenceEntity(primaryKeyField="id", columnNameConvert=true)
public class Wbs1PointTicket extends OrmAbstractEntity implements Serializable
{
	
    @OrmPersistenceField(sequence={1,1})
	public long id;
	
	public long senderId;
	
	public String receiverMailAddress;
	
	public String receiverName;
	
	public long receiverId;
	
	public String token;
	
	
	/**
	 * コンストラクタ
	 */
	public Wbs1PointTicket()
	{
		clear();
	}
	
	@Override
	public void clear()
	{
		super.clear();
		
		// Each id is reset to -1 as the unset marker and each string to null. The constructor
		// relies on this to set a new instance's starting state.
		id = -1;
		senderId = -1;
		receiverMailAddress = null;
		receiverName = null;
		receiverId = -1;
		token = null;
	}
}
