/*
 * Maps an attendance row keyed by a sequence-generated id that links a personId to a workspaceId.
 * Start and end are kept as separate date and time values, stored as nullable boxed types.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.module.wbs1.common.Wbs1Constants;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Attendance extends OrmAbstractEntity implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 8305149965451210434L;

	@OrmPersistenceField(sequence={1L,1L})
	public long id;
	public long personId;
	public long workspaceId;
	
	/**
	 * These are boxed types that could hold null, but clear sets each of them to 0 by autoboxing.
	 */
	public Integer startDate;
	public Short startTime;
	
	public Integer endDate;
	public Short endTime;
	
	public Short requirementId;
	
	public String note1;
	public String note2;
	

	public Wbs1Attendance() {
		super();
		clear();
	}

	/**
	 * The ids get -1 and the dates and times get 0, while requirementId gets the id of the
	 * Requirement.NLLL constant.
	 */
	@Override
	public void clear() {
		super.clear();
		this.id = -1;
		this.personId = -1;
		this.workspaceId = -1;
		this.startDate = 0;
		this.startTime = 0;
		this.endDate = 0;
		this.endTime = 0;
		this.requirementId = Wbs1Constants.Requirement.NLLL.id;
		this.note1 = null;
		this.note2 = null;
	}
}
