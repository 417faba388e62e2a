/*
 * Holds shop search criteria, area and business type. Both are listed in FieldName with the array
 * flag set, so each gets an element name from WbfwUtil when the enum is initialised.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.module.wbfw.common.WbfwUtil;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;

/**
 * ショップの検索条件クラス
 *
 */
public class WbsShopCondition extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = -2972061354072338041L;

	public static enum FieldName {
		area(true),
		businessType(true),
		;

		public final String fieldName;

		FieldName(boolean isArray) {
			fieldName = WbfwUtil.toElementName(WbsShopCondition.class, this, isArray);
		}
	}

	@ApcmFieldAnnotation(name = "地域")
	public String area;

	@ApcmFieldAnnotation(name = "業態")
	public String businessType;
}
