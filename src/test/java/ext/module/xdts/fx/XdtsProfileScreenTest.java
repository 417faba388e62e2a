/*
 * Drives the DB tool's JavaFX screens against a server stack running inside the same JVM. setup
 * boots AfbApplication from a generated config directory, creates the main H2 database and its
 * schema, initialises the RMI server, installs a RmiAgentStandAlone as the client agent and starts
 * the FX toolkit. All tests share this static state. connectShop creates the second H2 database
 * once, registers and connects a profile for it and caches that profile in shop. close disconnects
 * shop if it was set, stops the server and drops the main factory. Screen objects are built and
 * used through onFx so that their calls run on the FX thread.
 */
package ext.module.xdts.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.util.BcMessageCreator;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.fx.FxTestSupport;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.util.FxExceptionHandler;
import ext.lib.rmi.client.RmiAgentStandAlone;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.swg.SwgUtil;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsImportAnalysis;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xdts.stub.XdtsWordStub;
import ext.module.xsys.server.XsysServerModule;
import ext.scf.ScfTestSupport;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javafx.event.ActionEvent;
import javafx.scene.control.MenuItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DBツールの画面を、スタンドアロンのエージェント → RMO → DAO(H2 の main) の上で動かす。
 * プロファイル一覧とプロファイル編集、スキーマのツリーのテーブル・フォルダ。
 */
class XdtsProfileScreenTest {

	/** 版1からのスキーマ作成(XsysServerModule と同じ手順) */
	static class SchemaModule extends XsysServerModule {
		/**
		 * Delegates to the inherited updateSchema. setup calls it right after createMainDatabase
		 * has made the main database.
		 */
		void create() throws Exception {
			updateSchema();
		}
	}

	/**
	 * A static temporary directory is shared by every test in the class, so files such as
	 * db1/shop, words.xml and fruit.csv stay in place across tests.
	 */
	@TempDir
	static Path root;

	static DtsSessionFactory sessionFactory;

	/**
	 * Holds the connected shop profile. It is null until the first connectShop call and is checked
	 * by close before disconnecting.
	 */
	static XdtsProfile shop;

	@BeforeAll
	static void setup() throws Exception {
		Files.createDirectories(root.resolve("config"));
		Files.createDirectories(root.resolve("BOOT-CONFIG"));
		// The boot config names the application and sets FxExceptionHandler as the exception
		// handler class, which the following assertion expects SwgUtil to report.
		Files.write(root.resolve("BOOT-CONFIG/config.xml"), ("<config><application><appName>t</appName></application>"
				+ "<exceptionHandler><class>" + FxExceptionHandler.class.getName() + "</class></exceptionHandler></config>").getBytes(StandardCharsets.UTF_8));
		// The boot must return 0. A failure in this @BeforeAll method fails the whole class before
		// any screen is built.
		assertEquals(0, AfbApplication.getInstance().start(new String[] { "-appRootDir", root.toString() }, false, false));
		// 画面の例外は、ブート設定の例外ハンドラがダイアログで見せる
		assertTrue(SwgUtil.getExceptionHandler() instanceof FxExceptionHandler);

		sessionFactory = ScfTestSupport.createMainDatabase(root.resolve("data/main"), "<DB_PASSWORD>");
		new SchemaModule().create();

		// The RMI server is initialised before the standalone agent is installed and before the FX
		// toolkit starts, so stub calls made from tests have a server to reach.
		ScfServerContainer.getInstance().rmiServerModule.getServer().init();
		ScfClientContainer.getInstance().setAgent(new RmiAgentStandAlone());
		FxTestSupport.startFx();
	}

	@AfterAll
	static void close() throws Exception {
		// The shop profile is only disconnected if some test connected it.
		if (shop != null) {
			XdtsProfileStub.getInstance().disconnect(shop.getDataId());
		}
		ScfServerContainer.getInstance().rmiServerModule.getServer().stop();
		// The factory is removed from the manager's map under the name main before it is closed,
		// so a later lookup by that name does not find a closed factory.
		DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().remove("main");
		sessionFactory.close();
	}

	static <T> T onFx(Callable<T> callable) throws Exception {
		// Fixes the FxTestSupport timeout argument at 20 for every onFx call in this class.
		return FxTestSupport.onFx(callable, 20);
	}

	@Test
	void profileIsAddedThroughTheWizardAndListed() throws Exception {
		// The wizard gets a blank profile and its own FxStage. The datasource pane is taken from
		// the wizard's general edit pane so its fields can be set directly.
		XdtsProfileMenuPane menuPane = onFx(() -> new XdtsProfileMenuPane());
		XdtsProfileWizard wizard = onFx(() -> {
			XdtsProfileWizard w = new XdtsProfileWizard();
			w.setProfile(new XdtsProfile());
			w.stage = new FxStage();
			return w;
		});
		XdtsDatasourcePane datasourcePane = wizard.profileGeneralEditPane.datasourcePane;

		// 空の名前は、バリデータのメッセージで拒否される
		String message = onFx(() -> {
			// storeData copies the field values into wizard.profile1 before validation.
			// BcMessageCreator numbers each error, giving "(1) " before the single required-name
			// message, and trim removes the surrounding whitespace.
			datasourcePane.nameTextField.setText("");
			datasourcePane.urlComboBox.setValue("jdbc:h2:mem:list");
			datasourcePane.storeData();
			return BcMessageCreator.getInstance().createMessage(wizard.validateInputValue(wizard.profile1).getErrorList()).toString();
		});
		assertEquals("(1) プロファイル名は必須項目です。", message.trim());

		// The same pane is filled again with a name, driver, URL and user. step_finish then saves
		// the profile and stores it in resProfile, and profileUpdated asks the menu pane to reload
		// its list.
		XdtsProfile saved = onFx(() -> {
			datasourcePane.nameTextField.setText("h2-list");
			datasourcePane.driverComboBox.setValue("org.h2.Driver");
			datasourcePane.urlComboBox.setValue("jdbc:h2:mem:list");
			datasourcePane.userTextField.setText("sa");
			datasourcePane.storeData();
			wizard.step_finish();
			menuPane.profileUpdated();
			return wizard.resProfile;
		});
		assertNotNull(saved);
		assertTrue(saved.getDataId() > 0);

		// 一覧は行を非同期に読み込む
		String rows = "";
		// The list is polled up to 100 times at 100 ms intervals, about ten seconds in all, and
		// polling stops as soon as h2-list appears. Each read of the table items runs on the FX
		// thread, and the final assertion prints the rows on failure.
		for (int i = 0; i < 100 && !rows.contains("h2-list"); i++) {
			Thread.sleep(100);
			rows = onFx(() -> menuPane.profileListPane1.tablePane.getTableView().getItems().toString());
		}
		assertTrue(rows.contains("h2-list"), rows);
	}

	/** 表2つとビュー1つの H2 データベースのプロファイルを登録して接続する(RMO がプロファイルのセッションを作る) */
	static XdtsProfile connectShop() throws Exception {
		// The cache matters: the plain CREATE TABLE and CREATE VIEW statements would fail on a
		// second run, because the objects already exist in the shared db1/shop file.
		if (shop != null) {
			return shop;
		}
		String url = "jdbc:h2:file:" + root.resolve("db1/shop");
		Properties props = new Properties();
		props.setProperty(SqlConstants.DatasourceProperty.user.name(), "sa");
		props.setProperty(SqlConstants.DatasourceProperty.password.name(), "");
		// The test objects give the schema tree two tables and one view. The connection is closed
		// by try-with-resources before the profile is registered.
		try (Connection con = SqlUtil.connect(SqlUtil.createDriver("org.h2.Driver"), url, props); Statement stmt = con.createStatement()) {
			stmt.execute("CREATE TABLE item(id INT PRIMARY KEY, name VARCHAR(20))");
			stmt.execute("CREATE TABLE shop(id INT PRIMARY KEY, item_id INT)");
			stmt.execute("CREATE VIEW item_v AS SELECT name FROM item");
		}
		XdtsProfile profile = new XdtsProfile();
		profile.name = "h2-shop";
		profile.driver = "org.h2.Driver";
		profile.url = url;
		profile.user = "sa";
		profile.password = "";
		// putProfile returns a result whose user object is the saved profile with its data id.
		// That id is then used to connect, and the connected profile is the one cached and
		// returned.
		profile = (XdtsProfile) XdtsProfileStub.getInstance().putProfile(profile).getUserObject();
		shop = XdtsProfileStub.getInstance().connectByProfileId(profile.getDataId());
		return shop;
	}

	@Test
	void tablesFolderListsTheTablesWithTheirJobs() throws Exception {
		// The pane is built on the FX thread and loads the cached shop profile into its schema
		// tree.
		XdtsProfile connected = connectShop();
		XdtsProfilePane profilePane = onFx(() -> {
			XdtsProfilePane pane = new XdtsProfilePane();
			pane.setProfile(connected);
			return pane;
		});
		// Profile > Schema > TABLE
		FxTreeItem tablesItem = onFx(() -> (FxTreeItem) ((FxTreeItem) profilePane.profileTreePane.treeView.getRoot().getChildren().get(0)).getChildren().get(0));
		// The folder's tree interface is this helper, which builds the context menus and handles
		// their actions for table items.
		XdtsTableTreeItemHelper helper = (XdtsTableTreeItemHelper) tablesItem.getTreeIF();
		assertEquals("TABLE(2)", tablesItem.getValue().toString());
		List<String> names = new ArrayList<>();
		for (Object child : tablesItem.getChildren()) {
			names.add(((XdtsSchemaObject) ((FxTreeItem) child).getValue()).name1);
		}
		assertEquals(List.of("ITEM", "SHOP"), names);

		// テーブルのコンテキストメニューと、テーブル情報のタブ
		FxTreeItem itemItem = (FxTreeItem) tablesItem.getChildren().get(0);
		// ITEM is selected first, then setContextMenu fills the cell's context menu, and the menu
		// texts are read. contextMenuHandle is then given an ActionEvent whose source is
		// tableInfoMenuItem, and the tab it opens is checked for the title ITEM further down.
		List<String> menuTexts = onFx(() -> {
			FxTreeCell treeCell = new FxTreeCell();
			profilePane.profileTreePane.treeView.getSelectionModel().select(itemItem);
			helper.setContextMenu(itemItem, treeCell, ev -> {});
			List<String> texts = new ArrayList<>();
			for (MenuItem menuItem : treeCell.getContextMenu().getItems()) {
				texts.add(menuItem.getText());
			}
			helper.contextMenuHandle(new ActionEvent(helper.tableInfoMenuItem, null), itemItem);
			return texts;
		});
		// The title of each of the four transfer modes must appear among the menu texts, alongside
		// the size, definition and drop-table items.
		for (XdtsTransferPane.Mode mode : new XdtsTransferPane.Mode[] { XdtsTransferPane.Mode.createCreateTableSql,
				XdtsTransferPane.Mode.createInsertSql, XdtsTransferPane.Mode.copyToOtherDb, XdtsTransferPane.Mode.truncate }) {
			assertTrue(menuTexts.contains(mode.title), mode.title);
		}
		assertTrue(menuTexts.contains(helper.sizeMenuItem.getText()));
		assertTrue(menuTexts.contains(helper.definitionMenuItem.getText()));
		assertTrue(menuTexts.contains(helper.dropTableMenuItem.getText()));
		assertEquals("ITEM", onFx(() -> profilePane.tabPane1.getTabs().get(0).getText()));
		// Asking for the selected schema objects of the TABLE folder item must return at least one
		// object.
		assertFalse(helper.getSelectedSchemaObjectList(tablesItem).isEmpty());
	}

	@Test
	void transferPanesStoreTheirConditions() throws Exception {
		// Each mode gets its own transfer pane with ITEM as the only selected table. The pane's
		// condition pane then fills a fresh XdtsProcessCondition, so index k in the assertions
		// below belongs to modes[k].
		XdtsProfile connected = connectShop();
		// 抽出ウィンドウの条件ペイン: CREATE TABLE 文はファイルへ、INSERT 文はフォルダへ、複写は複写先プロファイルへ
		XdtsTransferPane.Mode[] modes = { XdtsTransferPane.Mode.createCreateTableSql, XdtsTransferPane.Mode.createInsertSql,
				XdtsTransferPane.Mode.copyToOtherDb, XdtsTransferPane.Mode.truncate };
		List<XdtsProcessCondition> conditionList = onFx(() -> {
			List<XdtsProcessCondition> list = new ArrayList<>();
			for (XdtsTransferPane.Mode mode : modes) {
				XdtsTransferPane transferPane = new XdtsTransferPane();
				transferPane.setProfile(connected, mode);
				transferPane.schemaObjectSelectionPane.setSchemaObjectList(XdtsUtil.toSchemaObjectList(XdtsConstants.SchemaObjectType.table, true, "ITEM"));
				XdtsProcessCondition processCondition = new XdtsProcessCondition();
				processCondition.profileId = connected.getDataId();
				processCondition.schemaObjectList = transferPane.getSelecteSchemaObjectList();
				transferPane.conditionPane.storeCondition(processCondition);
				list.add(processCondition);
			}
			return list;
		});
		// The CREATE TABLE condition carries the database product of the connected H2 profile. The
		// copy condition must name a second profile and have copyRows set.
		assertEquals(SqlConstants.DatabaseProduct.H2, conditionList.get(0).databaseProduct);
		assertTrue(conditionList.get(1).destFilePath.isEmpty() && !conditionList.get(1).destDirPath.isEmpty());
		assertNotNull(conditionList.get(2).profile2);
		assertTrue(conditionList.get(2).copyRows);
		// H2 などは TABLE の無い TRUNCATE を受け付けない
		assertEquals("TRUNCATE TABLE ${tableName}", conditionList.get(3).sql);
	}

	@Test
	void wordXmlExportWritesTheWordsOfTheProfileToTheChosenFile() throws Exception {
		// One word is stored for the shop profile through the stub. The export pane then writes
		// the words of that profile to words.xml, and the file must contain the stored value.
		XdtsProfile connected = connectShop();
		EtcWord word = new EtcWord();
		word.profileId = connected.getDataId();
		word.code = "item";
		word.lang = "ja";
		word.value = "商品";
		XdtsWordStub.getInstance().putWordCollection(connected.getDataId(), List.of(word));

		File xmlFile = root.resolve("words.xml").toFile();
		onFx(() -> {
			// The pane needs the profile, a stage and the target path set before exportAction is
			// called on the FX thread.
			Z_XdtsWordXmlImportPane pane = new Z_XdtsWordXmlImportPane(Z_XdtsWordXmlImportPane.MODE_export);
			pane.profile = connected;
			pane.stage = new FxStage();
			pane.filePathField.setText(xmlFile.getPath());
			pane.exportAction();
			return null;
		});
		assertTrue(Files.readString(xmlFile.toPath()).contains("商品"));
	}

	/** データ インポート ウィザードの Step-3：行番号ありなら、行番号の列が作るテーブルの主キーになる */
	@Test
	void importWizardMakesTheRowNumberThePrimaryKey() throws Exception {
		// fruit.csv has the header id,name and two data rows. doParse1 builds the table model
		// first, and headerRow and rowNumberEnabled are set before doParse2 so the second parse
		// works with them. The wizard is built on the test thread. Only step3 and the Next action
		// run on the FX thread.
		XdtsProfile connected = connectShop();
		File csv = root.resolve("fruit.csv").toFile();
		Files.writeString(csv.toPath(), "id,name\n1,apple\n2,banana\n");
		XdtsDataImportWizard wizard = new XdtsDataImportWizard();
		wizard.setProfile(connected);
		// Step-1、Step-2 と同じ解析（1行目がヘッダ、行番号あり）
		wizard.importContext.file = csv;
		wizard.tableModel = new XdtsImportAnalysis().doParse1(wizard.importContext);
		wizard.importContext.importDefine.headerRow = 1;
		wizard.importContext.importDefine.rowNumberEnabled = true;
		new XdtsImportAnalysis().doParse2(wizard.importContext);
		onFx(() -> {
			wizard.stage = new FxStage();
			wizard.step3();
			wizard.importPanel3.nextButtonAction();
			return null;
		});
		// A separate JDBC connection reads the shop database's metadata. FRUIT is written in upper
		// case because H2 stores unquoted names that way, and the single primary key column must
		// be ROW_ID.
		Properties props = new Properties();
		props.setProperty(SqlConstants.DatasourceProperty.user.name(), "sa");
		props.setProperty(SqlConstants.DatasourceProperty.password.name(), "");
		try (Connection con = SqlUtil.connect(SqlUtil.createDriver("org.h2.Driver"), connected.url, props);
				ResultSet rs = con.getMetaData().getPrimaryKeys(null, null, "FRUIT")) {
			assertTrue(rs.next());
			assertEquals("ROW_ID", rs.getString("COLUMN_NAME"));
		}
	}
}
