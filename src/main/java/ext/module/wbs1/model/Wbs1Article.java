/*
 * Maps an article row keyed by a sequence-generated id. It holds a start and end date as ints, the
 * owning personId, four short and four int attribute slots, and 16 text columns. Going by the
 * field labels, sint1 to sint3 hold width, height and placement, and int1 holds rank. The
 * constructor runs clear.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Article extends OrmAbstractEntity  implements Serializable, Cloneable  {
	

	private static final long serialVersionUID = 2328067786798422211L;

	@ApcmFieldAnnotation(name = "記事ID")
	@ApcmFieldInput(inputType="hidden")
	@OrmPersistenceField(sequence={1L,1L})
	public long id;
	
	@ApcmFieldAnnotation(name = "追加日時")
	@ApcmFieldInput(inputType="hidden")
	public Calendar addDatetime;
	
	@ApcmFieldAnnotation(name = "開始日")
	@ApcmFieldInput(inputType="hidden")
	public int startDate;

	@ApcmFieldAnnotation(name = "終了日")
	@ApcmFieldInput(inputType="hidden")
	public int endDate;
	
	@ApcmFieldAnnotation(name = "個人ID")
	@ApcmFieldInput(inputType="hidden")
	public long personId;

	@ApcmFieldAnnotation(name = "幅")
	@ApcmFieldInput(inputType="hidden")
	public short sint1;

	@ApcmFieldAnnotation(name = "高さ ")
	@ApcmFieldInput(inputType="hidden")
	public short sint2;
	
	@ApcmFieldAnnotation(name = "配置 ")
	@ApcmFieldInput(inputType="hidden")
	public short sint3;
	
	@ApcmFieldInput(inputType="hidden")
	public short sint4;

	@ApcmFieldAnnotation(name = "順位  ")
	@ApcmFieldInput(inputType="hidden")
	public int int1;

	@ApcmFieldInput(inputType="hidden")
	public int int2;
	
	@ApcmFieldInput(inputType="hidden")
	public int int3;
	
	@ApcmFieldInput(inputType="hidden")
	public int int4;
	
	/**
	 * Sixteen text columns named from text_? starting at 1, each limited to 120 characters; clear
	 * allocates an array of the same length.
	 */
	@ApcmFieldAnnotation(name = "テキスト", dataSize="120")
	@OrmPersistenceField(columnName = "text_?", arrayLength = 16, baseNumber=1)
	public String[] texts;

	public Wbs1Article() {
		super();
		clear();
	}
	
	/**
	 * Dates go back to 0, personId and all eight numeric slots go to -1, and texts gets a fresh
	 * array of 16 nulls, so no text survives a clear.
	 */
	@Override
	public void clear() {
		super.clear();
		
		this.addDatetime = null;
		
		this.startDate = 0;
		this.endDate = 0;
		
		this.personId = -1;
		
		this.sint1 = -1;
		this.sint2 = -1;
		this.sint3 = -1;
		this.sint4 = -1;

		this.int1 = -1;
		this.int2 = -1;
		this.int3 = -1;
		this.int4 = -1;

		this.texts = new String[16];
	}
	
}
