/*
 * Persistent merchandise entity keyed by code. ApcmFieldAnnotation gives each field a display name
 * and, for some, a data size, and ApcmFieldInput adds input rules such as required, a placeholder
 * or a hidden input type. The namses and descriptions arrays hold one string per language. Their
 * OrmPersistenceField annotations declare length 4 from base number 1 for their column patterns,
 * while clear sizes them from XsodConstants.langArray.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.module.xsod.common.XsodConstants;

import java.io.Serializable;
import java.math.BigDecimal;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField="code", columnNameConvert=true)
public class XsodMerchandise extends OrmAbstractEntity implements Serializable, Cloneable
{
	private static final long serialVersionUID = -5721215433177111165L;

	@ApcmFieldAnnotation(name="商品コード", dataSize="20")
	@ApcmFieldInput(required="true", placeholder="例） A-001")
	public String code;

	@ApcmFieldAnnotation(name="商品名", dataSize="80")
	@ApcmFieldInput(required="true", placeholder="例） 焼きそば")
	@OrmPersistenceField(columnName="name_??", arrayLength=4, baseNumber=1)
	public String[] namses;

	@ApcmFieldAnnotation(name="単価（税抜）")
	@ApcmFieldInput(required="true", placeholder="例） 10")
	public BigDecimal unitAmount;

	@ApcmFieldAnnotation(name="説明", dataSize="160")
	@OrmPersistenceField(columnName="description_??", arrayLength=4, baseNumber=1)
	public String[] descriptions;

	@ApcmFieldAnnotation(name="画像ファイル名", dataSize="160")
	public String imageFileName;

	@ApcmFieldAnnotation(name="モード")
	@ApcmFieldInput(inputType="hidden")
	public short mode;

	@ApcmFieldAnnotation(name="在庫数量")
	public short quantity;

	@ApcmFieldAnnotation(name="サイネージ", dataSize="4")
	public String signage;

	public XsodMerchandise() {
	clear();
   }

	/**
	 * clear sets mode and quantity to -1 and the scalar references to null, and recreates both
	 * arrays filled with nulls.
	 */
	@Override public void clear() {
		super.clear();

		code = null;
		namses = new String[XsodConstants.langArray.length];
		unitAmount = null;
		imageFileName= null;
		descriptions = new String[XsodConstants.langArray.length];
		mode = -1;
		quantity = -1;
		signage = null;

	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
