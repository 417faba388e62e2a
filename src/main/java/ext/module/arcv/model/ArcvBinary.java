/*
 * Persistent entity keyed by getDataId with no fields of its own; construction, clear and clone
 * all use the inherited behaviour.
 */
package ext.module.arcv.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class ArcvBinary extends OrmDataIdImpl implements Serializable, Cloneable{
	private static final long serialVersionUID = -6389903933572347135L;
	
	
	public ArcvBinary() {
		clear();
	}
	
	
	@Override
	public void clear() {
		super.clear();
		

	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
}
