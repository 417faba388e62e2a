/*
 * Records that a person agreed to one set of terms, keyed by the pair personId and termsId,
 * together with the time of agreement. The constructor runs clear, so a new instance starts in the
 * same state that clear restores.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

import nlc.module.apcm.model.ApcmFieldAnnotation;

@OrmPersistenceEntity(primaryKeyField = "personId, termsId", columnNameConvert = true)
public class Wbs1TermsAgreement implements Serializable, OrmEntity {
	private static final long serialVersionUID = -6845692620465841594L;

	@ApcmFieldAnnotation(name = "個人ID")
	public long personId;

	@ApcmFieldAnnotation(name = "規約ID")
	public long termsId;

	@ApcmFieldAnnotation(name = "同意日時")
	public Calendar agreementDatetime;

	public Wbs1TermsAgreement() {
		clear();
	}

	/**
	 * Sets both ids to -1 and the agreement time to null.
	 */
	public void clear() {
		personId = -1L;
		termsId = -1L;
		agreementDatetime = null;
	}
}
