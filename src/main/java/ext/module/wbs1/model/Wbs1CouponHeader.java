/*
 * Maps a coupon definition keyed by code1, which has the same size, 4, as code1 in
 * Wbs1CouponDetail. It holds a name, a start and end date as ints, a quantity and a note.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;

@OrmPersistenceEntity(primaryKeyField = "code1", columnNameConvert = true)
public class Wbs1CouponHeader extends OrmAbstractEntity implements  Serializable, Cloneable {
	
	private static final long serialVersionUID = 4975227912750972717L;

	@ApcmFieldAnnotation(name = "コード1", dataSize = "4")
	public String code1;
	
	@ApcmFieldAnnotation(name = "名称")
	public String name;
	
	@ApcmFieldAnnotation(name = "開始日")
	public int startDate;
	
	@ApcmFieldAnnotation(name = "終了日")
	public int endDate;
	
	@ApcmFieldAnnotation(name = "数量")
	public int quantity;
	
	@ApcmFieldAnnotation(name = "備考")
	public String note;

	public Wbs1CouponHeader() {
		super();
		clear();
	}

	/**
	 * Resets code1, both dates and note; name and quantity are left as the superclass clear leaves
	 * them.
	 */
	@Override
	public void clear() {
		super.clear();
		this.code1 = null;
		this.startDate = 0;
		this.endDate = 0;
		this.note = null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
