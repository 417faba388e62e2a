/*
 * Persisted recruitment listing keyed by an int id and tied to a shop through shopId. Each field's
 * label, size and input attributes are declared for the form. The class does not override clear,
 * so nothing here gives id a -1 starting value the way Wbs1Shop does.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

/**
 * 募集情報
 *
 */
@OrmPersistenceEntity(primaryKeyField="id", columnNameConvert=true)
public class Wbs1Recruitment extends OrmAbstractEntity implements Serializable
{
	private static final long serialVersionUID = 1271375455162140963L;
	
    @ApcmFieldAnnotation(name = "募集ID")
    @ApcmFieldInput(inputType = "hidden")
    @OrmPersistenceField(sequence={1,1})
	public int id;
	
    /**
     * It holds the owning shop's id as a long, matching the long id field of Wbs1Shop.
     */
    @ApcmFieldAnnotation(name = "店舗ID")
    @ApcmFieldInput(inputType = "hidden")
	public long shopId;
	
    @ApcmFieldAnnotation(name = "職種", dataSize = "60")
	public String occupation;
	
    /**
     * Multi-line inputs in this class declare 60 columns by 4 rows, and this one shows an
     * hourly-wage example as its placeholder.
     */
    @ApcmFieldAnnotation(name = "給与")
    @ApcmFieldInput(columnCount = "60", rowCount = "4", placeholder = "例） 時給2,000円～")
	public String salary;
	
    @ApcmFieldAnnotation(name = "給与支払方法")
    @ApcmFieldInput(columnCount = "60", rowCount = "4")
	public String salaryPayment;
	
    @ApcmFieldAnnotation(name = "待遇・福利厚生")
    @ApcmFieldInput(columnCount = "60", rowCount = "4")
	public String treatment;
	
    @ApcmFieldAnnotation(name = "勤務時間")
    @ApcmFieldInput(columnCount = "60", rowCount = "4")
	public String workingHours;
	
    /**
     * enabled is false on this field and on every field from businessContent through
     * workingProcess. The declared sizes are 60 here and 120 on the others.
     */
    @ApcmFieldAnnotation(name = "就業期間", dataSize = "60")
    @ApcmFieldInput(enabled = "false")
	public String period;
	
    @ApcmFieldAnnotation(name = "応募資格")
    @ApcmFieldInput(columnCount = "60", rowCount = "4")
	public String qualification;
	
    @ApcmFieldAnnotation(name = "紹介文")
    @ApcmFieldInput(columnCount = "60", rowCount = "4")
	public String introduction;
	
    @ApcmFieldAnnotation(name = "役割規模", dataSize = "120")
    @ApcmFieldInput(enabled = "false", placeholder = "例） フロアレディ")
	public String businessContent;
	
    @ApcmFieldAnnotation(name = "規模", dataSize = "120")
    @ApcmFieldInput(enabled = "false", placeholder = "例） ヤマダ")
	public String scale;

    /**
     * This field and the three after it take comma-separated examples in their placeholders, so a
     * single string holds several entries.
     */
    @ApcmFieldAnnotation(name = "開発言語等", dataSize = "120")
    @ApcmFieldInput(enabled = "false", placeholder = "例） java, C++, PHP")
	public String language;

    @ApcmFieldAnnotation(name = "OS等", dataSize = "120")
    @ApcmFieldInput(enabled = "false", placeholder = "例） CENTOS, Windows 10")
	public String os;

    @ApcmFieldAnnotation(name = "データベース等", dataSize = "120")
    @ApcmFieldInput(enabled = "false", placeholder = "例） ORACLE, PostgreSQL, SQL Server")
	public String db;
	
    @ApcmFieldAnnotation(name = "FW、MW、ツール等", dataSize = "120")
    @ApcmFieldInput(enabled = "false", placeholder = "例） JEE")
	public String framework;
	
    @ApcmFieldAnnotation(name = "作業工程", dataSize = "120")
    @ApcmFieldInput(enabled = "false", placeholder = "例） 要件定義")
	public String workingProcess;

	
	/**
	 * コンストラクタ
	 */
	public Wbs1Recruitment()
	{
	}
	
}
