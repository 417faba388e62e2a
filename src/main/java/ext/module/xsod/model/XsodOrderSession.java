/*
 * Persistent order session keyed by the inherited data id, holding a table number, start and end
 * times, and a BigDecimal amount and tax. The constructor runs clear, which sets all five fields
 * to null, so amount and tax must be checked for null before arithmetic.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class XsodOrderSession extends OrmDataIdImpl implements Serializable, Cloneable
{
	private static final long serialVersionUID = -3843165819075078128L;

	public String tableNumber;

 	public Calendar startDateTime;

 	public Calendar endDateTime;

 	public BigDecimal amount;

 	public BigDecimal tax;


	public XsodOrderSession() {
	clear();
   }

	@Override public void clear() {
		super.clear();

		tableNumber = null;
		startDateTime = null;
		endDateTime = null;
		amount = null;
		tax = null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
