/*
 * A workspace persisted by its id, with a name whose dataSize is 80. clone is made public by
 * delegating to the superclass, in the same way as the registration entity.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Workspace extends OrmAbstractEntity implements Serializable, Cloneable {
	private static final long serialVersionUID = -8636782652186376582L;

	@ApcmFieldAnnotation(name = "ワークスペースID")
	public long id;

	@ApcmFieldAnnotation(name = "ワークスペース名", dataSize = "80")
	public String name;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
