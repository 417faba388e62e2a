/*
 * Persistent sales header keyed by the inherited data id, with a boxed Long amount and tax and a
 * timestamp. clear sets all three to null, so unboxing amount or tax before it is assigned throws
 * NullPointerException.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class XsodSales extends OrmDataIdImpl implements Serializable, Cloneable
{
	private static final long serialVersionUID = -8598454649792497398L;

	public Long amount;

	public Long tax;

	public Calendar salseDateTime;

	public XsodSales() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();

		amount = null;

		tax = null;

		salseDateTime = null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
