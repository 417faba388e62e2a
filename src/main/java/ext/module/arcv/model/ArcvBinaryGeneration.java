/*
 * Persistent entity for one generation: an inclusive range of binary ids keyed by its start, plus
 * a datasource name, a table name and a note.
 */
package ext.module.arcv.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyField="binaryIdStrat", columnNameConvert=true)
public class ArcvBinaryGeneration extends OrmAbstractEntity implements Serializable, Cloneable{
	private static final long serialVersionUID = 1447702328905982724L;
	
	public long binaryIdStrat;
	public long binaryIdEnd;
	
	public String datasourceName;
	public String tableName;
	
	public String note;
	
	public ArcvBinaryGeneration() {
		clear();
	}
	
	
	@Override
	public void clear() {
		super.clear();
		// Both bounds go back to -1 and the strings to null, so a cleared object holds no real
		// range.
		binaryIdStrat = -1;
		binaryIdEnd = -1;
		
		this.datasourceName = null;
		this.tableName = null;
		this.note = null;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
}
