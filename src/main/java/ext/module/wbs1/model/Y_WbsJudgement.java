package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.util.Calendar;

/**
 * 審査情報
 */
@OrmPersistenceEntity(primaryKeyField = "personId", columnNameConvert = true)
public interface Y_WbsJudgement {

	/**
	 * 審査日時
	 *
	 * @return 審査日時
	 */
	Calendar getJudgementDatetime();

	/**
	 * 審査ステータスID
	 *
	 * @return 審査ステータスID
	 */
	short getJudgementStatusId();

	/**
	 * 審査理由
	 *
	 * @return 審査理由
	 */
	String getJudgementReason();

	/**
	 * 審査操作を実施した担当者の個人ID
	 *
	 * @return 審査担当者の個人ID
	 */
	long getJudgementPersonId();
}
