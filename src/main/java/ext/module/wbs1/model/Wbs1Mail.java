/*
 * Adds persistence to the mail model inherited from EtcMail, keyed by a sequence-generated id. It
 * records when the mail was fair-copied, when sending started and ended, and when it was opened,
 * plus a parent_id and a log text. It implements OrmEntity directly instead of extending
 * OrmAbstractEntity.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.libx.etc.model.EtcMail;

import java.io.Serializable;
import java.util.Calendar;

import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Mail extends EtcMail implements Serializable, OrmEntity {

	private static final long serialVersionUID = 7441478155817262218L;

	@OrmPersistenceField(sequence={1L,1L})
	public long id;
	
	public Calendar fairCopyDatetime;
	public Calendar sendStartDatetime;
	public Calendar sendEndDatetime;
	public Calendar openDatetime;
	
	@ApcmFieldInput(inputType="hidden")
	public long parent_id;
	
	public String log;


	public Wbs1Mail() {
		super();
		clear();
	}
	
	/**
	 * super.clear runs first to reset the inherited mail fields; then id and parent_id go to -1
	 * and every timestamp and the log go to null.
	 */
	@Override
	public void clear() {
		super.clear();
		this.id = -1;
		this.fairCopyDatetime = null;
		this.sendStartDatetime = null;
		this.sendEndDatetime = null;
		this.openDatetime = null;
		this.parent_id = -1;
		this.log = null;
	}
	


}
