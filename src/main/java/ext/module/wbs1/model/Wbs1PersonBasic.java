/*
 * Persisted basic personal record keyed by id, which also serves as a form model through its field
 * annotations; clone delegates to the superclass.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

/**
 * 個人基本
 *
 */
@OrmPersistenceEntity(primaryKeyField="id", columnNameConvert=true)
public class Wbs1PersonBasic extends OrmAbstractEntity implements Serializable,Cloneable
{
	private static final long serialVersionUID = 1046081655783873064L;
	
    @ApcmFieldAnnotation(name = "個人ID")
    @ApcmFieldInput(inputType = "hidden")
    @OrmPersistenceField(sequence={1,1})
	public long id;
	
    /**
     * Despite its name, this field holds the family name, as its label and the family-name
     * autocomplete token show. lastName below likewise holds the given name, and the kana pair
     * follows the same split.
     */
    @ApcmFieldAnnotation(name = "姓", dataSize = "20")
    @ApcmFieldInput(placeholder = "例） 山田", autocomplete = "family-name")
	public String firstName;

    @ApcmFieldAnnotation(name = "名", dataSize = "20", arrangement = "1")
    @ApcmFieldInput(placeholder = "例） 太郎", autocomplete = "given-name")
	public String lastName;

    @ApcmFieldAnnotation(name = "姓カナ", dataSize = "20")
    @ApcmFieldInput(placeholder = "例） ヤマダ")
	public String firstNameKana;

    @ApcmFieldAnnotation(name = "名カナ", dataSize = "20", arrangement = "1")
    @ApcmFieldInput(placeholder = "例） タロウ")
	public String lastNameKana;

    /**
     * It is stored as an int of up to 8 digits, such as 19900101. The pattern allows digits only,
     * and because it uses * it also accepts an empty entry.
     */
    @ApcmFieldAnnotation(name = "生年月日", dataSize = "8")
    @ApcmFieldInput(inputType = "date", pattern = "^[0-9]*$", placeholder = "1990/01/01", autocomplete = "bday")
	public int birthday;
	
    /**
     * It has no input annotation, so only a label is declared for it.
     */
    @ApcmFieldAnnotation(name = "性別")
	public String sexCode;

	
	/**
	 * コンストラクタ
	 */
	public Wbs1PersonBasic()
	{
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
