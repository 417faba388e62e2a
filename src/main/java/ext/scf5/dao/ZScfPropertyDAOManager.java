/*
 * Hands out one property DAO per table name from a single, eagerly created shared instance, and
 * forwards value lookups to it. Each DAO is built and cached the first time its table is asked
 * for. Both getValue overloads go through getDao, so a lookup also registers the table's DAO.
 */
package ext.scf5.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import java.util.HashMap;
import java.util.Map;

public class ZScfPropertyDAOManager extends RmiAbstractRMO {
	public static ZScfPropertyDAOManager getInstance() {
		return instance;
	}

	/**
	 * 인스턴스 객체 일단 만들어 둔다 .
	 */
	private static ZScfPropertyDAOManager instance = new ZScfPropertyDAOManager();
	/**
	 * 테이블명과 대응되는 MetaDAO를 보관한다.
	 */
	protected Map<String, ScfAbstractIntPropertyDAO> daoMap = new HashMap<>();

	/**
	 * 해당 테이블명과 연결되는 MetaDAO객체를 리턴한다. 없으면 새로 만들어 보관한다.
	 */
	public ScfAbstractIntPropertyDAO getDao(String strTableName)
			throws Exception {
		// Later calls with the same name return this same cached object, so any state the DAO
		// keeps is shared by every caller using that table.
		ScfAbstractIntPropertyDAO propertyDao = daoMap.get(strTableName);
		if (propertyDao == null) {
			propertyDao = new ScfAbstractIntPropertyDAO();
			propertyDao.setTableName(strTableName);
			daoMap.put(strTableName, propertyDao);
		}
		return propertyDao;
	}

	/**
	 * MetaTable에서 프로퍼티 값을 얻어온다.
	 */
	public String getValue(DtsSession dtsSession, String bstrTableName,
			int bintItemId, int bintPropIdx) throws Exception {
		// Delegates to the cached DAO with the item id and property index; the overload below
		// passes only the item id.
		ScfAbstractIntPropertyDAO dao = getDao(bstrTableName);
		return dao.getValue(dtsSession, bintItemId, bintPropIdx);
	}

	/**
	 * MetaTable에서 프로퍼티 값을 얻어온다.
	 */
	public String getValue(DtsSession dtsSession, String bstrTableName,
			int bintItemId) throws Exception {
		ScfAbstractIntPropertyDAO dao = getDao(bstrTableName);
		return dao.getValue(dtsSession, bintItemId);
	}

}
