/*
 * Persists a long counter under a string key. Each field names its own column explicitly, key_ and
 * count_, and key is the primary key.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyField = "key", columnNameConvert = true)
public class Wbs1AccessCount extends OrmAbstractEntity implements Serializable {

	@OrmPersistenceField(columnName = "key_")
	public String key;
	
	@OrmPersistenceField(columnName = "count_")
	public long count;
}
