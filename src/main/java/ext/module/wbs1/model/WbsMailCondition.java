/*
 * Holds the filter values for a mail search: category, id, sender, recipient and status. Unlike
 * the entities here, it has no persistence annotation.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.module.wbs1.common.Wbs1MailConstants;

import java.io.Serializable;

/**
 * メールの検索条件クラス
 *
 */
public class WbsMailCondition extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 2792998727362126960L;

	public Wbs1MailConstants.MailCategory mailCategory;
	public long mailId;
	public String mailFrom;
	public String mailTo;
	public Wbs1MailConstants.MailStatus mailStatus;
}
