/*
 * Adds an integer domain id to the entity base OrmAdditionImpl and exposes it through the
 * OrmDomain getter and setter.
 */
package ext.scf5.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmDomain;

import java.io.Serializable;

public class OrmEntityAdditionDomain extends OrmAdditionImpl implements Serializable ,OrmDomain{

	private static final long serialVersionUID = 4339039077631998742L;

	protected int domainId;

	@Override
	public void clear() {
		super.clear();
		// The parent is reset first, then the domain id is set to -1.
		this.domainId = -1;
	}

	@Override
	public int getDomainId() {
		return domainId;
	}
	@Override
	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
