/*
 * Persistable record of a visited web page, keeping its host, directory, title, body, keyword, URL
 * depth and visit time. No constructor or clear is declared, so fields take Java defaults.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(columnNameConvert = true)
public class XfilWebPage extends OrmAbstractEntity implements Serializable, Cloneable {
	private static final long serialVersionUID = -8007170874335270134L;

	public String host;

	public String directory;

	public String title;

	public String body;

	/** 階層番号（URLの階層） */
	public int hierarchyNo;

	/** 参照日時 */
	public Calendar visitDatetime;

	public String keyword;
}
