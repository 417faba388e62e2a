/*
 * Maps a customer of an owner, keyed by the pair ownerId and emailAddress. Because of that key,
 * one owner cannot hold two rows with the same email address, while different owners can. The
 * constructor runs clear.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "ownerId, emailAddress", columnNameConvert = true)
public class Wbs1Customer extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 8583301642505878817L;
	
	@ApcmFieldAnnotation(name = "所有者ID")
	@ApcmFieldInput(inputType="hidden")
	public long ownerId;
	
	@ApcmFieldAnnotation(name = "メールアドレス", dataSize = "254")
	@ApcmFieldInput(required = "true", columnCount = "60", placeholder = "you@example.com")
	public String emailAddress;

	@ApcmFieldAnnotation(name = "お客様前またはニックネーム", dataSize = "40")
	@ApcmFieldInput(required = "true")
	public String customerName;
	
	/**
	 * The linked person id; like ownerId, it is -1 after clear.
	 */
	@ApcmFieldAnnotation(name = "個人ID")
	@ApcmFieldInput(inputType="hidden")
	public long personId;
	

	/**
	 * The note is edited in a 60-column, 2-row input.
	 */
	@ApcmFieldAnnotation(name="備考")
	@ApcmFieldInput(columnCount="60", rowCount="2")
	public String note;
	
	public Wbs1Customer() {
		super();
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		this.ownerId = -1;
		this.emailAddress = null;
		this.customerName = null;
		this.personId = -1;
		this.note = null;
	}
}
