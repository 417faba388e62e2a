/*
 * Persistent category keyed by the composite setId and code, with parent_code naming another
 * category code. Its names array holds one entry per language. The mapping annotation declares
 * length 4 from base number 1 for the name_?? column pattern, while clear sizes the array from
 * XsodConstants.langArray.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.module.xsod.common.XsodConstants;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyField="setId, code", columnNameConvert=true)
public class XsodCategory extends OrmAbstractEntity implements Serializable, Cloneable
{
	private static final long serialVersionUID = -5678170070071508622L;

	public int setId;

	public String code;

	public String parent_code;

	@OrmPersistenceField(columnName="name_??", arrayLength=4, baseNumber=1)
	public String[] names;

	public String merchandiseCodes;

	public String imageFileName;

	public short priority;

	public XsodCategory() {
	clear();
   }

	@Override public void clear() {
		super.clear();

		// The numeric fields start at -1 and the strings at null; names is a fresh array of nulls,
		// one per language.
		setId = -1;
		code = null;
		parent_code = null;
		names = new String[XsodConstants.langArray.length];
		merchandiseCodes = null;
		imageFileName= null;
		priority = -1;
	}
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

}
