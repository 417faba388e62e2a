/*
 * Persisted shop profile keyed by id that also serves as its edit form. It covers name and kana,
 * business hours, a postal address, contact details, prices, notes, image URLs and a priority. The
 * constructor runs clear, which here sets only id and priority to -1. id, price1 to price4 and
 * priority are declared as hidden inputs.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

/**
 * 店舗
 *
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Shop extends OrmAbstractEntity implements Serializable
{
	private static final long serialVersionUID = -6842945426526800361L;

	@OrmPersistenceField(sequence = { 1, 1 })
	@ApcmFieldInput(inputType = "hidden")
	public long id;

	/**
	 * Only name and the postal-address fields are marked required, and most other text inputs
	 * declare 80 columns.
	 */
	@ApcmFieldAnnotation(name = "名称")
	@ApcmFieldInput(required = "true", columnCount = "80")
	public String name;

	@ApcmFieldAnnotation(name = "名称カナ")
	@ApcmFieldInput(columnCount = "80")
	public String nameKana;

	@ApcmFieldAnnotation(name = "業態")
	@ApcmFieldInput(columnCount = "80")
	public String businessType;

	@ApcmFieldAnnotation(name = "エリア")
	@ApcmFieldInput(columnCount = "40")
	public String area;

	/**
	 * This is a boxed Short rather than a short, so the opening time can be null when nothing is
	 * entered. Neither time field declares input attributes.
	 */
	@ApcmFieldAnnotation(name = "営業開始時刻")
	public Short startTime;

	@ApcmFieldAnnotation(name = "営業終了時刻")
	public Short endTime;

	/**
	 * dataSize 8 fits the placeholder format 999-9999, which is seven digits plus the hyphen.
	 */
	@ApcmFieldAnnotation(name = "郵便番号", dataSize = "8")
	@ApcmFieldInput(required = "true", placeholder = "例） 999-9999", autocomplete = "postal-code")
	public String postalCode;

	/**
	 * The four address parts map in order to the address-level1, address-level2 and address-level3
	 * autocomplete tokens and then address-line1. All of them except houseName are required, and
	 * each is declared full width.
	 */
	@ApcmFieldAnnotation(name = "都道府県", dataSize = "10")
	@ApcmFieldInput(required = "true", fullWidth = "true", inputDescription = "例） 東京都", autocomplete = "address-level1", columnCount = "80")
	public String prefectureName;
	
	@ApcmFieldAnnotation(name = "市区町村")
	@ApcmFieldInput(required = "true", fullWidth = "true", inputDescription = "例） 千代田区", autocomplete = "address-level2", columnCount = "80")
	public String cityName;
	
	@ApcmFieldAnnotation(name = "町域名")
	@ApcmFieldInput(required = "true", fullWidth = "true", inputDescription = "例） 千代田", autocomplete = "address-level3", columnCount = "80")
	public String townName;
	
	@ApcmFieldAnnotation(name = "建物名・部屋番号")
	@ApcmFieldInput(fullWidth = "true", autocomplete = "address-line1", columnCount = "80")
	public String houseName;
	
	@ApcmFieldAnnotation(name = "TEL")
	@ApcmFieldInput(columnCount = "80")
	public String tel;

	@ApcmFieldAnnotation(name = "E-mail")
	@ApcmFieldInput(columnCount = "80")
	public String email;
	
	@ApcmFieldAnnotation(name = "最寄り駅")
	@ApcmFieldInput(columnCount = "80")
	public String nearestStation;
	
	@ApcmFieldAnnotation(name = "SET料金")
	@ApcmFieldInput(columnCount = "80")
	public String priceSet;
	
	@ApcmFieldAnnotation(name = "サービス料")
	@ApcmFieldInput(columnCount = "80")
	public String priceService;
	
	@ApcmFieldAnnotation(name = "初回料金")
	@ApcmFieldInput(columnCount = "80")
	public String priceFirst;
	
	@ApcmFieldAnnotation(name = "利用可能なクレジットカード")
	@ApcmFieldInput(columnCount = "80")
	public String creditCard;
	
	/**
	 * This field declares 4 rows; introduction, mapHtml, note1 and note2 declare 6 rows each for
	 * larger multi-line areas.
	 */
	@ApcmFieldAnnotation(name = "料金備考")
	@ApcmFieldInput(columnCount = "80", rowCount = "4")
	public String priceNote;
	
	/**
	 * The four price fields are hidden and have no label, unlike the labelled price fields above
	 * them.
	 */
	@ApcmFieldInput(inputType = "hidden")
	public String price1;
	
	@ApcmFieldInput(inputType = "hidden")
	public String price2;
	
	@ApcmFieldInput(inputType = "hidden")
	public String price3;
	
	@ApcmFieldInput(inputType = "hidden")
	public String price4;
	
	@ApcmFieldAnnotation(name = "定休日")
	@ApcmFieldInput(columnCount = "80")
	public String regularHoliday;

	@ApcmFieldAnnotation(name = "紹介文")
	@ApcmFieldInput(columnCount = "80", rowCount = "6")
	public String introduction;

	@ApcmFieldAnnotation(name = "マップHTML")
	@ApcmFieldInput(columnCount = "80", rowCount = "6")
	public String mapHtml;

	@ApcmFieldAnnotation(name = "WEBサイトURL")
	@ApcmFieldInput(columnCount = "80")
	public String siteUrl;
	
	@ApcmFieldAnnotation(name = "備考１")
	@ApcmFieldInput(columnCount = "80", rowCount = "6")
	public String note1;
	
	@ApcmFieldAnnotation(name = "備考２")
	@ApcmFieldInput(columnCount = "80", rowCount = "6")
	public String note2;
	
	@ApcmFieldAnnotation(name = "キャス画像URL")
	@ApcmFieldInput(columnCount = "80")
	public String castImageUrl;
	
	@ApcmFieldAnnotation(name = "店舗画像URL")
	@ApcmFieldInput(columnCount = "80")
	public String shopImageUrl;
	
	/**
	 * It is labelled but hidden, so the form does not show it as an editable input, and its unset
	 * value comes from clear.
	 */
	@ApcmFieldAnnotation(name = "優先順位")
	@ApcmFieldInput(inputType = "hidden")
	public int priority;

	/**
	 * コンストラクタ
	 */
	public Wbs1Shop()
	{
		clear();
	}

	@Override
	public void clear()
	{
		super.clear();
		
		// Both are set to -1 instead of being left at 0, so a new shop starts with an unset id and
		// priority; no other field of this class is reset here.
		id = -1;
		priority = -1;
	}
}
