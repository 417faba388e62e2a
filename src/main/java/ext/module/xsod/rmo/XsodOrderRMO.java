/*
 * Server-side handlers for restaurant orders. Each public handler takes a remote-call argument,
 * opens a data session from Wbs1ServerUtil in try-with-resources, and puts its reply into the
 * response. putOrderCollection and updateOrder stamp times and status on orders, then save and
 * commit. bill_1 only builds a sales summary, while bill_2 reuses the same summary step
 * (bill_1_L2), saves the sales header, then the numbered detail lines, then the session end time,
 * and commits all of it once. getCurrentOrderList only reads. Each METHOD_ constant holds the name
 * of one handler method.
 */
package ext.module.xsod.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.dao.XsodMerchandiseDAO;
import ext.module.xsod.dao.XsodOrderDAO;
import ext.module.xsod.dao.XsodOrderSessionDAO;
import ext.module.xsod.dao.XsodSalesDAO;
import ext.module.xsod.dao.XsodSalesDetailDAO;
import ext.module.xsod.model.XsodCondition;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.model.XsodSalesDetail;
import ext.module.xsod.model.XsodSalesPack;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
* Remote Method Object<br>
* 注文のサーバ側ロジック
*
*/
public class XsodOrderRMO extends RmiAbstractRMO 
{
	//メソッドID
	public static final String METHOD_putOrderCollection = "putOrderCollection";
	public static final String METHOD_updateOrder = "updateOrder";
	public static final String METHOD_bill_1 = "bill_1";
	public static final String METHOD_bill_2 = "bill_2";
	public static final String METHOD_getCurrentOrderList = "getCurrentOrderList";

	public void putOrderCollection(RmiRmoArgument rmoArg) throws Exception
	{
		// The session id and the order collection come from the same request object through two
		// different getters.
		Integer orderSessionId = rmoArg.getRequest().getDataAsInteger();
		@SuppressWarnings("unchecked")
		Collection<XsodOrder> orderCollection = (Collection<XsodOrder>)rmoArg.getRequest().getData();
		try(DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);)
		{
			for (XsodOrder order:orderCollection) 
			{
				BcLogUtil.debug("putOrderCollection:merchandiseCode=" + order.merchandiseCode + " quantity=" + order.quantity);
				
				// Every order in the batch gets the same session id, and each one gets its own
				// order time, taken as the loop reaches it.
				order.sessionId = orderSessionId;	//セッションID設定
				order.orderDateTime = BcTimeUtil.createCalendar();	//注文確定日時
				// Called after the time is set, so it works on the order as just stamped.
				XsodUtil.setOrderStatus(order);	//注文ステータス設定
			}
			// The batch is saved in one call and committed once. An exception before the commit
			// skips it, and the resource block closes the session.
			XsodOrderDAO.getInstance().putEntityCollection(dtsSession, orderCollection);
			dtsSession.commit();
		}
		catch (Exception exception) 
		{
			// Rethrown unchanged. By this point try-with-resources has already closed the session.
			throw exception;
		}
	}

	
	public void updateOrder(RmiRmoArgument rmoArg) throws Exception
	{
		XsodOrder order = (XsodOrder)rmoArg.getRequest().getData();
		short orderStatus = rmoArg.getRequest().getDataAsShort();
		// The short in the request picks which timestamp to set. For example, ORDER_STATUS_created
		// sets createEndDateTime. A value with no case sets nothing, but the order is still given
		// a status and saved.
		switch (orderStatus) 
		{
		case XsodConstants.ORDER_STATUS_orderd:
			order.orderDateTime = BcTimeUtil.createCalendar();	//注文確定
			break;
			
		case XsodConstants.ORDER_STATUS_creating:
			order.createStartDateTime = BcTimeUtil.createCalendar();	//調理中
			break;

		case XsodConstants.ORDER_STATUS_created:
			order.createEndDateTime = BcTimeUtil.createCalendar();	//調理完了
			break;

		case XsodConstants.ORDER_STATUS_onDelivery:
			order.deliveryStartDateTime = BcTimeUtil.createCalendar();	//出荷中
			break;

		case XsodConstants.ORDER_STATUS_deliverd:	//配膳完了
			order.deliveryEndDateTime = BcTimeUtil.createCalendar();
			break;

		case XsodConstants.ORDER_STATUS_canceled:
			order.cancelDateTime = BcTimeUtil.createCalendar();
			break;

		default:
		}
		// The status is recomputed from the order after the switch has stamped it.
		XsodUtil.setOrderStatus(order);	//注文ステータス設定

		try(DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);)
		{
			XsodOrderDAO.getInstance().putEntity(dtsSession, order);	//DB登録
			dtsSession.commit();

			// The order is sent back only after the commit, so the client sees the stamped fields
			// and status.
			rmoArg.getRespons().addData(order);	//クライアント側に送る
		}
		catch (Exception exception) 
		{
			throw exception;
		}
	}
	
	
	/**
	 * 入力条件のセッションデータから売上伝票の集計データを作成しクライアント側に返信
	 * @param rmoArg
	 * @throws Exception
	 */
	public void bill_1(RmiRmoArgument rmoArg) throws Exception
	{
		Integer sessionId = rmoArg.getRequest().getDataAsInteger();	//引数から渡されたセッションID取得
		try(DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);)
		{
			// bill_1 never commits, so the summary is computed but nothing is written.
			XsodSalesPack salesPack = bill_1_L2(dtsSession, sessionId);	//集計処理
			
			rmoArg.getRespons().addData(salesPack);	//クライアント側に返信
		}
		catch (Exception exception) 
		{
			throw exception;
		}
	}
	
	
	/**
	 * セッション集計
	 * @param dtsSession
	 * @param sessionId
	 * @throws Exception
	 */
	private XsodSalesPack bill_1_L2(DtsSession dtsSession, int sessionId) throws Exception 
	{
		
		
		BcLogUtil.info("会計処理開始");

		BcLogUtil.info("注文データ抽出中...");
		// Only orders of the given session are read.
		List<XsodOrder> orderList = XsodOrderDAO.getInstance().getList(dtsSession, sessionId);
		BcLogUtil.info("注文データ数=" + orderList.size());

		// Passing null lists merchandise with no filter from this caller.
		List<XsodMerchandise> merchandiseList = XsodMerchandiseDAO.getInstance().getList(dtsSession, null);
		Map<String, XsodMerchandise> merchandiseMap = XsodUtil.toMerchandiseMap(merchandiseList);	//商品マスタデータをMapにする
		// The sales pack carries the header (sales) and the detail list (salesDetaiList) that
		// bill_2 saves.
		XsodSalesPack salesPack = XsodUtil.createSalesPack(orderList, merchandiseMap);
		return salesPack;
	}
	

	/**
	 * セッション集計
	 * @param rmoArg
	 * @throws Exception
	 */
	public void bill_2(RmiRmoArgument rmoArg) throws Exception
	{
		Integer sessionId = rmoArg.getRequest().getDataAsInteger();	//引数から渡されたセッションID取得
		try(DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);)
		{
			//セッション終了
			XsodOrderSession orderSession = XsodOrderSessionDAO.getInstance().geById(dtsSession, sessionId);	//セッション取得
			
			//集計処理
			XsodSalesPack salesPack = bill_1_L2(dtsSession, sessionId);
	
	
			//伝票
			XsodSalesDAO.getInstance().putEntity(dtsSession, salesPack.sales);	//伝票ヘッダ部登録
			
			
			//詳細部
			//伝票IDをセットする
			for (int idx=0; idx < salesPack.salesDetaiList.size(); idx++) 
			{
				// Detail numbers are 1-based list positions: index 0 gets 1, index 2 gets 3.
				XsodSalesDetail salesDetail = salesPack.salesDetaiList.get(idx);
				// Runs after the header is saved by putEntity, and copies the header's getDataId
				// value into every detail line.
				salesDetail.salseNumber = salesPack.sales.getDataId();
				salesDetail.detailNumber = (short)(idx + 1);	//詳細番号設定
			}
			XsodSalesDetailDAO.getInstance().putEntityCollection(dtsSession, salesPack.salesDetaiList);	//詳細部登録
			
	
			//会計伝票を作成しセッションクローズ
			orderSession.endDateTime = BcTimeUtil.createCalendar();	//セッション終了時刻設定
			// Setting endDateTime marks the session as finished. It is saved in the same session
			// as the sales data, so the single commit below covers both.
			XsodOrderSessionDAO.getInstance().putEntity(dtsSession,  orderSession);	//セッション更新

			//清算情報をクライアント側に返信
			dtsSession.commit(); 
			// The summary is added to the response only after a successful commit.
			rmoArg.getRespons().addData(salesPack);
		}
		catch (Exception exception) 
		{
			throw exception;
		}
	}


	/**
	 * セッションIDを元に注文データを返す
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getCurrentOrderList(RmiRmoArgument rmoArg) throws Exception
	{
		XsodCondition condition = (XsodCondition)rmoArg.getRequest().getData();	//引数から渡された検索条件取得
		try(DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);)
		{
			// Orders are filtered by both the session id and the status list from the client's
			// condition.
			List<XsodOrder> orderList = XsodOrderDAO.getInstance().getList(dtsSession, condition.sessionId, condition.orderStatuses);
			List<XsodOrderSession> orderSessionList = XsodOrderSessionDAO.getInstance().getList(dtsSession, XsodOrderSessionDAO.MODE_ｗorking, -1, null);
			
			//クライアント側に返信
			rmoArg.getRespons().addData(orderList);
			// Orders are added first and sessions second, so the client must read the response
			// data in that order.
			rmoArg.getRespons().addData(orderSessionList);
		}
		catch (Exception exception) 
		{
			throw exception;
		}
	}
}
