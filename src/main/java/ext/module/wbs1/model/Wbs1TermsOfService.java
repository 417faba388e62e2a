/*
 * Holds one entry of terms text and the time it was added, persisted with id as primary key. Only
 * id carries the ORM sequence setting. The constructor starts from the state that clear sets.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1TermsOfService implements Serializable, OrmEntity {
	private static final long serialVersionUID = -1821303599875436860L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;

	public Calendar addDatetime;
	public String content;

	public Wbs1TermsOfService() {
		clear();
	}

	/**
	 * Sets id to -1 and the time and content to null.
	 */
	public void clear() {
		id = -1L;
		addDatetime = null;
		content = null;
	}
}
