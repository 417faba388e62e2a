/*
 * Runs the self-order workflow end to end, from stubs through a real RmiServer and net agent to
 * the RMOs, DAOs and an H2 database in a temp folder. The tests depend on @Order and share state:
 * menu data from test 1 is ordered in test 2, and the order session opened in test 2 is billed and
 * closed in test 3. startServer builds an application folder, starts AfbApplication, creates the
 * main database, runs the server module's datasource and schema setup, and installs the agent in
 * ScfClientContainer. All UI work goes through onFxThread; loadRows reads selected columns from a
 * table RMO the way the list screens do.
 */
package ext.module.xsod.fx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.net.BcAddressPort;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcWarningException;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.fx.FxTestSupport;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.server.RmiServer;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.dao.XsodCallingDAO;
import ext.module.xsod.model.XsodCalling;
import ext.module.xsod.model.XsodCondition;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.model.XsodSalesPack;
import ext.module.xsod.rmo.XsodSalesListRMO;
import ext.module.xsod.server.XsodServerModule;
import ext.module.xsod.stub.XsodGeneralStub;
import ext.module.xsod.stub.XsodMerchandiseStub;
import ext.module.xsod.stub.XsodOrderSessionStub;
import ext.module.xsod.stub.XsodOrderStub;
import ext.scf.ScfTestSupport;
import ext.scf.client.ScfClientContainer;
import ext.scf.datasource.ScfDatasourceModule;
import ext.scf3.client.ScfTableLoadTask;

import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * セルフオーダーの一連の業務を、実際のスタブ → RMIエージェント → RMO → DAO → H2（一時フォルダ）で行う。
 * サーバーは app/selfy-server と同じ構成（XsodServerModule のメインDB と config/datasource.xml の dts_00000001）。
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class XsodSelfOrderTest {

	/**
	 * Static, so one folder is shared by every test in the class and the database survives between
	 * ordered tests.
	 */
	@TempDir
	static Path root;

	static RmiServer server;
	static RmiAgentNet agent;

	@BeforeAll
	static void startServer() throws Exception {
		// Headless AWT lets ImageIO create the test image without a display.
		System.setProperty("java.awt.headless", "true");

		// アプリケーションフォルダ（空のメインDB、datasource.xml、テーブル端末の selfy.xml）
		Files.createDirectories(root.resolve("BOOT-CONFIG"));
		Files.write(root.resolve("BOOT-CONFIG/config.xml"), "<config/>".getBytes(StandardCharsets.UTF_8));
		Files.createDirectories(root.resolve("config"));
		// The path is relative, so the tests must run with the project root as the working
		// directory.
		Files.copy(Paths.get("app/selfy-server/config/datasource.xml"), root.resolve("config/datasource.xml"));
		// Table number 7 is what the order session is later opened with and looked up by.
		Files.write(root.resolve("config/selfy.xml"), ("<selfy><desktopMode>T</desktopMode><tableNumber>7</tableNumber>"
				+ "<signage><baseUrl>http://127.0.0.1/</baseUrl></signage></selfy>").getBytes(StandardCharsets.UTF_8));
		// A return value of 0 is treated as a successful start.
		assertEquals(0, AfbApplication.getInstance().start(new String[] { "-appRootDir", root.toString() }, false, false));
		Properties props = new Properties();
		props.setProperty(SqlConstants.DatasourceProperty.user.name(), "xsys_admin");
		props.setProperty(SqlConstants.DatasourceProperty.password.name(), "DB_PASSWORD_PLACEHOLDER");
		// Connecting once creates the H2 file database with this user; the connection is closed at
		// once, so only the file remains for the datasource setup.
		SqlUtil.connect(SqlUtil.createDriver("org.h2.Driver"), "jdbc:h2:file:" + root.resolve("data/main"), props).close();

		// XsodServerModule の init と同じ：メインDB、スキーマ。続いて ScfDatasourceModule
		new XsodServerModule() {
			{
				// The instance initializer of this anonymous subclass runs the datasource setup
				// and then the schema update, in that order.
				setupDatasource();
				updateSchema();
			}
		};
		new ScfDatasourceModule().init();

		server = new RmiServer();
		// Port 0 lets the OS pick a free port.
		server.setAddressPort(new BcAddressPort("127.0.0.1", 0));
		server.init();
		agent = ScfTestSupport.openNetAgent(server);
		ScfClientContainer.getInstance().setAgent(agent);

		// Reads the selfy.xml written above, including the table number.
		XsodController.getInstance().setupLocalProperty();
	}

	@AfterAll
	static void stopServer() throws Exception {
		// Closes the agent before stopping the server, then removes both session factories from
		// the manager and closes them.
		agent.close();
		server.stop();
		for (String name : new String[] { "dts_00000001", "main" }) {
			DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove(name);
			sessionFactory.close();
		}
	}

	@Test
	@Order(1)
	void kitchenAddsCategoriesAndMerchandiseAndListsThem() throws Exception {
		putMerchandise("A-001", "焼きそば", "Yakisoba", "600");
		putMerchandise("A-002", "お好み焼き", "Okonomiyaki", "800");
		putMerchandise("B-001", "烏龍茶", "Oolong Tea", "300");
		// 編集画面に優先順位の欄は無いので、カテゴリはコード順に並ぶ
		putCategory("CAT-A", "料理", "Food", "A-001,A-002");
		putCategory("CAT-B", "飲み物", "Drinks", "B-001");

		// 画像ディレクトリの外から選んだ商品画像は、画像ディレクトリに複写してファイル名で持つ
		Files.createDirectories(root.resolve("data/images"));
		// The image is created outside data/images, so saving must copy it in and store only its
		// file name.
		Path picked = Files.createDirectories(root.resolve("picked")).resolve("tea.png");
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", picked.toFile());
		onFxThread(() -> {
			XsodMerchandiseEditPane editPane = new XsodMerchandiseEditPane();
			editPane.show("B-001");
			editPane.destFilePathField.setText(picked.toString());
			editPane.completionButton.fire();
		});
		assertEquals("tea.png", XsodMerchandiseStub.getInstance().getMerchandisePack("B-001").merchandise.imageFileName);
		assertArrayEquals(Files.readAllBytes(picked), Files.readAllBytes(root.resolve("data/images/tea.png")));

		XsodMerchandisePack merchandisePack = XsodMerchandiseStub.getInstance().getMerchandisePack("A-002");
		// The true flag and "en" select the English name, stored in namses[1] by putMerchandise.
		assertEquals("Okonomiyaki", XsodUtil.getName(merchandisePack.merchandise, "en", true));
		assertNull(XsodMerchandiseStub.getInstance().getMerchandisePack("Z-999"));

		// 商品リスト・カテゴリリスト（表の RMO）からメニューデータを作る
		XsodMenuData menuData = XsodController.getInstance().loadMenuData();
		assertEquals(3, menuData.merchandiseMap.size());
		// compareTo is used because BigDecimal.equals also compares scale.
		assertEquals(0, new BigDecimal("300").compareTo(menuData.merchandiseMap.get("B-001").merchandise.unitAmount));
		assertEquals(Arrays.asList("CAT-A", "CAT-B"), Arrays.asList(menuData.category1List.get(0).code, menuData.category1List.get(1).code));
		assertEquals("Drinks", XsodUtil.getName(menuData.categoryMap.get("CAT-B"), "en", true));
	}

	@Test
	@Order(2)
	void tableOrdersTwoItemsAndTheKitchenBoardAdvancesThem() throws Exception {
		// テーブル画面を XsodDesktop.show と同じ順で表示する：シーンの後に内容（SubScene）を設定して selectTop、表示時に loadResource
		onFxThread(() -> {
			XsodUiFactory.getInstance().setWindowSize(1920, 1080);
			FxxAbstractDesktopPane desktopPane = new FxxAbstractDesktopPane();
			Stage stage = new Stage();
			stage.setScene(new Scene(desktopPane));
			XsodDesktop.getInstance().customerPane = new XsodCustomerPane();
			desktopPane.setContentNode(XsodDesktop.getInstance().customerPane);
			XsodController.getInstance().selectTop();
			// loadResource runs only once the stage is shown; it throws checked exceptions, which
			// the handler wraps in RuntimeException.
			stage.setOnShown(ev -> {
				try {
					XsodController.getInstance().loadResource();
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			});
			stage.setWidth(1920);
			stage.setHeight(1080);
			stage.show();
		});
		// 触らずにカテゴリのボタンが描かれている（CSS が適用されて大きさがある）。カテゴリを選び、商品を押して注文予定に入れ
		// （同じ商品は数量が増える）、確定する
		onFxThread(() -> {
			// This runs as a separate FX task, after the stage has been shown and laid out, so the
			// buttons have a size.
			List<Node> categoryButtons = XsodDesktop.getInstance().customerPane.category1Pane.menuBox.getChildren();
			assertEquals(2, categoryButtons.size());
			for (Node categoryButton : categoryButtons) {
				assertTrue(categoryButton.getLayoutBounds().getWidth() > 0, "カテゴリのボタンが描かれていない");
			}
			XsodController controller = XsodController.getInstance();
			// The detail pane shows CAT-A's 2 items, which means the first category is selected
			// after selectTop.
			assertEquals(2, XsodDesktop.getInstance().customerPane.menuDetailPane.merchandiseCodeList.size());
			controller.merchandiseSelected("A-001");
			// Selecting A-001 twice gives one row with quantity 2; B-001 then adds a second row.
			controller.merchandiseSelected("A-001");
			controller.category1Selected("CAT-B");
			controller.merchandiseSelected("B-001");
			List<XsodOrder> plan = new ArrayList<>();
			for (XsodOrderRowPane orderRowPane : XsodDesktop.getInstance().customerPane.orderPlanListPane.orderRowPaneList) {
				plan.add(orderRowPane.order);
			}
			// Row 1 is B-001; its quantity is raised to 3, so the order totals 2 + 3 = 5 items.
			plan.get(1).quantity = 3;
			controller.confirmOrderFix(plan);
			// confirmOrderFix is called before addOrderFix; once the order is added, the plan list
			// is empty.
			controller.addOrderFix(plan);
			assertTrue(XsodDesktop.getInstance().customerPane.orderPlanListPane.orderRowPaneList.isEmpty());
		});
		// selfy.xml の客席番号でセッションが開始された
		XsodOrderSession orderSession = XsodController.getInstance().getOrderSession(false);
		assertEquals("7", orderSession.tableNumber);

		XsodCondition condition = new XsodCondition();
		// The status codes listed here select the orders shown on the kitchen board.
		condition.orderStatuses = new short[] { 2, 3, 4, 5 };
		List<XsodOrder> board = currentOrders(condition);
		assertEquals(2, board.size());
		assertEquals(XsodConstants.ORDER_STATUS_orderd, board.get(0).status);
		assertEquals(5, board.get(0).quantity + board.get(1).quantity);

		// キッチンの注文ボード：注文ごとの項目は縦 1 列に並ぶ（客席番号・注文日時・経過時間が横にはみ出さない）
		XsodCurrentOrderListPane[] boardPane = new XsodCurrentOrderListPane[1];
		onFxThread(() -> {
			boardPane[0] = new XsodCurrentOrderListPane();
			// The scene is not kept; it gives the pane a root so that CSS and layout apply in the
			// next task.
			new Scene(boardPane[0], 1600, 900);
			boardPane[0].setOrderList(board, XsodUtil.toOrderSessionMap(Arrays.asList(orderSession)));
		});
		onFxThread(() -> {
			boardPane[0].applyCss();
			boardPane[0].layout();
			XsodOrderDetailPane detailPane = (XsodOrderDetailPane) boardPane[0].flowPane.getChildren().get(0);
			// Equal X positions for the date/time and elapsed-time fields show they are stacked
			// vertically, not side by side.
			assertEquals(detailPane.orderDateTimeField.getLayoutX(), detailPane.elapsedTimeField.getLayoutX());
		});

		// 調理開始 → 調理終了 → 配達開始 → 配達終了で注文ボードから消える
		XsodOrder order = board.get(0);
		// The first step moves the order to the cooking status and records createStartDateTime.
		order = XsodOrderStub.getInstance().updateOrder(order, XsodUtil.getNextStatus(order.status));
		assertEquals(XsodConstants.ORDER_STATUS_creating, order.status);
		assertNotNull(order.createStartDateTime);
		while (order.status != XsodConstants.ORDER_STATUS_deliverd) {
			order = XsodOrderStub.getInstance().updateOrder(order, XsodUtil.getNextStatus(order.status));
		}
		// With one order delivered, only the other is left on the board.
		assertEquals(1, currentOrders(condition).size());
	}

	@Test
	@Order(3)
	void staffCallBillAndSalesList() throws Exception {
		// This is the session opened by test 2; it relies on test 2 having run first.
		XsodOrderSession orderSession = XsodController.getInstance().getOrderSession(false);
		XsodCalling calling = new XsodCalling();
		calling.orderSessionId = orderSession.getDataId();
		XsodGeneralStub.getInstance().putCalling(calling);
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", this)) {
			assertEquals(orderSession.getDataId(), XsodCallingDAO.getInstance().getList(dtsSession).get(0).orderSessionId);
		}

		// 会計の確認：600*2 + 300*3 = 2100、消費税 210
		XsodSalesPack salesPack = XsodOrderStub.getInstance().bill_1(orderSession.getDataId());
		assertEquals(2100L, salesPack.sales.amount);
		assertEquals(210L, salesPack.sales.tax);

		// 会計の確定でセッションが終わり、売上リストに載る
		XsodOrderStub.getInstance().bill_2(orderSession.getDataId());
		// After bill_2, no open session is found for table 7.
		assertNull(XsodOrderSessionStub.getInstance().gettOrderSession("7"));
		List<List> rows = loadRows(XsodSalesListRMO.class.getName(), "salesList", "xsod_sales.amount", "xsod_sales.tax");
		assertEquals(1, rows.size());
		// Values are read as Number and converted, so the check does not depend on the exact
		// numeric type returned.
		assertEquals(Arrays.asList(2100L, 210L), Arrays.asList(((Number) rows.get(0).get(0)).longValue(),
				((Number) rows.get(0).get(1)).longValue()));
	}

	@Test
	@Order(4)
	void emptyOrderAndMerchandiseWithoutNameAreRefused() throws Exception {
		XsodOrder zero = order("A-001", 0);
		// An empty list is refused at confirmation, and a row with quantity 0 is refused at the
		// add step.
		assertThrows(BcWarningException.class, () -> XsodController.getInstance().confirmOrderFix(Collections.emptyList()));
		assertThrows(BcWarningException.class, () -> XsodController.getInstance().addOrderFix(Arrays.asList(zero)));

		XsodMerchandise merchandise = new XsodMerchandise();
		merchandise.code = "C-001";
		merchandise.unitAmount = new BigDecimal("100");
		merchandise.namses[1] = "Only English";
		// A merchandise with only the English name fails with a message that begins with the
		// product-name label; adding the Japanese name makes the check pass.
		BcWarningException ex = assertThrows(BcWarningException.class, () -> XsodMerchandiseEditPane.checkRequired(merchandise));
		assertTrue(ex.getMessage().startsWith("商品名"));
		merchandise.namses[0] = "日本語名";
		XsodMerchandiseEditPane.checkRequired(merchandise);
	}

	@Test
	@Order(5)
	void kitchenListConditionIsClearedWithItsResetButton() throws Exception {
		// キッチンの「商品リスト」と同じく表示し、品名を入れてから初期化ボタンを押す
		onFxThread(() -> {
			// show(null, false) opens the list pane in its own window, which is closed at the end
			// of the task.
			XsodMerchandiseListPane listPane = new XsodMerchandiseListPane();
			listPane.show(null, false);
			listPane.applyCss();
			XsodConditionSet conditionSet = ((XsodMerchandiseListPane.InnerConditionPane) listPane.getConditionNode()).personConditionSet;
			conditionSet.itemNameField.setText("焼きそば");
			// The reset button is found by the shared initialize label, not by a field reference.
			Button resetButton = (Button) listPane.lookupAll(".button").stream()
					.filter(node -> node instanceof Button && BcWords.getInstance().initialize.equals(((Button) node).getText()))
					.findFirst().orElseThrow();
			resetButton.fire();
			assertTrue(BcStringUtil.isEmpty(conditionSet.itemNameField.getText()));
			((Stage) listPane.getScene().getWindow()).close();
		});
	}

	/**
	 * Unlike Runnable, this allows the FX tasks to throw checked exceptions.
	 */
	interface FxTask {
		void run() throws Exception;
	}

	/** 画面の部品は FX スレッドで組み立てて操作する */
	private static void onFxThread(FxTask task) throws Exception {
		// startFx is called on every use, so any test can be the first to need the FX thread; 60
		// is passed to onFx as its wait limit.
		FxTestSupport.startFx();
		Platform.setImplicitExit(false); // 編集画面を閉じても FX を終わらせない（XsysClientModule と同じ）
		FxTestSupport.onFx(() -> {
			task.run();
			return null;
		}, 60);
	}

	/**
	 * namses[0] holds the Japanese name and namses[1] the English one.
	 */
	private static void putMerchandise(String code, String nameJa, String nameEn, String unitAmount) throws Exception {
		XsodMerchandisePack merchandisePack = new XsodMerchandisePack();
		merchandisePack.merchandise = new XsodMerchandise();
		merchandisePack.merchandise.code = code;
		merchandisePack.merchandise.namses[0] = nameJa;
		merchandisePack.merchandise.namses[1] = nameEn;
		merchandisePack.merchandise.unitAmount = new BigDecimal(unitAmount);
		XsodMerchandiseStub.getInstance().putMerchandisePack(merchandisePack);
	}

	/** キッチンのカテゴリリストの「追加」と同じ編集画面に入力して、完了を押す */
	private static void putCategory(String code, String nameJa, String nameEn, String merchandiseCodes) throws Exception {
		// Filled in the same way as the kitchen screen; name pane 0 is Japanese and name pane 1 is
		// English, and the merchandise codes are comma-separated.
		onFxThread(() -> {
			XsodCategoryEditPane editPane = new XsodCategoryEditPane();
			editPane.show(null);
			editPane.codeField.setText(code);
			editPane.namePaneList.get(0).merchandiseNameField.setText(nameJa);
			editPane.namePaneList.get(1).merchandiseNameField.setText(nameEn);
			editPane.merchandiseCodesField.setText(merchandiseCodes);
			editPane.completionButton.fire();
		});
	}

	private static XsodOrder order(String merchandiseCode, int quantity) {
		XsodOrder order = new XsodOrder();
		order.merchandiseCode = merchandiseCode;
		order.quantity = quantity;
		return order;
	}

	@SuppressWarnings("unchecked")
	private static List<XsodOrder> currentOrders(XsodCondition condition) throws Exception {
		// The order list is the first element of the array the stub returns.
		return (List<XsodOrder>) XsodOrderStub.getInstance().getCurrentOrderList(condition)[0];
	}

	/** 表の RMO（リスト画面と同じ要求）の指定列を全行読む */
	private static List<List> loadRows(String className, String methodName, String... tableColumnNames) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(className);
		rmiReq.setMethodName(methodName);
		// The RMO method receives this condition object as its argument.
		rmiReq.addData(new Wbs1ArticleCondition());
		List<List> rows = new ArrayList<>();
		// The column callback records each column's table column name by position. The row
		// callback then uses those positions to pick the requested columns from every row; a
		// requested name that is missing gives index -1, and row.get(-1) throws.
		ScfTableLoadTask tableLoadTask = new ScfTableLoadTask() {
			List<String> columnNames = new ArrayList<>();

			@Override
			protected void tableColumnReceived(ScfTableLoadTask task, List<BcTableColumn> tableColumnList, int rowCount,
					BcTableContext tableContext) throws Exception {
				super.tableColumnReceived(task, tableColumnList, rowCount, tableContext);
				for (BcTableColumn tableColumn : tableColumnList) {
					columnNames.add(tableColumn.getMmdField().tableColumnName);
				}
			}

			@Override
			protected void rowListReceived(ScfTableLoadTask task, List<List> rowList) throws Exception {
				super.rowListReceived(task, rowList);
				for (List row : rowList) {
					List<Object> values = new ArrayList<>();
					for (String tableColumnName : tableColumnNames) {
						values.add(row.get(columnNames.indexOf(tableColumnName)));
					}
					rows.add(values);
				}
			}
		};
		// The load uses the test's own net agent and the request built above.
		tableLoadTask.setLocalAgent(agent);
		tableLoadTask.setRequest(rmiReq);
		tableLoadTask.taskProcess();
		return rows;
	}
}
