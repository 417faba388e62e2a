/*
 * Persistent entity keyed by getDataId that holds a binary's length, type code, name and file
 * extension.
 */
package ext.module.arcv.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class ArcvBinaryIndex extends OrmDataIdImpl implements Serializable, Cloneable{
	private static final long serialVersionUID = -1204066330140443341L;
	
	public long binaryLength;
	public short binaryType;
	public String binaryName;
	
	public String fileExtention;
	
	public ArcvBinaryIndex() {
		clear();
	}
	
	
	@Override
	public void clear() {
		super.clear();
		this.binaryLength = 0;
		// Cleared state sets length to 0 but type to -1, so a reset type stays distinct from a
		// type code of 0.
		this.binaryType = -1;
		this.binaryName = null;
		this.fileExtention = null;
		
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
}
