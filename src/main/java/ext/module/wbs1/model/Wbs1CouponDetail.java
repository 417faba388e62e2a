/*
 * Maps a single coupon, keyed by the pair code1 (4 characters) and code2 (8 characters). It
 * records the personId it belongs to and the times it was handed out and used. The constructor
 * runs clear.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "code1, code2", columnNameConvert = true)
public class Wbs1CouponDetail extends OrmAbstractEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = 1462190387187581505L;

	@ApcmFieldAnnotation(name = "コード1", dataSize = "4")
	public String code1;
	
	@ApcmFieldAnnotation(name = "コード2", dataSize = "8")
	public String code2;
	
	@ApcmFieldAnnotation(name = "個人ID")
	@ApcmFieldInput(inputType = "hidden")
	public long personId;

	@ApcmFieldAnnotation(name = "配布日時")
	public Calendar distributionDateTime;
	
	@ApcmFieldAnnotation(name = "使用日時")
	public Calendar useDateTime;

	public Wbs1CouponDetail() {
		super();
		clear();
	}

	/**
	 * Resets only the two codes and useDateTime here; the other fields are left as the superclass
	 * clear leaves them.
	 */
	@Override
	public void clear() {
		super.clear();
		this.code1 = null;
		this.code2 = null;
		this.useDateTime = null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
