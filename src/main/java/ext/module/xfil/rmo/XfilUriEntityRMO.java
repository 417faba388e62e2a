/*
 * Remote entry points for the URI entity table: one stores entities sent in the request, the other
 * removes all rows. Both take their database session from the argument and leave the work to the
 * DAO singleton.
 */
package ext.module.xfil.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilUriEntity;

import java.util.Collection;

/**
 * ファイル完全パス（URIパス）
 * 
 */
public class XfilUriEntityRMO extends RmiAbstractRMO {
	/**
	 * putUriEntity casts the request data to a collection of URI entities without checking element
	 * types. It passes that collection and the session to the DAO.
	 */
	public static final String METHOD_putUriEntity = "putUriEntity";

	/**
	 * deleteFileIndex reads no request data; each call removes every URI row through the DAO.
	 */
	public static final String METHOD_deleteFileIndex = "deleteFileIndex";

	/**
	 * URI項目群の格納
	 * 
	 * @param rmoArg
	 */
	public void putUriEntity(RmiRmoArgument rmoArg) throws Exception {
		// **クエリ条件を復元**
		@SuppressWarnings("unchecked")
		Collection<XfilUriEntity> uriEntityCollection = (Collection<XfilUriEntity>) rmoArg.getRequest().getData();

		// **接続情報を復元**
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// **URIをDaoに渡して格納**
		XfilUriEntityDAO.getInstance().putEntityCollection(dtsSession, uriEntityCollection);
	}

	/**
	 * URIデータの全削除
	 * 
	 * @param rmoArg
	 */
	public void deleteFileIndex(RmiRmoArgument rmoArg) throws Exception {
		// **接続情報を復元**
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// **Dao経由でURIデータを全削除**
		XfilUriEntityDAO.getInstance().deleteEntityAll(dtsSession);
	}
}
