/*
 * Identity-verification record for one person, keyed by personId. It holds the chosen document
 * type, two file ids and the judgement outcome with its time, reason and judging person. The
 * constructor runs clear, so a new instance starts with -1 and null values instead of plain Java
 * defaults. Of the input-annotated fields, only fileType is declared as a visible select; the rest
 * are hidden.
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

/**
 * 本人確認
 *
 */
@OrmPersistenceEntity(primaryKeyField="personId", columnNameConvert=true)
public class Wbs1PersonalIdentification extends OrmAbstractEntity implements Serializable,Cloneable
{
	private static final long serialVersionUID = -2062910282903892828L;
	
	@ApcmFieldInput(inputType = "hidden")
	public long personId;
	
    @OrmPersistenceField(isTimestamp=true)
    @ApcmFieldInput(inputType = "hidden")
	public Calendar addDatetime;
	
    /**
     * The first option is a prompt entry, and the four after it are document types.
     */
    @ApcmFieldAnnotation(name = "種別")
	@ApcmFieldInput(inputType = "select", required = "true", columnCount = "30", option = { "選択してください", "運転免許証", "健康保険証", "パスポート", "住民基本台帳カード" })
	public String fileType;
	
    /**
     * The annotation's arrayLength of 2 matches the two-slot array that clear allocates, so keep
     * the two equal when changing either.
     */
    @OrmPersistenceField(columnName="file_id_?", arrayLength=2, baseNumber=1)
    @ApcmFieldInput(inputType = "hidden")
	public long[] fileIds;
	
	@ApcmFieldInput(inputType = "hidden")
	public Calendar judgementDatetime;
	
	@ApcmFieldInput(inputType = "hidden")
	public short judgementStatusId;
	
    @ApcmFieldAnnotation(name = "否認理由")
	@ApcmFieldInput(inputType = "hidden", columnCount = "80", option = {"aaaa。", "bbbb。"})
	public String judgementReason;
	
	@ApcmFieldInput(inputType = "hidden")
	public long judgementPersonId;
	
	
	/**
	 * コンストラクタ
	 */
	public Wbs1PersonalIdentification()
	{
		clear();
	}
	
	@Override
	public void clear()
	{
		// personId and addDatetime are not touched in this method and are left to super.clear.
		super.clear();
		
		fileType = null;
		// A new array is allocated on every clear, and each slot is set to -1 so that an unset
		// file id differs from the default 0.
		fileIds = new long[2];
		for (int i=0; i<fileIds.length; i++)
			fileIds[i] = -1;
		judgementDatetime = null;
		// The unjudged state takes the id of the JudgementStatus constant named NULL instead of
		// the short default 0.
		judgementStatusId = Wbs1Constants.JudgementStatus.NULL.id;
		judgementReason = null;
		judgementPersonId = -1;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
