/*
 * Persistent record keyed by the inherited data id that links an order session id to several
 * Calendar values. The constructor runs clear, which sets the session id to -1 and every Calendar
 * field to null.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class XsodCalling extends OrmDataIdImpl implements Serializable
{
	private static final long serialVersionUID = -7032385972414002938L;

	public int orderSessionId;

	public Calendar callingDateTime;

	public Calendar handlingDateTime;

	public Calendar note;

	public XsodCalling() {
	clear();
   }

	@Override public void clear() {
		super.clear();

		orderSessionId = -1;
		callingDateTime = null;
		handlingDateTime = null;
		note = null;
	}
}
