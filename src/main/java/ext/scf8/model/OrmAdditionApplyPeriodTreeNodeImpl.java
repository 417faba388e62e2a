package ext.scf8.model;

import ext.lib.orm.entity.OrmApplyPeriodTimestampImpl;
import ext.lib.orm.entity.OrmDomain;
import ext.lib.orm.entity.OrmTreeNode;

/**
 * Tree node base that adds domain, parent and node class IDs to the apply-period timestamps.
 */
public class OrmAdditionApplyPeriodTreeNodeImpl
extends OrmApplyPeriodTimestampImpl
implements OrmDomain, OrmTreeNode {
	private static final long serialVersionUID = -4619550090247084761L;

	protected int domainId;
	protected int parentId;
	protected int nodeClassId;

	// --------------------------------------------------------------
	/**
	 * 初期化
	 */
	@Override
	public void clear() {
		// Only domainId and parentId are reset to -1; nodeClassId keeps its value across clear.
		super.clear();
		domainId = -1;
		parentId = -1;
	}

	/**
	 * @return the domainId
	 */
	@Override
	public int getDomainId() {
		return domainId;
	}

	/**
	 * @param domainId the domainId to set
	 */
	@Override
	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	/**
	 * @return the parentId
	 */
	@Override
	public int getParentId() {
		return parentId;
	}

	/**
	 * @param parentId the parentId to set
	 */
	@Override
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/**
	 * @return the nodeClassId
	 */
	@Override
	public int getNodeClassId() {
		return nodeClassId;
	}

	/**
	 * @param nodeClassId the nodeClassId to set
	 */
	@Override
	public void setNodeClassId(int nodeClassId) {
		this.nodeClassId = nodeClassId;
	}

	/**
	 * 複製
	 * @return 複製
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The int IDs are copied by value in the clone, so changing them on the copy leaves the
		// source node as it was.
		return super.clone();
	}
}
