/*
 * Lays out the kitchen screen as a stack: a background image layer sits under a border pane. That
 * border pane holds the kitchen top bar at the bottom and swappable content in the center, which
 * starts as the current order list. refreshOrder uses the order stub to fetch orders in the
 * ordered, creating, created and on-delivery statuses together with their sessions, and hands both
 * to the list pane. RefreshTask wraps refreshOrder for a java.util.Timer.
 */
package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodCondition;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.stub.XsodOrderStub;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

public class XsodKitchenPane extends FxBorderPane
{
	StackPane stackPane = new StackPane();
	Pane imagePane = new Pane();
	BorderPane borderPane1 = new BorderPane();
	BorderPane borderPane2 = new BorderPane();
	XsodKitchenTopPane kitchenTopPane = new XsodKitchenTopPane();
	XsodCurrentOrderListPane currentOrderListPane = new XsodCurrentOrderListPane();

	XsodMenuData menuData;

	Timer timer;

	public XsodKitchenPane()throws Exception
	{
		kitchenTopPane.setPrefHeight(60);
		borderPane1.setBottom(kitchenTopPane);

		// The image pane is added first so it sits beneath borderPane1 in the stack.
		stackPane.getChildren().add(imagePane);
		setBackground();

		stackPane.getChildren().add(borderPane1);
		setCenter(stackPane);

		borderPane2.setCenter(currentOrderListPane);
		FxUtil.setInsets(borderPane2, 10);
		setContentNode(borderPane2);
	}
	/**
	 * Replaces the center of the foreground border pane; the kitchen top bar calls this to switch
	 * between the order board in borderPane2 and the camera view.
	 */
	public void setContentNode(Node contentsNode)throws Exception
	{
		borderPane1.setCenter(contentsNode);
		FxUtil.setInsets(borderPane1, XsodUiFactory.getInstance().categorySpacing);
	}
	private void setBackground()throws Exception
	{
		String filePath = "Y:/ext_develop/ews_ext_g32/92_11_11_runtime/shop_a/resource/image/background_1.jpg";
		String style = FxCssUtil.createBackgroundImage(new File(filePath).toURI(), 0.3);
		imagePane.setStyle(style);
	}
	private void refreshOrder()throws Exception
	{
		BcLogUtil.debug("refreshOrder!!!!");
		XsodCondition condition = new XsodCondition();
		short[] orderStatuses = new short[]{XsodConstants.ORDER_STATUS_orderd,XsodConstants.ORDER_STATUS_creating,XsodConstants.ORDER_STATUS_created,XsodConstants.ORDER_STATUS_onDelivery};
		condition.orderStatuses = orderStatuses;
		Object[] res = XsodOrderStub.getInstance().getCurrentOrderList(condition);
		// The stub returns an Object array whose first element is the order list and second the
		// session list; the sessions are turned into a map keyed by Integer before reaching the
		// list pane.
		List<XsodOrder> orderList = (List<XsodOrder>)res[0];
		List<XsodOrderSession> orderSessionList = (List<XsodOrderSession>)res[1];
		Map<Integer,XsodOrderSession> orderSessionMap = XsodUtil.toOrderSessionMap(orderSessionList);

		currentOrderListPane.setOrderList(orderList,orderSessionMap);
	}
	class RefreshTask extends TimerTask
	{
		public RefreshTask()
		{
		}
		@Override
		public void run()
		{
			// Exceptions are caught and logged so a failing refresh does not escape run; an
			// exception thrown from a TimerTask would end the Timer's thread and stop later runs.
			try
			{
				refreshOrder();
			}
			catch(Exception ex)
			{
				BcLogUtil.error(ex);
			}
		}
	}
}
