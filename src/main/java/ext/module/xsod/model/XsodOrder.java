/*
 * Persistent order line keyed by the inherited data id. It links a session id and a merchandise
 * code with a quantity, a status, a cancel reason and a series of Calendar timestamps. The
 * constructor runs clear, so a new order starts with sessionId -1, quantity 0, status 1 and every
 * timestamp and string null.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class XsodOrder extends OrmDataIdImpl implements Serializable, Cloneable
{
	private static final long serialVersionUID = 6245934024870806271L;

	public int sessionId;

	public String merchandiseCode;

	public int quantity;

	public Calendar orderDateTime;

	public Calendar createStartDateTime;

	public Calendar createEndDateTime;

	public Calendar deliveryStartDateTime;

	public Calendar deliveryEndDateTime;

	public Calendar cancelDateTime;

	public String cancelReason;

	public short status;

	public XsodOrder() {
	clear();
   }

	@Override public void clear() {
		super.clear();

		sessionId = -1;
		merchandiseCode = null;
		quantity = 0;
		orderDateTime = null;
		createStartDateTime = null;
		createEndDateTime = null;
		deliveryStartDateTime = null;
		deliveryEndDateTime = null;
		cancelDateTime = null;
		cancelReason = null;
		status = 1;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
