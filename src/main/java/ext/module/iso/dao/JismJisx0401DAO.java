/*
 * Reads every prefecture name from the jism_jisx0401 table and appends the names, in id order, to
 * a list the caller supplies. It works through one shared, lazily created instance, and each call
 * runs a single statement on the session's connection. That statement is closed before the method
 * returns.
 */
package ext.module.iso.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;

import java.util.List;

/**
 * 都道府県コード(JIS X 0401)にかかるDAO処理を実装するクラス<br>
 */
public class JismJisx0401DAO extends OrmAbstractDAO {

	//====================================================================
	//	private クラス
	//====================================================================
	/**
	 * シングルトンインスタンスの保持クラス
	 */
	private static final class SingletonHolder {
		/**
		 * Created once, when getInstance first touches this holder class, with thread-safe JVM
		 * class initialization.
		 */
		private static final JismJisx0401DAO instance = new JismJisx0401DAO();
	}

	//====================================================================
	//	private メソッド
	//====================================================================
	/**
	 * コンストラクタ<br>
	 *
	 */
	private JismJisx0401DAO() {
		super();
	}

	//====================================================================
	//	public メソッド
	//====================================================================
	/**
	 * インスタンスを取得<br>
	 *
	 * @return	インスタンス
	 */
	public static JismJisx0401DAO getInstance() {
		return SingletonHolder.instance;
	}



	/**
	 * 都道府県名の一覧を取得<br>
	 *
	 * @param dtsSession
	 * @param prefList	取得した都道府県名を追加するリスト
	 * @return	取得できた場合true
	 * @throws Exception
	 */
	public boolean getPrefectureList( final DtsSession dtsSession, final List<String> prefList ) throws Exception {
		dtsSession.getSqlContext();

		boolean resValue = false;

		// ORDER BY id fixes the order in which the names are appended.
		String query = "SELECT  name FROM jism_jisx0401 ORDER BY id";

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery( query );

			// Names are added after whatever the list already holds; the list is never cleared, so
			// calling twice with the same list appends each name twice.
			while( rs.next() ) {
				prefList.add( rs.getString(1) );
			}
			// Any failure propagates as an exception, so a normal return always yields true,
			// including for an empty table that adds nothing.
			resValue = true;
			rs.close();

		} catch(Exception ex) {
			throw ex;
		} finally {
			// Closes the statement whether the read succeeded or threw.
			stmt.close();
		}
		return resValue;

	}
}
