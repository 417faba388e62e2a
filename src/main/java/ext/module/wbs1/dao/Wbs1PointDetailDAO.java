/*
 * Records point events per person and keeps each person's running total in step. addPointDetail
 * stores one detail row, then loads the person's header through Wbs1PointHeaderDAO, or a new one,
 * adjusts its total and stores it. checkPoint reads the same total to tell whether an event's
 * value can be deducted. The account overloads skip both for accounts whose sexCode matches
 * female.
 */
package ext.module.wbs1.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.libx.person.common.PsnPersonConstants;
import ext.libx.person.util.PsnPersonUtil;
import ext.module.wbs1.common.Wbs1Constants;
import ext.module.wbs1.model.Wbs1Account;
import ext.module.wbs1.model.Wbs1PointDetail;
import ext.module.wbs1.model.Wbs1PointHeader;

/**
 * wbs ポイント明細
 */
public class Wbs1PointDetailDAO extends OrmAbstractDAO<Wbs1PointDetail> {
	
	private static final class SingletonHolder {
		private static final Wbs1PointDetailDAO instance = new Wbs1PointDetailDAO();
	}
	private Wbs1PointDetailDAO() {
		super(new Wbs1PointDetail[]{});
		setTableName("wbs1_point_detail");
	}
	public static Wbs1PointDetailDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * イベントポイント 加算/減算
	 * @param dtsSession
	 * @param personId
	 * @param pointEvent
	 * @param eventValue
	 * @return 登録したポイント明細
	 * @throws Exception
	 */
	public Wbs1PointDetail addPointDetail(
			DtsSession dtsSession,
			long personId,
			Wbs1Constants.PointEvent pointEvent,
			Object eventValue) throws Exception {
		Wbs1PointDetail pointDetail = new Wbs1PointDetail();
		pointDetail.personId = personId;
		// Value, sign and type come from the event constant, and eventValue is kept only as text.
		pointDetail.value = pointEvent.value;
		pointDetail.addition = pointEvent.addition;
		pointDetail.eventTypeId = pointEvent.id;
		pointDetail.eventValue = BcStringUtil.toString(eventValue);
		putEntity(dtsSession, pointDetail);
		// ポイント合計を更新
		Wbs1PointHeader pointHeader = Wbs1PointHeaderDAO.getInstance().getByPersonIdCreate(dtsSession, personId);
		// A header is created in memory if none is stored. For example, a total of 100 and an
		// event of value 30 with addition false leaves 70.
		if (pointDetail.addition) {
			pointHeader.total += pointDetail.value;
		} else {
			pointHeader.total -= pointDetail.value;
		}
		Wbs1PointHeaderDAO.getInstance().putEntity(dtsSession, pointHeader);
		return pointDetail;
	}
	
	public Wbs1PointDetail addPointDetail(DtsSession dtsSession, Wbs1Account loginAccount, Wbs1Constants.PointEvent pointEvent,
			Object eventValue) throws Exception {
		// Accounts whose sexCode matches female record nothing and get null back.
		if (PsnPersonUtil.sexEquals(PsnPersonConstants.Sex.female, loginAccount.sexCode)) {
			// 女性の場合は、無処理
			return null;
			
		}
		return addPointDetail(dtsSession, loginAccount.personId, pointEvent, eventValue);
	}
	
	public boolean checkPoint(DtsSession dtsSession, long personId, Wbs1Constants.PointEvent pointEvent) throws Exception {
		Wbs1PointHeader pointHeader = Wbs1PointHeaderDAO.getInstance().getByPersonIdCreate(dtsSession, personId);
		// Only subtraction is tested, whatever the event's addition flag. A total of 20 against a
		// value of 30 gives -10 and false, while an exact match gives 0 and true.
		int total = pointHeader.total - pointEvent.value;
		if (total >= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean checkPoint(DtsSession dtsSession, Wbs1Account loginAccount, Wbs1Constants.PointEvent pointEvent) throws Exception {
		// Female accounts always pass the check without the total being read.
		if (PsnPersonUtil.sexEquals(PsnPersonConstants.Sex.female, loginAccount.sexCode)) {
			// 女性の場合は、無処理
			return true;
		}
		return checkPoint(dtsSession, loginAccount.personId, pointEvent);
	}

}
