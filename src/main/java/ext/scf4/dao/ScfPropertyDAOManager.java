package ext.scf4.dao;

import ext.lib.rmi.rmo.RmiAbstractRMO;

import java.util.HashMap;
import java.util.Map;

/**
 * メモリーデータベースのDAOを取得する。
 * 
 */
public class ScfPropertyDAOManager extends RmiAbstractRMO {

	/**
	 * Created when the class is initialized and shared by every caller of getInstance.
	 */
	private static ScfPropertyDAOManager instance = new ScfPropertyDAOManager();

	/**
	 * One DAO per table name. It is created on first request and kept for the life of this
	 * instance.
	 */
	protected Map<String, ScfAbstractPropertyDAO> daoMap = new HashMap<String, ScfAbstractPropertyDAO>();

	/**
	 * インスタンスを取得する
	 * 
	 * @return このクラスのインスタンス。
	 */
	public static ScfPropertyDAOManager getInstance() {
		return instance;
	}

	/**
	 * テーブル名に対応するDAOを取得する。
	 * 
	 * @param tableNM テーブル名。
	 * @return ScfAbstractPropertyDAO インスタンス
	 * @throws Exception 例外
	 */
	public ScfAbstractPropertyDAO getDao(String tableNM)
			throws Exception {
		ScfAbstractPropertyDAO dao = daoMap
				.get(tableNM);
		if (dao == null) {
			// Each new DAO gets its table name and the derived view name before it is cached.
			dao = new ScfAbstractPropertyDAO();
			dao.setTableName(tableNM);
			dao.setViewName(toViewName(tableNM));
			daoMap.put(tableNM, dao);
		}

		return dao;
	}

	/**
	 * 属性情報用ビュー名を取得する。
	 * 
	 * @param tableNM テーブル名。
	 * @return 属性情報用ビュー名。
	 * @throws Exception 例外
	 */
	public static String toViewName(String tableNM)
			throws Exception {

		// A table "item" gives the view "item__v1".
		String viewNM = new StringBuilder()
				.append(tableNM)
				.append("__v1")
				.toString();

		return viewNM;
	}

}
