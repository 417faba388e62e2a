/*
 * Maps one person's answers to one question set, keyed by the pair personId and questionSetId. It
 * stores up to 20 text items and 4 file ids in numbered columns, plus the state of a judgement on
 * the answer. The constructor runs clear, which rebuilds both arrays, so they are never null on a
 * new object.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.module.wbs1.common.Wbs1Constants;

import java.io.Serializable;
import java.util.Calendar;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "personId, questionSetId", columnNameConvert = true)
public class Wbs1Answer extends OrmAbstractEntity implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 7632260366574723667L;
	
	@ApcmFieldInput(inputType="hidden")
	public long personId;
	
	@ApcmFieldInput(inputType="hidden")
	public long questionSetId;
	
	@OrmPersistenceField(isTimestamp=true)
	@ApcmFieldInput(inputType="hidden")
	public Calendar addDatetime;
	
	/**
	 * One column per element, named from item_? starting at baseNumber 1, which gives 20 columns
	 * that must stay in step with the array size set in clear.
	 */
	@OrmPersistenceField(columnName = "item_?", arrayLength = 20, baseNumber=1)
	public String[] items;
	
	/**
	 * Four file id columns named from file_id_? starting at 1; an empty slot holds -1.
	 */
	@OrmPersistenceField(columnName="file_id_?", arrayLength=4, baseNumber=1)
	@ApcmFieldInput(inputType="hidden")
	public long[] fileIds;
	
	@ApcmFieldInput(inputType="hidden")
	public Calendar judgementDatetime;
	
	@ApcmFieldInput(inputType="hidden")
	public short judgementStatusId;
	
	/**
	 * The form offers three fixed reason texts as options for the judgement reason.
	 */
	@ApcmFieldAnnotation(name = "否認理由")
	@ApcmFieldInput(inputType="hidden", columnCount = "80", option={"個人の特定につながる情報が記載されています。", "お相手が不快に思う可能性のある内容です。", "他の目的で利用する内容や行為の内容は登録できません。"})
	public String judgementReason;
	
	@ApcmFieldInput(inputType="hidden")
	public long judgementPersonId;

	
	/**
	 * Each constant spells a field name of this class exactly, so renaming items, fileIds or
	 * judgementReason means changing the matching constant too.
	 */
	public static enum FieldName {
		items,
		fileIds,
		judgementReason,
	}
	
	public Wbs1Answer() {
		super();
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		// The new array sizes, 20 and 4, match the arrayLength values on the annotations, so each
		// element lines up with one mapped column.
		items = new String[20];
		fileIds = new long[4];
		// Fills each file slot with -1 so no slot is read as file id 0.
		for(int i=0; i<fileIds.length; i++) {
			fileIds[i] = -1;
		}
		// NOTICE
		// addDatetime is updated automatically

		this.judgementDatetime = null;
		// Resets judgementStatusId to the id of the JudgementStatus.NULL constant instead of 0.
		this.judgementStatusId = Wbs1Constants.JudgementStatus.NULL.id;
		this.judgementReason = null;
		this.judgementPersonId = -1;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
