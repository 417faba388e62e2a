/*
 * Describes one work-history entry of a person as an ORM-persisted entity, keyed by id and linked
 * to its owner through personId. The Apcm annotations also label each public field and configure
 * its form input. Both ids are hidden inputs. Each remaining text field has a display name, a data
 * size and an example placeholder.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Skill extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = -4374164610582585256L;

	@ApcmFieldAnnotation(name = "スキルID")
	@ApcmFieldInput(inputType = "hidden")
	@OrmPersistenceField(sequence = {1, 1})
	public int id;

	@ApcmFieldAnnotation(name = "個人ID")
	@ApcmFieldInput(inputType = "hidden")
	public int personId;

	@ApcmFieldAnnotation(name = "期間（稼動月）", dataSize = "40")
	@ApcmFieldInput(placeholder = "例） 2023年4月～2024年3月（12カ月）")
	public String period;

	/**
	 * arrangement = "1" appears only on this field in the class.
	 */
	@ApcmFieldAnnotation(name = "業務概要プロジェクト名", dataSize = "120", arrangement = "1")
	@ApcmFieldInput(placeholder = "例） 太郎")
	public String businessContent;

	@ApcmFieldAnnotation(name = "役割規模", dataSize = "120")
	@ApcmFieldInput(placeholder = "例） ヤマダ")
	public String role;

	@ApcmFieldAnnotation(name = "規模", dataSize = "120")
	@ApcmFieldInput(placeholder = "例） ヤマダ")
	public String scale;

	@ApcmFieldAnnotation(name = "開発言語等", dataSize = "120")
	@ApcmFieldInput(placeholder = "例） java, C++, PHP")
	public String language;

	@ApcmFieldAnnotation(name = "OS等", dataSize = "120")
	@ApcmFieldInput(placeholder = "例） CENTOS, Windows 10")
	public String os;

	@ApcmFieldAnnotation(name = "データベース等", dataSize = "120")
	@ApcmFieldInput(placeholder = "例） ORACLE, PostgreSQL, SQL Server")
	public String db;

	@ApcmFieldAnnotation(name = "FW、MW、ツール等", dataSize = "120")
	@ApcmFieldInput(placeholder = "例） JEE")
	public String framework;

	@ApcmFieldAnnotation(name = "作業工程", dataSize = "120")
	@ApcmFieldInput(placeholder = "例） 要件定義")
	public String workingProcess;
}
