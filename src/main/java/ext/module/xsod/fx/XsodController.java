/*
 * Drives the self-order client and is created lazily as a singleton. setupLocalProperty must run
 * first: it reads selfy.xml into the language, desktop mode, debug mode, full-screen flag, table
 * number and signage base URL. loadResource then builds the menu data from two server list
 * requests plus one stub call per code, and in kitchen mode it starts the timer that refreshes the
 * order board. In table mode the customer panes call the selection and order methods here. Those
 * methods read the cached menuData and orderSession and update the customer pane obtained from
 * XsodDesktop. billFix drops the cached session, so the next confirmed order opens a new session.
 */
package ext.module.xsod.fx;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcWarningException;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.libx.etc.util.EtcEventHandlerManager;
import ext.module.wbs1.common.Wbs1Constants;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.model.XsodCondition;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.model.XsodSalesPack;
import ext.module.xsod.rmo.XsodCategoryRMO;
import ext.module.xsod.rmo.XsodMerchandiseListRMO;
import ext.module.xsod.stub.XsodMerchandiseStub;
import ext.module.xsod.stub.XsodOrderSessionStub;
import ext.module.xsod.stub.XsodOrderStub;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

import org.w3c.dom.Document;

/**
 * セルフオーダーシステムのクライアントの制御。
 * ${ROOT}config/selfy.xml の設定、メニューデータ、注文セッションを持ち、各ペインの操作を受けて画面を切り替える。
 * <pre>
 * selfy.xml:
 * &lt;selfy&gt;
 *   &lt;langCode&gt;ja&lt;/langCode&gt;           言語（ISO 639-1）
 *   &lt;desktopMode&gt;T&lt;/desktopMode&gt;       K=キッチン T=テーブル S=サイネージ
 *   &lt;debugMode&gt;0&lt;/debugMode&gt;           1以上=画面を 1920x1080 で作る
 *   &lt;fullScreen&gt;false&lt;/fullScreen&gt;     サイネージの全画面表示
 *   &lt;tableNumber&gt;1&lt;/tableNumber&gt;       テーブルモードの客席番号
 *   &lt;signage&gt;
 *     &lt;baseUrl&gt;http://.../&lt;/baseUrl&gt;  サイネージデータの取得先
 *     &lt;class&gt;...&lt;/class&gt;             表示するサイネージのクラス（順に繰り返す）
 *   &lt;/signage&gt;
 * &lt;/selfy&gt;
 * </pre>
 */
public class XsodController {

	/**
	 * The holder class is initialised only when getInstance first reads it, and JVM class
	 * initialisation ensures the controller is built once.
	 */
	private static final class SingletonHolder {
		private static final XsodController instance = new XsodController();
	}

	private XsodController() {
	}

	public static XsodController getInstance() throws Exception {
		return SingletonHolder.instance;
	}

	/** 注文ボードの更新間隔（ミリ秒） */
	private static final long REFRESH_MILLIS = 5000L;

	/** 言語コード */
	public String langCode = XsodConstants.defaultLang1;

	/** デスクトップモード（XsodConstants.DESKTOP_MODE_*） */
	public String desktopMode;

	/** デバッグモード（1以上で画面サイズを固定） */
	public int debugMode;

	/** 全画面表示 */
	public boolean isFullScreen;

	/** selfy.xml */
	public Document dom;

	/** 客席番号（テーブルモード） */
	String tableNumber;

	/** メニューデータ */
	XsodMenuData menuData;

	/** 注文セッション（テーブルモード） */
	XsodOrderSession orderSession;

	// ---------------------------------------------------------------- 設定・リソース

	/**
	 * ${ROOT}config/selfy.xml を読み込む。
	 */
	public void setupLocalProperty() throws Exception {
		// The ${ROOT} placeholder is resolved by toReal before the result is used as a file path.
		File file = new File(AfbApplication.getInstance().toReal("${ROOT}config/" + XsodConstants.FN_selfy));
		dom = BcXmlUtil.createDocument(file);

		String tmpStr = BcXmlUtil.getTextValue(dom, "langCode");
		// If the element is missing or empty, langCode keeps its default language.
		if (!BcStringUtil.isEmpty(tmpStr)) {
			langCode = tmpStr.trim();
		}
		tmpStr = BcXmlUtil.getTextValue(dom, "desktopMode");
		// A missing element leaves desktopMode null, and then loadResource matches neither mode
		// and loads nothing.
		desktopMode = tmpStr == null ? null : tmpStr.trim();
		// 0 is passed as the default for the debug level.
		debugMode = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(dom, "debugMode"), 0);
		// Boolean.parseBoolean gives false for a missing element and for any text other than
		// "true" (case ignored).
		isFullScreen = Boolean.parseBoolean(BcXmlUtil.getTextValue(dom, "fullScreen"));
		tmpStr = BcXmlUtil.getTextValue(dom, "tableNumber");
		tableNumber = tmpStr == null ? null : tmpStr.trim();

		tmpStr = BcXmlUtil.getTextValue(dom, "signage/baseUrl");
		// The signage controller's base URL is set only here, so it is null until this method has
		// run.
		XsodSignageController.getInstance().baseUrl = tmpStr == null ? null : tmpStr.trim();

		BcLogUtil.info("selfy: desktopMode=" + desktopMode + " langCode=" + langCode + " tableNumber=" + tableNumber);
	}

	/**
	 * ウィンドウ表示後にリソースを読み込む。
	 * キッチン：メニューデータを読み、注文ボードの定期更新を始める。テーブル：メニューデータを読み直す。
	 * （トップは XsodDesktop.init で表示済み。表示の直後（最初のパルスより前）に SubScene 内の部品を作り直すと CSS が適用されず描かれない）
	 */
	public void loadResource() throws Exception {
		// The constant is placed first in equals so that a null desktopMode does not throw.
		if (XsodConstants.DESKTOP_MODE_kitchen.equals(desktopMode)) {
			loadMenuData();
			XsodKitchenPane kitchenPane = XsodDesktop.getInstance().kitchenPane;
			// The null check keeps a repeated loadResource call from starting a second refresh
			// timer.
			if (kitchenPane.timer == null) {
				// A daemon timer thread does not keep the JVM alive. With a delay of 0 the first
				// refresh runs at once, and after that every 5000 ms on the timer thread, not the
				// FX thread.
				kitchenPane.timer = new Timer(true);
				kitchenPane.timer.schedule(kitchenPane.new RefreshTask(), 0L, REFRESH_MILLIS);
			}
		} else if (XsodConstants.DESKTOP_MODE_table.equals(desktopMode)) {
			loadMenuData();
		}
	}

	/**
	 * メニューデータを返す（未取得の場合はサーバーから読み込む）。
	 */
	public XsodMenuData getMenuData() throws Exception {
		// The menu is loaded from the server on first use and served from the cache after that.
		if (menuData == null) {
			loadMenuData();
		}
		return menuData;
	}

	/**
	 * サーバーの商品リストとカテゴリリストからメニューデータを作り直す。
	 * カテゴリは親コードの無いものがカテゴリ1、有るものがカテゴリ2（優先順位の順）。
	 */
	public XsodMenuData loadMenuData() throws Exception {
		// The menu is built in a new object and assigned to menuData only at the end. Readers keep
		// seeing the previous menu until the build finishes, and an exception leaves the previous
		// menu in place.
		XsodMenuData menuData2 = new XsodMenuData();

		List<Object> merchandiseCodeList = loadColumnValues(XsodMerchandiseListRMO.class.getName(), "merchandiseList", "xsod_merchandise.code");
		for (Object merchandiseCode : merchandiseCodeList) {
			// Codes for which the stub returns null are skipped, and a repeated code overwrites
			// the earlier entry in the map.
			XsodMerchandisePack merchandisePack = XsodMerchandiseStub.getInstance().getMerchandisePack((String) merchandiseCode);
			if (merchandisePack != null) {
				menuData2.merchandiseMap.put(merchandisePack.merchandise.code, merchandisePack);
			}
		}

		List<Object> categoryCodeList = loadColumnValues(XsodCategoryRMO.class.getName(), "merchandiseCategoryList", "xsod_category.code");
		for (Object categoryCode : categoryCodeList) {
			XsodCategory category = XsodMerchandiseStub.getInstance().getMerchandiseCategory((String) categoryCode);
			if (category == null) {
				continue;
			}
			menuData2.categoryMap.put(category.code, category);
			// A category with an empty parent code is top level (category 1); any other is a child
			// (category 2).
			if (BcStringUtil.isEmpty(category.parent_code)) {
				menuData2.category1List.add(category);
			} else {
				menuData2.category2List.add(category);
			}
		}
		// Categories are sorted by ascending priority. List.sort is stable, so categories with
		// equal priority keep the order the server returned.
		Comparator<XsodCategory> comparator = Comparator.comparingInt(category -> category.priority);
		menuData2.category1List.sort(comparator);
		menuData2.category2List.sort(comparator);

		BcLogUtil.info("メニューデータ：商品数=" + menuData2.merchandiseMap.size() + " カテゴリ数=" + menuData2.categoryMap.size());
		menuData = menuData2;
		return menuData;
	}

	/**
	 * リスト用RMOの結果（表）から指定列の値を全行分取得する。
	 */
	private List<Object> loadColumnValues(String className, String methodName, String tableColumnName) throws Exception {
		Wbs1ArticleCondition articleCondition = new Wbs1ArticleCondition();
		// The same article-table condition is sent with both list requests.
		articleCondition.tableName = Wbs1Constants.ArticleCategory.article.tableName;

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(className);
		rmiReq.setMethodName(methodName);
		rmiReq.addData(articleCondition);

		final List<Object> valueList = new ArrayList<>();
		// The column callback must arrive before the row callback, because the rows are read at
		// the columnIndex found there.
		ScfTableLoadTask tableLoadTask = new ScfTableLoadTask() {
			int columnIndex = -1;

			@Override
			protected void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowCount,
					BcTableContext tableContext) throws Exception {
				super.tableColumnReceived(tableLoadTask, tableColumnList, rowCount, tableContext);
				for (int i = 0; i < tableColumnList.size(); i++) {
					BcTableColumn tableColumn = tableColumnList.get(i);
					// If more than one column maps to the requested table column, the last one
					// matched is used.
					if (tableColumn.getMmdField() != null && tableColumnName.equals(tableColumn.getMmdField().tableColumnName)) {
						columnIndex = i;
					}
				}
				if (columnIndex < 0) {
					throw new Exception("列 " + tableColumnName + " が存在しません。");
				}
			}

			@Override
			protected void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
				super.rowListReceived(tableLoadTask, rowList);
				for (List row : rowList) {
					valueList.add(row.get(columnIndex));
				}
			}
		};
		tableLoadTask.setLocalAgent(ScfClientContainer.getInstance().getAgent());
		tableLoadTask.setRequest(rmiReq);
		// valueList is returned right after taskProcess, so it holds whatever the row callbacks
		// added during that call.
		tableLoadTask.taskProcess();
		return valueList;
	}

	// ---------------------------------------------------------------- 注文セッション

	/**
	 * 客席番号の稼働中の注文セッションを返す。
	 * @param create true=稼働中のセッションが無い場合は開始する、false=無い場合は null
	 */
	public XsodOrderSession getOrderSession(boolean create) throws Exception {
		// Once a session is cached, the server is not asked again. With create false and no
		// session found, the field stays null, so the next call queries the server again.
		if (orderSession == null) {
			orderSession = XsodOrderSessionStub.getInstance().gettOrderSession(tableNumber);
			if (orderSession == null && create) {
				orderSession = XsodOrderSessionStub.getInstance().createOrderSession(tableNumber);
			}
		}
		return orderSession;
	}

	// ---------------------------------------------------------------- 画面遷移（テーブルモード）

	private XsodCustomerPane getCustomerPane() throws Exception {
		return XsodDesktop.getInstance().customerPane;
	}

	/**
	 * トップ（最初のカテゴリ）を表示する。
	 */
	public void selectTop() throws Exception {
		XsodCustomerPane customerPane = getCustomerPane();
		customerPane.removePopup();
		customerPane.category1Pane.setCategoryList(getMenuData().category1List);
		customerPane.topPane.updateStaus();
	}

	/**
	 * カテゴリ1が選択された：その子のカテゴリ2を表示する。
	 */
	public void category1Selected(String categoryCode) throws Exception {
		// Filtering the sorted category2List keeps the children in priority order.
		List<XsodCategory> categoryList = new ArrayList<>();
		for (XsodCategory category : getMenuData().category2List) {
			if (categoryCode.equals(category.parent_code)) {
				categoryList.add(category);
			}
		}
		getCustomerPane().category2Pane.setCategoryList(categoryCode, categoryList);
	}

	/**
	 * カテゴリ2（子が無い場合はカテゴリ1）が選択された：その商品を表示する。
	 */
	public void category2Selected(String categoryCode) throws Exception {
		List<String> merchandiseCodeList = new ArrayList<>();
		XsodCategory category = getMenuData().categoryMap.get(categoryCode);
		// The comma list is split and trimmed, and blank entries are dropped. For example, " A01,
		// ,B02" becomes [A01, B02]. An unknown category code gives an empty list.
		if (category != null && !BcStringUtil.isEmpty(category.merchandiseCodes)) {
			for (String merchandiseCode : category.merchandiseCodes.split(",")) {
				if (!BcStringUtil.isEmpty(merchandiseCode.trim())) {
					merchandiseCodeList.add(merchandiseCode.trim());
				}
			}
		}
		getCustomerPane().menuDetailPane.setMerchandiseCodeList(merchandiseCodeList);
	}

	/**
	 * 商品が選択された：数量1で注文予定に加える。
	 */
	public void merchandiseSelected(String merchandiseCode) throws Exception {
		XsodOrder order = new XsodOrder();
		order.merchandiseCode = merchandiseCode;
		order.quantity = 1;
		addOrderPlan(order);
	}

	/**
	 * 言語を変更し、画面を描き直す。
	 */
	public void setLangCode(String langCode) throws Exception {
		this.langCode = langCode;
		for (Object eventHandler : EtcEventHandlerManager.getInstance().getEventHandlerList(XsodEventHandler.class)) {
			((XsodEventHandler) eventHandler).langChanged(langCode);
		}
		selectTop();
	}

	// ---------------------------------------------------------------- 注文

	/**
	 * 注文予定に加える。
	 */
	public void addOrderPlan(XsodOrder order) throws Exception {
		getCustomerPane().orderPlanListPane.addOrder(order);
	}

	/**
	 * 数量が1以上の注文を返す。1件も無い場合は注文できない。
	 */
	private List<XsodOrder> toOrderList(List<XsodOrder> orderList) throws Exception {
		List<XsodOrder> orderList2 = new ArrayList<>();
		for (XsodOrder order : orderList) {
			// Lines with a quantity of 0 or less are dropped. For example, quantities 2, 0 and 1
			// leave two orders.
			if (order.quantity > 0) {
				orderList2.add(order);
			}
		}
		if (orderList2.isEmpty()) {
			throw new BcWarningException("注文する商品がありません。");
		}
		return orderList2;
	}

	/**
	 * 注文予定の確認を表示する。
	 */
	public void confirmOrderFix(List<XsodOrder> orderList) throws Exception {
		List<XsodOrder> orderList2 = toOrderList(orderList);

		XsodOrderPlanFixPane orderPlanFixPane = new XsodOrderPlanFixPane(XsodOrderPlanFixPane.MODE_orderPlanFix);
		orderPlanFixPane.setData(orderList2);
		getCustomerPane().showPopup(orderPlanFixPane);
	}

	/**
	 * 注文を確定する（注文セッションが無い場合は開始する）。
	 */
	public void addOrderFix(List<XsodOrder> orderList) throws Exception {
		List<XsodOrder> orderList2 = toOrderList(orderList);

		// A session is opened only when an order is actually sent, not when the confirmation is
		// shown.
		XsodOrderSession orderSession = getOrderSession(true);
		XsodOrderStub.getInstance().putOrderCollection(orderSession.getDataId(), orderList2);

		// The plan list is cleared only after putOrderCollection returns. If that call throws, the
		// planned orders stay on screen.
		getCustomerPane().orderPlanListPane.clear();
		getCustomerPane().topPane.updateStaus();
	}

	/**
	 * 注文セッションの注文履歴を表示する。
	 */
	public void orderHistory() throws Exception {
		// With no active session there is nothing to show, so no popup opens.
		XsodOrderSession orderSession = getOrderSession(false);
		if (orderSession == null) {
			return;
		}
		XsodCondition condition = new XsodCondition();
		condition.sessionId = orderSession.getDataId();
		Object[] res = XsodOrderStub.getInstance().getCurrentOrderList(condition);
		// getCurrentOrderList returns an array whose first element is the list of orders.
		@SuppressWarnings("unchecked")
		List<XsodOrder> orderList = (List<XsodOrder>) res[0];

		XsodOrderPlanFixPane orderPlanFixPane = new XsodOrderPlanFixPane(XsodOrderPlanFixPane.MODE_orderHistory);
		orderPlanFixPane.setData(orderList);
		getCustomerPane().showPopup(orderPlanFixPane);
	}

	/**
	 * 会計の金額を表示して確認する。
	 */
	public void billRequest() throws Exception {
		XsodOrderSession orderSession = getOrderSession(false);
		if (orderSession == null) {
			return;
		}
		// bill_1 only fetches the amounts for confirmation. The sale is registered by bill_2 when
		// billFix runs.
		XsodSalesPack salesPack = XsodOrderStub.getInstance().bill_1(orderSession.getDataId());

		XsodBillFixPane billFixPane = new XsodBillFixPane();
		billFixPane.setData(salesPack);
		getCustomerPane().showPopup(billFixPane);
	}

	/**
	 * 会計を確定する（売上を登録し注文セッションを終了する）。
	 */
	public void billFix() throws Exception {
		XsodOrderSession orderSession = getOrderSession(false);
		if (orderSession == null) {
			return;
		}
		XsodOrderStub.getInstance().bill_2(orderSession.getDataId());
		// Dropping the cached session makes getOrderSession ask the server again, so the next
		// order starts a new session.
		this.orderSession = null;

		getCustomerPane().orderPlanListPane.clear();
		selectTop();
	}

	/**
	 * 店員の呼び出しを確認する。
	 */
	public void callStaff() throws Exception {
		getCustomerPane().showPopup(new XsodCallingPane());
	}
}
