/*
 * Remote handlers for user-defined SQL entities: each reads its arguments from the request, gets
 * the caller's DTS session, delegates to the DAO singleton and adds the outcome to the response.
 * Delete and copy both load every id first and skip ids with no stored entity, so missing ids
 * lower the returned count or shorten the returned list instead of failing.
 */
package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xdts.dao.XdtsCustomSqlDAO;
import ext.module.xdts.model.XdtsCustomSql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ユーザ定義SQL（{@link XdtsCustomSql}）の RMO です。
 */
public class XdtsCustomSqlRMO extends RmiAbstractRMO {

	public enum Method implements RmiRemoteMethod {
		putEntity,
		getEntity,
		deleteEntity,
		getCustomSqlList,
		copyCustomSql,
		;

		/**
		 * Returns the constant's own name, spelled the same as the handler method it stands for.
		 */
		@Override
		public String getMethodName() {
			return this.name();
		}
	}

	// ---------------------------------------------------------------------------
	/** 保存し、IDを持たせて返します。 */
	public void putEntity(RmiRmoArgument rmoArg) throws Exception {
		XdtsCustomSql customSql = (XdtsCustomSql) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// The saved instance itself is returned, so anything the DAO sets on it while saving, such
		// as the id, reaches the caller.
		XdtsCustomSqlDAO.getInstance().putEntity(dtsSession, customSql);

		rmoArg.getRespons().addData(customSql);
	}

	// ---------------------------------------------------------------------------
	/** IDで取得します。 */
	public void getEntity(RmiRmoArgument rmoArg) throws Exception {
		int entityId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		XdtsCustomSql customSql = XdtsCustomSqlDAO.getInstance().getById(dtsSession, entityId);

		rmoArg.getRespons().addData(customSql);
	}

	// ---------------------------------------------------------------------------
	/** IDのコレクションで指定されたものを削除し、削除した数を返します。 */
	public void deleteEntity(RmiRmoArgument rmoArg) throws Exception {
		@SuppressWarnings("unchecked")
		Collection<Integer> entityIdCollection = (Collection<Integer>) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		int cnt = 0;
		// Each Integer is unboxed, so a null element in the collection throws
		// NullPointerException.
		for (int entityId : entityIdCollection) {
			XdtsCustomSql customSql = XdtsCustomSqlDAO.getInstance().getById(dtsSession, entityId);
			// cnt sums what deleteEntity reports; e.g. ids {3, 7} where 7 is not stored add only
			// the result for 3.
			if (customSql != null) {
				cnt += XdtsCustomSqlDAO.getInstance().deleteEntity(dtsSession, customSql);
			}
		}

		rmoArg.getRespons().addData(cnt);
	}

	// ---------------------------------------------------------------------------
	/** プロファイルの全てを取得します。 */
	public void getCustomSqlList(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		List<XdtsCustomSql> customSqlList = XdtsCustomSqlDAO.getInstance().getList(dtsSession, profileId);

		rmoArg.getRespons().addData(customSqlList);
	}

	// ---------------------------------------------------------------------------
	/** 指定されたプロファイルのグループに複写し、複写したものを返します。 */
	public void copyCustomSql(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		@SuppressWarnings("unchecked")
		Collection<Integer> entityIdCollection = (Collection<Integer>) rmoArg.getRequest().getData();
		String group = rmoArg.getRequest().getDataAsString();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		List<XdtsCustomSql> customSqlList = new ArrayList<>();
		for (int entityId : entityIdCollection) {
			XdtsCustomSql customSql = XdtsCustomSqlDAO.getInstance().getById(dtsSession, entityId);
			if (customSql == null) {
				continue;
			}
			// Both ids are reset to -1 before putEntity, so the loaded entity is saved again as a
			// copy under the target profile and group; the returned list holds these saved
			// objects.
			customSql.setDataId(-1);
			customSql.setObjectId(-1L);
			customSql.profileId = profileId;
			customSql.group = group;
			XdtsCustomSqlDAO.getInstance().putEntity(dtsSession, customSql);
			customSqlList.add(customSql);
		}

		rmoArg.getRespons().addData(customSqlList);
	}
}
