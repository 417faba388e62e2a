package ext.lib.orm.persistence;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.common.OrmConstants;
import ext.lib.sql.SqlUtil;

//-----------------------------------------------------------------------------
/**
 *
 * 追記型（{@link ext.lib.orm.entity.OrmAddition}）の版の管理。
 *
 * 版を追加すると、それまでの版の sy_noid に新しい版の sy_oid を入れる。
 * 最新の版の sy_noid は {@link OrmConstants#DOCID_valid}。
 *
 */
public final class OrmPersistenceAddition {

	// =========================================================================
	/**
	 * constructor.
	 */
	private OrmPersistenceAddition() {
		super();
	}


	// =========================================================================
	/**
	 * 版の次のオブジェクトID（sy_noid）を更新する。
	 *
	 * @param dtsSession セッション
	 * @param tableName 表名
	 * @param objectId 更新する版のオブジェクトID
	 * @param nextObjectId 次の版のオブジェクトID
	 * @return 更新件数
	 * @throws Exception 例外
	 */
	public static int updateNextObjectId(DtsSession dtsSession, String tableName, long objectId, long nextObjectId)
			throws Exception {
		// Both ids are longs and go into the SQL as plain digits. The count is 0 when no row has
		// sy_oid equal to objectId.
		String query = "UPDATE " + tableName
				+ " SET " + OrmConstants.TCN_sy_noid + "=" + nextObjectId
				+ " WHERE " + OrmConstants.TCN_sy_oid + "=" + objectId;
		return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
	}


}
