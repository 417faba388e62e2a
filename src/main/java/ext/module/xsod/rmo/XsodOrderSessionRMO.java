/*
 * Server-side handlers for order sessions tied to a table number. createOrderSession looks up a
 * working session for the table and throws a BcWarningException if one exists. Otherwise it saves
 * a new session with a start time, commits, and returns it. getOrderSession returns the same
 * lookup's result unchanged, which may be null.
 */
package ext.module.xsod.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcWarningException;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.module.xsod.dao.XsodOrderSessionDAO;
import ext.module.xsod.model.XsodOrderSession;

/**
 * Remote Method Object<br>
 * 注文セッションのサーバ側ロジック<br>
 * 
 *
 */
public class XsodOrderSessionRMO extends RmiAbstractRMO
{
	//メソッドID
	public static final String METHOD_createOrderSession = "createOrderSession";
	public static final String METHOD_getOrderSession = "getOrderSession";
	
	/**
	 * テーブル番号に既存の稼働中セッションがない場合セッションを新規作成しその情報を返す
	 * @param rmoArg
	 * @throws Exception
	 */
	public void createOrderSession(RmiRmoArgument rmoArg) throws Exception
	{
		String tableNumber = rmoArg.getRequest().getDataAsString();	//引数から渡されたテーブル番号
		try(DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);)
		{
			XsodOrderSession orderSession = XsodOrderSessionDAO.getInstance().getWorkingByTableNumber(dtsSession, tableNumber);
			// Calling create a second time for a table that already has a working session throws
			// before anything is saved.
			if(orderSession != null)
			{
				String errorMessage = "テーブル番号'" + tableNumber + "'は稼働中です。";
				throw new BcWarningException(errorMessage);
			}

			//注文セッション作成
			orderSession = new XsodOrderSession();
			orderSession.tableNumber = tableNumber;
			// Only the table number and start time are set here. The end time stays unset until
			// bill_2 in XsodOrderRMO sets it.
			orderSession.startDateTime = BcTimeUtil.createCalendar();
			XsodOrderSessionDAO.getInstance().putEntity(dtsSession, orderSession);	//セッション登録

			
			//DBコミットし、セッション情報をクライアント側に返す
			dtsSession.commit(); 
			// The new session is returned only after the commit succeeds.
			rmoArg.getRespons().addData(orderSession);
		}
		catch (Exception exception) 
		{
			throw exception;
		}
	}

	
	/**
	 * テーブル番号から稼働中のセッション情報取得(稼働中のセッションがない場合は null を返す)
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getOrderSession(RmiRmoArgument rmoArg) throws Exception
	{
		String tableNumber = rmoArg.getRequest().getDataAsString();	//引数から渡されたテーブル番号
		try(DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);)
		{
			// This handler is read-only and never commits.
			XsodOrderSession orderSession = XsodOrderSessionDAO.getInstance().getWorkingByTableNumber(dtsSession, tableNumber);
			
			//セッション情報をクライアント側に返す
			rmoArg.getRespons().addData(orderSession);
		}
		catch (Exception exception) 
		{
			throw exception;
		}
	}

}
