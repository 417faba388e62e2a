/*
 * Reads and writes terminal rows in tmnl_terminal using SQL assembled as strings and run on the
 * session's connection, and keeps a shared cache from data id to TmnlTerminal. Id lookups go
 * through the two-argument getTerminal, which on a miss calls getTerminal2, which resolves the
 * newest object id and reads that row with getTerminalByObjectId. Updates and deletes evict the
 * cache entry, and multicastPacketReceived lets another node request the same eviction. Deletes
 * also remove the terminal's rows through TmnlTerminalPropertyDAO. Lookups by code, name, native
 * id or IP return the first matching id, or -1.
 */
package ext.module.tmnl.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.persistence.OrmPersistenceUtil;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.tmnl.model.TmnlTerminal;
import ext.scf.common.ScfConstants;
import ext.scf8.cluster.controller.KscfMulticastData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 ************************************************************************************************************************
 *  TmnlTerminalDAO.java
 ************************************************************************************************************************
 */
public class TmnlTerminalDAO extends OrmAbstractDAO {
	//==[フィールド]========================================================
	private Map<Integer, TmnlTerminal> dataIdMap = Collections.synchronizedMap(new HashMap<Integer, TmnlTerminal>());

	//====[コンストラクタ]================================================
	////シングルトンパターン用メソッド側
	private static final class SingletonHolder {
		/**
		 * The single DAO instance, and with it the cache map, is shared by every caller in the
		 * JVM.
		 */
		private static final TmnlTerminalDAO instance = new TmnlTerminalDAO();
	}

	//シングルトンパターン用メソッド
	public static TmnlTerminalDAO getInstance() {
		return SingletonHolder.instance;
	}

	private TmnlTerminalDAO() { }

	//==[公開メソッド]======================================================
	/** 送付されてくるパケットの本文を受信する */
	public void multicastPacketReceived(KscfMulticastData multicastData, Object dataObject) throws Exception{
		// The payload must be an Object[] with the method name at index 0 and, for
		// removeTerminalCash, an Integer id at index 1; any other shape throws ClassCastException.
		Object[] dataArray = (Object[])dataObject;
		String methodName = dataArray[0].toString();
		BcLogUtil.debug("multicastPacketReceived.methodName=" + methodName);

		//メソッド：キャッシュを削除する
		if (BcStringUtil.equals(methodName, "removeTerminalCash")) {
			// Unboxing a null at index 1 throws NullPointerException.
			int terminalId = (Integer)dataArray[1];
			// Evicts only the local cache entry for the id sent by the other node.
			removeTerminalCash(terminalId, false);
		} else {
			// Unknown method names are raised as exceptions, not silently ignored.
			throw new Exception("multicastPacketReceived.methodName=" + methodName);
		}
	}

	/** 端末のキャッシュを削除する */
	public void removeTerminalCash(int terminalId, boolean doNitify) throws Exception {
		//------[1]端末を削除する
		//[端末]データ・マップ＜データ識別子ID,端末＞から削除する
		dataIdMap.remove(terminalId);
	}

	/** 
	 端末を編集する。編集前に、キャッシュを削除する。
	 @param dtsSession セッションクラス
	 @param terminal 更新データ 
	 @return データ識別子ID
	*/
	public int putTerminal(DtsSession dtsSession, TmnlTerminal terminal) throws Exception {

		//------[1]キャッシュを削除する
		removeTerminalCash(terminal.getDataId(), true);

		//------[2]端末マスタを編集する
		return putTerminal2(dtsSession, terminal);
	}

	/** 
	 端末を編集する。
	 @param dtsSession セッションクラス
	 @param terminal 更新データ 
	 @return データ識別子ID
	*/
	public int putTerminal2(DtsSession dtsSession, TmnlTerminal terminal) throws Exception {
		// The SqlContext turns each model value into an SQL literal through toSet when the SET
		// list is built.
		SqlContext sqlContext = dtsSession.getSqlContext();
		String tableName = "tmnl_terminal";

		//------[1]端末マスタを編集する
		OrmPersistenceUtil.putPreTrans(dtsSession, terminal, tableName);

		//==[データ更新（dataId指定）]
		String query =	  new StringBuilder(" UPDATE ").append(tableName).append(" SET")
							.append(getPersistenceProxy().createCommonSetPhrase(sqlContext,terminal))    //変更者・変更者等を設定
							.append(",native_id=").append(sqlContext.toSet(terminal.nativeId))
							.append(",terminal_type_id=").append(sqlContext.toSet(Integer.valueOf(terminal.terminalTypeId)))
							.append(",code=").append(sqlContext.toSet(terminal.code))
							.append(",name=").append(sqlContext.toSet(terminal.name))
							.append(",ip_address=").append(sqlContext.toSet(terminal.ipAddress))
							.append(",person_id=").append(sqlContext.toSet(Integer.valueOf(terminal.personId)))
							.append(getPersistenceProxy().createWhereClause(terminal)) 
							.toString();

		//更新データを作成する。
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			// Updates whatever rows the proxy's where clause selects for this terminal; the method
			// returns the terminal's data id, not the number of updated rows.
			stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Closing in finally releases the statement whether the update succeeds or throws.
			stmt.close();
		}

		//端末IDを戻す。
		return terminal.getDataId();
	}

	/** 
	 端末 を削除する。附帯情報、キャッシュも削除する。
	 @param dtsSession セッションクラス
	 @param terminalId 端末ID 
	 @return 削除件数
	*/
	public int deleteTerminal(DtsSession dtsSession, int terminalId) throws Exception {
		//------[1]端末IDで端末を削除する。
		int resValue = getPersistenceProxy().logicalDeleteByDataId(dtsSession,
				"tmnl_terminal",
				terminalId, TmnlTerminal.class);

		//------[2]端末IDで端末属性を削除する。
		TmnlTerminalPropertyDAO.getInstance().deleteProperties(dtsSession, terminalId);

		//------[3]キャッシュを削除する
		removeTerminalCash(terminalId, true);

		// Property rows and the cache entry are removed whatever count the logical delete reports,
		// including 0.
		return resValue;
	}

	/** 
	 領域IDで端末 を削除する。
	 @param dtsSession セッションクラス
	 @param domainId 領域ID
	 @return 削除件数
	*/
	public int deleteTerminalByDomainId(DtsSession dtsSession, int domainId) throws Exception {
		@SuppressWarnings("unused")	SqlContext sqlContext = dtsSession.getSqlContext();
		int cnt = 0;

		//------[1]端末一覧を取得する。
		String query =
			  new StringBuilder(" SELECT id FROM tmnl_terminal")
			            .append(" WHERE sy_domain_id=").append(domainId)
			 	.toString();

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			
			// Each id is deleted physically while the SELECT result is still being read, on the
			// same connection.
			while(rs.next()) {
				int terminalId = rs.getInt(1);
				
				// Counts ids read from the SELECT, not rows the delete call reported; three
				// matching ids give a result of 3.
				cnt ++;

				//------[2]端末を削除する。
				getPersistenceProxy().physicalDeleteByDataId(dtsSession, "tmnl_terminal", terminalId);

				//------[3]端末IDで端末属性を削除する。
				TmnlTerminalPropertyDAO.getInstance().deleteProperties(dtsSession, terminalId);

				//------[4]キャッシュを削除する
				removeTerminalCash(terminalId, true);
			}

			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		// Returns 0 when the domain has no terminals.
		return cnt;
	}

	/** 
	 端末オブジェクト識別子から端末マスタを得る 
	 @param dtsSession セッションクラス
	 @param objectId 端末のオブジェクト識別子 
	 @param terminal 取得結果を格納する端末 
	 @return 存在有無
	*/
	public boolean getTerminalByObjectId(DtsSession dtsSession, int objectId, TmnlTerminal terminal) throws Exception {
		@SuppressWarnings("unused")	SqlContext sqlContext = dtsSession.getSqlContext();
		boolean resValue  = false;

		//自分のオブジェクト識別子に合う端末を取得する
		String query =
			new StringBuilder(" SELECT").append(getPersistenceProxy().createCommonSelectPhrase(TmnlTerminal.class))
			          .append(",native_id" ) 
			          .append(",terminal_type_id" ) 
			          .append(",code" ) 
			          .append(",name" ) 
			          .append(",ip_address" ) 
			          .append(",person_id" ) 
					
					 .append(" FROM").append(" tmnl_terminal")
				.append(getPersistenceProxy().createObjectIdWhereClause(objectId))
			.toString();

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// Only the first row is read, because an object id is expected to match one row.
			if (rs.next()) {
				// The same BcInteger column index passes from transResultset into every getter
				// below. Those getters follow the SELECT order, native_id through person_id, so a
				// column added to the query needs a read at the same position.
				BcInteger columnIndex = new BcInteger();
				
				//共通項目をResultsetからModelへ転送する。
				getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, terminal);
				
				//項目をResultsetからModelへ転送する。
				terminal.nativeId = rs.getString(columnIndex);
				terminal.terminalTypeId = rs.getInt(columnIndex);
				terminal.code = rs.getString(columnIndex);
				terminal.name = rs.getString(columnIndex);
				terminal.ipAddress = rs.getString(columnIndex);
				terminal.personId = rs.getInt(columnIndex);

				// Set only when a row was found; otherwise the caller's terminal keeps its
				// previous field values.
				resValue = true;
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return resValue;
	}

	/*
	 パブリックデータ識別子から端末マスタを得る 
	 @param dtsSession セッションクラス
	 @param terminalId 端末ID 
	 @param terminal 取得結果を格納する端末
	 @return レコードがない場合、false
	*/
	public boolean getTerminal(DtsSession dtsSession, int terminalId, TmnlTerminal terminal) throws Exception {
		//１．パブリックデータ識別子に合う最新のオブジェクト識別子の値を取得する
		int objectId = getPersistenceProxy().getObjectIdNewest(dtsSession, "tmnl_terminal", terminalId);
		
		//２．自分のオブジェクト識別子に合う端末を取得する
		return getTerminalByObjectId(dtsSession, objectId, terminal);
	}
	/* 
	 パブリックデータ識別子から端末マスタを得る(キャッシュ対応版) 
	 @param dtsSession セッションクラス
	 @param terminalId 端末ID 
	 @return 端末。レコードがない場合、null
	*/
	public TmnlTerminal getTerminal(DtsSession dtsSession, int terminalId) throws Exception {

		//------[1]データ・マップ＜データ識別子ID,端末＞から取得する
		TmnlTerminal terminal = dataIdMap.get(terminalId);
		// On a miss the database is read and the result cached under its own data id.
		if (terminal == null) {
			terminal = getTerminal2(dtsSession, terminalId);
			// A missing row is not cached, so each repeated lookup of that id queries the database
			// again.
			if (terminal == null) return null;

			//データ・マップ＜データ識別子ID,端末＞に登録。
			dataIdMap.put(terminal.getDataId(), terminal);
		}
		
		// The cached object itself is returned, so a caller who modifies it also changes what
		// later callers receive until the entry is evicted.
		return terminal;
	}

	/** 
	 パブリックデータ識別子から端末マスタを得る 
	 @param dtsSession セッションクラス
	 @param terminalId 端末ID 
	 @return 端末。レコードがない場合、null
	*/
	public TmnlTerminal getTerminal2(DtsSession dtsSession, int terminalId) throws Exception {
		TmnlTerminal terminal = new TmnlTerminal();
		// Bypasses the cache and always reads the newest row for the id.
		if (getTerminal(dtsSession, terminalId, terminal)) {
			return terminal;
		} else {
			return null;
		}
	}

	/** 
	 端末コードから端末IDを得る。(領域ID,端末コードは重複しないこと。)
	 @param dtsSession セッションクラス
	 @param domainId 領域ID
	 @param terminalCode 端末コード
	 @return 端末ID。ない場合、-1
	*/
	public int getTerminalIdByCode(DtsSession dtsSession, int domainId, String terminalCode) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		int resValue = -1;

		String query =
			new StringBuilder(" SELECT id FROM ").append(ScfConstants.toValidViewName_OLD("tmnl_terminal"))
	    					.append(" WHERE").append(" code").append(sqlContext.toCondition_string("=",terminalCode))
			.toString();

		// A domainId of 0 or below adds no domain filter, so the code is looked up across all
		// domains.
		if (domainId > 0) query += " AND" + " " + "sy_domain_id" + "=" + domainId;

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// Only the first matching row is used; the result is -1 when there is none.
			if (rs.next()) {
				//端末IDを得る 
				resValue = rs.getInt(1); 
			}

			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return resValue;
	}

	/** 
	 端末コードから端末マスタを得る。(領域ID,端末コードは重複しないこと。)
	 @param dtsSession セッションクラス
	 @param domainId 領域ID
	 @param terminalCode 端末コード
	 @return 端末マスタ
	*/
	public TmnlTerminal getTerminalByCode(DtsSession dtsSession, int domainId, String terminalCode) throws Exception {
		TmnlTerminal terminal = null;

		//[1]端末コードから端末IDを得る
		int terminald = getTerminalIdByCode(dtsSession, domainId, terminalCode);

		//[2]パブリックデータ識別子から端末マスタを得る 
		terminal = getTerminal(dtsSession, terminald);
		
		// The id from step 1, -1 when no code matched, is passed unchanged to the cached lookup.
		return terminal;
	}

	/** 
	 端末名から端末IDを得る。(領域ID,端末名は重複しないこと。)
	 @param dtsSession セッションクラス
	 @param domainId 領域ID
	 @param terminalName 端末名
	 @return 端末ID。ない場合、-1
	*/
	public int getTerminalIdByName(DtsSession dtsSession, int domainId, String terminalName)  throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		int resValue = -1;

		String query =
			new StringBuilder(" SELECT id FROM ").append(ScfConstants.toValidViewName_OLD("tmnl_terminal"))
	    					.append(" WHERE").append(" name").append(sqlContext.toCondition_string("=",terminalName))
			.toString();

		// The filter works as in the code lookup: the domain clause is added only when domainId is
		// positive.
		if (domainId > 0) query += " AND" + " " + "sy_domain_id" + "=" + domainId;

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// The first row found for the name wins.
			if (rs.next()) {
				//端末IDを得る 
				resValue = rs.getInt(1); 
			}

			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return resValue;
	}

	/** 
	 端末の端末固有のIDから端末IDを得る。(領域ID,端末固有のIDは重複しないこと。)
	 @param dtsSession セッションクラス
	 @param domainId 領域ID
	 @param nativeId 端末の端末固有のID
	 @return 端末ID。ない場合、-1
	*/
	public int getTerminalIdByNativeId(DtsSession dtsSession, int domainId, String nativeId)  throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		int resValue = -1;

		String query =
			new StringBuilder(" SELECT id FROM ").append(ScfConstants.toValidViewName_OLD("tmnl_terminal"))
	    					.append(" WHERE").append(" native_id").append(sqlContext.toCondition_string("=",nativeId))
			.toString();

		// A domainId of 0 or below searches native ids across every domain.
		if (domainId > 0) query += " AND" + " " + "sy_domain_id" + "=" + domainId;

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				//端末IDを得る 
				resValue = rs.getInt(1); 
			}

			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return resValue;
	}

	/** 
	 ＩＰアドレスから端末IDを得る。
	 @param dtsSession セッションクラス
	 @param domainId 領域ID
	 @param ipAddress ＩＰアドレス
	 @return 端末ID。ない場合、-1
	*/
	public int getTerminalIdByIpAddress(DtsSession dtsSession, int domainId, String ipAddress)  throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		int resValue = -1;

		String query =
			new StringBuilder(" SELECT id FROM ").append(ScfConstants.toValidViewName_OLD("tmnl_terminal"))
	    					.append(" WHERE").append(" ip_address").append(sqlContext.toCondition_string("=",ipAddress))
			.toString();

		// IP addresses carry no stated uniqueness, so with several matches the id of whichever row
		// comes first is returned.
		if (domainId > 0) query += " AND" + " " + "sy_domain_id" + "=" + domainId;

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				//端末IDを得る 
				resValue = rs.getInt(1); 
			}

			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return resValue;
	}

	/** 
	 領域IDで端末リストを得る 
	 @param dtsSession セッションクラス
	 @param domainId 領域ID
	 @param terminalList 取得結果を格納する端末リスト
	 @return レコードがない場合、false
	*/
	public boolean getTerminalList(DtsSession dtsSession, int domainId, List<TmnlTerminal> terminalList) throws Exception {
		@SuppressWarnings("unused")	SqlContext sqlContext = dtsSession.getSqlContext();
		boolean resValue  = false;

		//端末IDの一覧を取得する
		String query =
			new StringBuilder(" SELECT id FROM ").append(ScfConstants.toValidViewName_OLD("tmnl_terminal"))
			.toString();
		// Without a positive domainId, every terminal in the table is listed.
		if (domainId > 0) query += " WHERE sy_domain_id=" + domainId;

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);

			while(rs.next()) {
				// Becomes true as soon as one id is read.
				resValue = true;

				//パブリックデータ識別子から端末マスタを得る 
				terminalList.add(getTerminal(dtsSession, rs.getInt(1)));
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return resValue;
	}

	/** 
	 領域IDで端末リストを得る 
	 @param dtsSession セッションクラス
	 @param domainId 領域ID
	 @return 端末リスト
	*/
	public List<TmnlTerminal> getTerminalList(DtsSession dtsSession, int domainId) throws Exception {
		List<TmnlTerminal> terminalList = new ArrayList<TmnlTerminal>();
		getTerminalList(dtsSession, domainId, terminalList);
		// The boolean from the overload is dropped; an empty list means no terminals were found.
		return terminalList;
	}
}
