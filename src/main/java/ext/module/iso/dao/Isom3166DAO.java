/*
 * Looks up a country's Japanese name in the isom_iso3166 table by its two-letter code, through one
 * lazily created instance that all callers share. The caller's DtsSession supplies both the SQL
 * context that renders the WHERE condition and the connection the statement runs on. The statement
 * is closed before the method returns, but the session itself is left open.
 */
package ext.module.iso.dao;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;

/**
 * 国・地域コード(ISO 3166)にかかるDAO処理を実装するクラス<br>
 */
public class Isom3166DAO extends OrmAbstractDAO {

	//====================================================================
	//	private クラス
	//====================================================================
	/**
	 * シングルトンインスタンスの保持クラス
	 */
	private static final class SingletonHolder {
		/**
		 * Created once, when getInstance first touches this holder class; JVM class initialization
		 * makes that creation thread-safe without locking.
		 */
		private static final Isom3166DAO instance = new Isom3166DAO();
	}

	//====================================================================
	//	private メソッド
	//====================================================================
	/**
	 * コンストラクタ<br>
	 *
	 */
	private Isom3166DAO() {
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
	public static Isom3166DAO getInstance() {
		return SingletonHolder.instance;
	}



	/**
	 * Alpha-2コードから日本語名を取得<br>
	 *
	 * @param dtsSession
	 * @param twoLetter
	 * @return	日本語名。該当なしの場合はnull
	 * @throws Exception
	 */
	public String getNameJaByTwoLetter( final DtsSession dtsSession, final String twoLetter ) throws Exception {

		final SqlContext sqlContext = dtsSession.getSqlContext();

		String resValue = null;

		StringBuilder query = new StringBuilder();
		// toCondition_string is appended straight after the column name, so its output has to
		// carry both the operator and the rendered value.
		query.append(
			new StringBuilder()
				.append(" SELECT iso_no,name_ja")
				.append(" FROM isom_iso3166")
				.append(" WHERE two_letter")
				.append( sqlContext.toCondition_string("=", twoLetter) )
				.toString()
		);

		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {
			SqlResultSet rs = stmt.executeQuery( query.toString() );

			// Only the first matching row is read, and resValue stays null when no row matches.
			if( rs.next() ) {
				BcInteger columnIndex = new BcInteger();
				// The iso_no value read here is discarded, and the same BcInteger index object is
				// then passed to getString, so the two reads walk the SELECT list in order;
				// reordering the selected columns would change what getString returns.
				rs.getInt(columnIndex);
				resValue = rs.getString(columnIndex);
			}

			rs.close();
		} catch(Exception ex) {
			throw ex;
		} finally {
			// Runs on both success and failure, so the statement is always released while the
			// session's connection stays open.
			stmt.close();
		}

		return resValue;
	}
}
