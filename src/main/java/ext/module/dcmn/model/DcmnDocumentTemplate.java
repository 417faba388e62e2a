/*
 * Entity for one document template, filled and read field by field by DcmnDocumentTemplateDAO and
 * passed whole through the RMO requests and responses.
 */
package ext.module.dcmn.model;

import ext.lib.orm.entity.OrmAdditionApplyPeriodDateImpl;

import java.io.Serializable;

/**
 * DocumentTemplate
 */
public class DcmnDocumentTemplate extends OrmAdditionApplyPeriodDateImpl implements Serializable
{
	private static final long serialVersionUID = -8784713650586187919L;
	public String code;
	public String name;
	public int processId;
	public String categoryIds;
	public String categoryNames;
	public String note;
	/**
	 * The DAO reads this field with rs.getLong, and clear() resets it to -1 rather than 0.
	 */
	public long fileResourceId;

	public DcmnDocumentTemplate()
	{
		clear();
	}

	@Override
	public void clear()
	{
		super.clear();
		code = null;
		name = null;
		categoryIds = null;
		categoryNames = null;
		note = null;
		fileResourceId = -1L;
	}

	@Override
	public boolean isAddition()
	{
		return false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

}
