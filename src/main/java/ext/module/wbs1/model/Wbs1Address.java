/*
 * Maps a postal address row keyed by a sequence-generated id and linked to a person through
 * personId. Most address fields are required form inputs, each with a size limit and an
 * autocomplete hint. The constructor runs clear, and clone returns a copy through the superclass.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Address extends OrmAbstractEntity implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 2597353073624963879L;
	
	@OrmPersistenceField(sequence={1L,1L})
	@ApcmFieldAnnotation(name = "住所ID")
	@ApcmFieldInput(inputType="hidden")
	public long id;
	
	@ApcmFieldAnnotation(name = "個人ID")
	@ApcmFieldInput(inputType="hidden")
	public long personId;
	
	@ApcmFieldAnnotation(name = "国コード", dataSize="3", note="ISO-3166 3letter")
	@ApcmFieldInput(inputType="hidden")
	public String countryCode;
	
	@ApcmFieldAnnotation(name = "郵便番号", dataSize="8")
	@ApcmFieldInput(required = "true", placeholder = "例） 999-9999", autocomplete="postal-code")
	public String postalCode;
	
	@ApcmFieldAnnotation(name = "都道府県", dataSize="10")
	@ApcmFieldInput(required = "true", fullWidth="true", inputDescription="例） 東京都", autocomplete="address-level1")
	public String prefectureName;
	
	@ApcmFieldAnnotation(name = "市区町村", dataSize="80")
	@ApcmFieldInput(required = "true", fullWidth="true", inputDescription="例） 千代田区", autocomplete="address-level2")
	public String cityName;
	
	@ApcmFieldAnnotation(name = "町域名", dataSize="80")
	@ApcmFieldInput(required = "true", fullWidth="true", inputDescription="例） 千代田", autocomplete="address-level3")
	public String townName;
	
	@ApcmFieldAnnotation(name = "番地", dataSize="80")
	@ApcmFieldInput(required = "true", fullWidth="true", inputDescription="例） １−１", autocomplete="street-address")
	public String houseNumber;
	
	@ApcmFieldAnnotation(name = "建物名・部屋番号", dataSize="80")
	@ApcmFieldInput(fullWidth="true", autocomplete="address-line1")
	public String houseName;
	
	/**
	 * Holds the address status; clear sets it to -1, the same marker it uses for the id fields.
	 */
	@ApcmFieldInput(inputType="hidden")
	public short status;
	

	public Wbs1Address() {
		super();
		clear();
	}

	/**
	 * Puts every field back to its empty marker: -1 for id, personId and status, and null for each
	 * text field.
	 */
	@Override
	public void clear() {
		super.clear();
		this.id = -1;
		this.personId = -1;
		this.countryCode = null;
		this.postalCode = null;
		this.prefectureName = null;
		this.cityName = null;
		this.townName = null;
		this.houseNumber = null;
		this.houseName = null;
		this.status = -1;
	}

	/**
	 * Returns Object, so callers must cast the result back to Wbs1Address.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
