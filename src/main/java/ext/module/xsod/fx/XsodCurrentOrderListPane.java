/*
 * Kitchen order board. The refresh timer calls setOrderList, which first makes sure the menu data
 * covers every ordered item. It then, on the FX thread, replaces the flow pane's children with one
 * detail pane for each order whose session appears in the given map. The flow pane sits in a
 * scroll pane fitted to the width, so the cards wrap into rows and the board scrolls vertically.
 */
package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;

import java.util.List;
import java.util.Map;

import javafx.scene.control.ScrollPane;
import javafx.scene.layout.FlowPane;

/**
 * キッチンの注文ボード：調理・配達中の注文を注文ごとの詳細ペインで並べる。
 */
public class XsodCurrentOrderListPane extends FxBorderPane {

	/** 注文の詳細ペインの高さ */
	static final double ORDER_DETAIL_HEIGHT = 500;

	FlowPane flowPane = new FlowPane();

	public XsodCurrentOrderListPane() throws Exception {
		flowPane.setHgap(10);
		flowPane.setVgap(10);

		ScrollPane scrollPane = new ScrollPane(flowPane);
		scrollPane.setFitToWidth(true);
		setCenter(scrollPane);
	}

	/**
	 * 注文のリストを表示する（タイマーのスレッドからも呼ばれるため FX スレッドで組み立てる）。
	 * @param orderList 注文のリスト
	 * @param orderSessionMap 稼働中の注文セッション（セッションIDのマップ）
	 */
	public void setOrderList(List<XsodOrder> orderList, Map<Integer, XsodOrderSession> orderSessionMap) throws Exception {
		// 未取得の商品の注文がある場合はメニューデータを読み直す
		XsodMenuData menuData = XsodController.getInstance().getMenuData();
		// At most one reload happens per call because of the break. The reload runs on the calling
		// thread, before any FX work is queued.
		for (XsodOrder order : orderList) {
			if (XsodUtil.getMerchandisePackByItemCode(menuData, order.merchandiseCode) == null) {
				XsodController.getInstance().loadMenuData();
				break;
			}
		}

		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					// The whole board is rebuilt on every refresh rather than updated in place.
					flowPane.getChildren().clear();
					for (XsodOrder order : orderList) {
						XsodOrderSession orderSession = orderSessionMap.get(order.sessionId);
						// Orders whose session is not in the map are skipped with a warning
						// instead of failing the rebuild.
						if (orderSession == null) {
							XsodUtil.warn("稼働中の注文セッションが存在しません。 sessionId=" + order.sessionId);
							continue;
						}
						XsodOrderDetailPane orderDetailPane = new XsodOrderDetailPane();
						// 詳細ペインの項目は縦に並び高さで折り返すため、全項目が縦に入る高さにする
						orderDetailPane.setPrefHeight(ORDER_DETAIL_HEIGHT);
						orderDetailPane.setData(orderSession, order);
						flowPane.getChildren().add(orderDetailPane);
					}
				} catch (Exception ex) {
					// The caller has already returned by the time this runs, so exceptions here
					// can only be logged.
					BcLogUtil.error(ex);
				}
			}
		});
	}
}
