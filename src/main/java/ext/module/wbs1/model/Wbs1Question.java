/*
 * Persisted survey question keyed by the pair setId and number. It has no constructor or clear
 * override, so its fields start at Java defaults.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * アンケート問い
 *
 */
@OrmPersistenceEntity(primaryKeyField="setId, number", columnNameConvert=true)
public class Wbs1Question extends OrmAbstractEntity implements Serializable
{
	private static final long serialVersionUID = -5434995175932761886L;
	
	public long setId;
	
    /**
     * columnName replaces the converted column name with number_, and option below does the same
     * with option_.
     */
    @OrmPersistenceField(columnName="number_")
	public short number;
	
	public String name;
	
	@OrmPersistenceField(columnName="option_")
	public String option;
	
	public String inputType;
	
	public int displayOrder;
}
