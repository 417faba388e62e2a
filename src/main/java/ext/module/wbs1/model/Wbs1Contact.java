/*
 * Maps a person's contact details, keyed by personId. It holds an email address and a mobile phone
 * number, and both are required form inputs typed as email and tel.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "personId", columnNameConvert = true)
public class Wbs1Contact extends OrmAbstractEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = -698683697110988003L;
	
	@ApcmFieldAnnotation(name = "個人ID")
	public int personId;
	
	@ApcmFieldAnnotation(name = "メールアドレス", dataSize="40")
	@ApcmFieldInput(inputType = "email", required = "true", placeholder="例） yamada@abc.com")
	public String emaiAaddress;
	
	@ApcmFieldAnnotation(name = "携帯電話番号", dataSize="20")
	@ApcmFieldInput(inputType = "tel", required = "true")
	public String cellPhoneNumber;

	/**
	 * Returns Object, so callers must cast the result back to Wbs1Contact.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
}
