/*
 * Persistent sales line keyed by the inherited data id. It holds a sales number, a detail number
 * and an order id, plus a merchandise code with BigDecimal unit amount, quantity, amount and tax.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.math.BigDecimal;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class XsodSalesDetail extends OrmDataIdImpl implements Serializable, Cloneable
{
	private static final long serialVersionUID = 5950202358003924755L;

	public long salseNumber;

	public short detailNumber;

	public String merchandiseCode;

 	public BigDecimal unitAmount;

 	public BigDecimal quantity;

 	public BigDecimal amount;

 	public BigDecimal tax;

 	public long orderId;

	public XsodSalesDetail() {
	clear();
   }

	/**
	 * The long and short numeric fields start at -1, and the code and amounts at null.
	 */
	@Override public void clear() {
		super.clear();

		salseNumber = -1;
		detailNumber = -1;
		merchandiseCode = null;
		unitAmount = null;
		quantity = null;
		amount = null;
		orderId = -1;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
