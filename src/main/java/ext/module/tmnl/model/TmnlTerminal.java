/*
 * Holds one terminal record as public fields on top of an ORM entity base class. The constructor
 * calls clear, so a new object starts with null strings and -1 in both int ids. clone returns the
 * superclass clone cast to this type.
 */
package ext.module.tmnl.model;

import ext.lib.orm.entity.OrmApplyPeriodTimestampImpl;

import java.io.Serializable;

public class TmnlTerminal extends OrmApplyPeriodTimestampImpl implements Serializable {
	private static final long serialVersionUID = -1875400004668684829L;

	public String nativeId;
	public int terminalTypeId;
	public String code;
	public String name;
	public String ipAddress;
	public int personId;

	/*
	 * default constructor
	 */
	public TmnlTerminal() {
		clear();
	}

	/*
	 * clear default value
	 */
	@Override
	public void clear() {
		super.clear();
		this.nativeId = null;
		// Int fields cannot be null, so -1 is the cleared value for terminalTypeId and, below, for
		// personId.
		this.terminalTypeId = -1;
		this.code = null;
		this.name = null;
		this.ipAddress = null;
		this.personId = -1;
	}

	/**
	 * Clone this object.
	 * @throws CloneNotSupportedException
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		TmnlTerminal obj = (TmnlTerminal) super.clone();
		return obj;
	}
}
