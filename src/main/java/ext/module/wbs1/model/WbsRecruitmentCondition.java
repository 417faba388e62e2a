/*
 * Carries the criteria for searching recruitment records and resets them through clear. A nested
 * enum maps each array-valued field to the element name built for it.
 */
package ext.module.wbs1.model;

import ext.base.core.BcConstants;
import ext.lib.orm.entity.OrmAbstractEntity;
import ext.libx.person.common.PsnPersonConstants;
import ext.module.wbfw.common.WbfwUtil;
import ext.module.wbs1.common.Wbs1Constants;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;

/**
 * 採用の検索条件クラス
 *
 */
public class WbsRecruitmentCondition extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = -2972061354072338041L;

	/**
	 * Each constant computes its element name once, when the enum is initialised, from this class,
	 * the constant itself and its array flag. occupation is the only constant listed.
	 */
	public static enum FieldName {
		occupation(true),
		;

		public final String fieldName;

		FieldName(boolean isArray) {
			fieldName = WbfwUtil.toElementName(WbsRecruitmentCondition.class, this, isArray);
		}
	}

	public String loginId;
	public long personId;
	public PsnPersonConstants.Sex sex;
	public String temporaryId;
	public short judgementStatusId;
	public long questionSetId;
	public Wbs1Constants.OperationMode operationMode;

	@ApcmFieldAnnotation(name = "職種")
	public String occupation;

	@Override
	public void clear() {
		super.clear();
		loginId = null;
		personId = -1;
		sex = null;
		temporaryId = null;
		judgementStatusId = BcConstants.Existence.NULL.value;
		questionSetId = -1;
		occupation = null;
	}
}
