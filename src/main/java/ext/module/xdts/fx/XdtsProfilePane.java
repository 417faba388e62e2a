/*
 * Builds the window for one connected profile: a top bar with the datasource shown read-only and
 * buttons for SQL, logical names and data import, and below it a split pane with the profile tree
 * on the left and one tab per opened table on the right. show2 is the entry point. It brings an
 * already registered window for the profile id to the front, or connects through the stub,
 * registers a new pane and calls show, which runs setProfile, init, setContents and createStage in
 * that order. The word manager built in setProfile is shared by the tree and every table tab to
 * add logical names to table names. Closing destroys the tree, disconnects the profile, closes the
 * stage and drops the registry entry, so the next show2 builds a fresh window.
 */
package ext.module.xdts.fx;

import ext.base.event.BcEventHandlerList;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlWords;
import ext.lib.sql.context.SqlContext;
import ext.libx.etc.model.EtcWord;
import ext.libx.etc.util.EtcWordUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xdts.stub.XdtsWordStub;
import ext.module.xdts.swg.XdtsDataViewPanel_Sql;
import ext.module.xdts.swg.XdtsLogicalNamePanel;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsProfilePane extends FxxAbstractDesktopPane{
	FxBorderPane			 borderPane1 = new FxBorderPane();
	XdtsDatasourcePane		 datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.display);
	FxFlowPane				 controlPane = new FxFlowPane(FxFlowPane.HORIZONTAL_LEFT);
	FxButton				 sqlButton = new FxButton(SqlWords.getInstance().sql);
	FxButton				 logicalNameButton = new FxButton();
	FxButton				 dataImportButton = new FxButton();	
	SplitPane				 splitPane = new SplitPane();
	/**
	 * The tree pane gets this pane as its owner.
	 */
	XdtsProfileTreePane		 profileTreePane = new XdtsProfileTreePane(this);
	FxTabPane				 tabPane1 = new FxTabPane();	
	XdtsProfile				 profile;
	SqlContext				 sqlContext;
	MenuItem				 closeMenuItem = new MenuItem(BcWords.getInstance().close);
	/**
	 * Replaced on every setProfile call. The same instance is passed to the tree and to each
	 * XdtsTableInfoPane created afterwards.
	 */
	DtsWordManager			 wordManager;
	BcEventHandlerList		 eventHandlerList = new BcEventHandlerList();
	
	public XdtsProfilePane() throws Exception{
	}
	
	protected void setContents()throws Exception{
		FxUtil.setEditable(datasourcePane , false);
		borderPane1.setLeft(datasourcePane);
		
		sqlButton.setOnAction(actionEventHandler);
		sqlButton.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));
		sqlButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_queryButton));
		FxNodeUnit nodeUnit = new FxNodeUnit(null,sqlButton);
		controlPane.addNodeUnit(nodeUnit);

		logicalNameButton.setOnAction(actionEventHandler);
		logicalNameButton.setText(XdtsWords.getInstance().logicalNameTable);
		logicalNameButton.setGraphic(FxImageHelper.createImageView_icon("dictionary_64x64.png"));
		logicalNameButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_logicalNameTable));
		nodeUnit = new FxNodeUnit(null,logicalNameButton);
		controlPane.addNodeUnit(nodeUnit);

		dataImportButton.setOnAction(actionEventHandler);
		dataImportButton.setText(BcWords.getInstance().dataImport);
		dataImportButton.setGraphic(FxImageHelper.createImageView_icon("import_64x64.png"));
		dataImportButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_dataImport));
		nodeUnit = new FxNodeUnit(null,dataImportButton);
		controlPane.addNodeUnit(nodeUnit);
		
		borderPane1.setCenter(controlPane);
		
		setTop(borderPane1);
		
		tabPane1.setSide(Side.TOP);
		
		splitPane.getItems().addAll(profileTreePane,tabPane1);
		
		// The tree side keeps its width when the window is resized, so the extra space goes to the
		// table tabs.
		SplitPane.setResizableWithParent(profileTreePane, Boolean.FALSE);
		
		setContentNode(splitPane);
		
		FxUtil.defaultInitialize(this);
	}
	
	/**
	 * A new word manager is filled from the word list stored under the profile's data id before
	 * the tree receives it, so tree labels use this profile's words.
	 */
	protected void setProfile(XdtsProfile profile)throws Exception{
		this.profile = profile;
		this.datasourcePane.setProfile(profile);
			
		this.wordManager = new DtsWordManagerImpl();
		List<EtcWord> wordList = XdtsWordStub.getInstance().getWordList(profile.getDataId());
		EtcWordUtil.setWordCollection(wordManager, wordList);
		
		this.profileTreePane.treeView.setProfile(profile, wordManager);
	}
	
	/**
	 * Tabs are looked up by name, and an existing one is only selected rather than rebuilt. A
	 * negative index appends the new tab and selects it, while a non-negative index inserts it at
	 * that position and leaves the selection alone; reflesh relies on this to put a tab back where
	 * it was.
	 */
	public void addTable(String tableName, int index)throws Exception{
		Tab tab1 = FxUtil.findTabByName(tabPane1, tableName);
		if(null != tab1){
			// 既に存在すれば、そのタブを表示する
			tabPane1.getSelectionModel().select(tab1);
			return;
		}
		
		XdtsTableInfoPane tableInfoPane1 = new XdtsTableInfoPane(profile, tableName, wordManager);
		
		tab1 = new Tab();
		// The tab text is built by XdtsUtil.apendLogicalName from the word manager and the
		// physical table name.
		tab1.setText(XdtsUtil.apendLogicalName(wordManager,tableName));
		tab1.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));
		tab1.setContent(tableInfoPane1);
		if(0 > index){
			tabPane1.getTabs().add(tab1);
			tabPane1.getSelectionModel().select(tab1);
		}else{
			tabPane1.getTabs().add(index,tab1);
		}
	}
	
	/**
	 * Rebuilds one tab by removing it and adding a new XdtsTableInfoPane at the same position,
	 * using the tableName field of the old content. For example, a selected tab at position 1 is
	 * removed, re-added at 1 without selection, and then selected again. If no tab matches,
	 * nothing happens.
	 */
	public void reflesh(String tableName)throws Exception{
		Tab tab1 = FxUtil.findTabByName(tabPane1, tableName);
		if(null == tab1){
			return;
		}
		
		int pos = tabPane1.getTabs().indexOf(tab1);
		Tab selectTab = tabPane1.getSelectionModel().getSelectedItem();
		boolean isSelected = (tab1 == selectTab)?true : false;
		
		tabPane1.getTabs().remove(tab1);	
		
		this.addTable(((XdtsTableInfoPane)tab1.getContent()).tableName, pos);
		if(isSelected){
			tab1 = FxUtil.findTabByName(tabPane1, tableName);
			tabPane1.getSelectionModel().select(tab1);
		}
	}

	public void reflesh()throws Exception{
		ObservableList<Tab> tabList = tabPane1.getTabs();
		for(int i = 0; i < tabList.size(); i++){
			Tab tab1 = tabList.get(i);
			// Each call removes a tab and reinserts it at the same index, so the list size and the
			// loop index stay in step.
			reflesh(tab1.getText());
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if(ev.getSource() == closeMenuItem){
			closeAction(ev);
		}else
		if(ev.getSource() == sqlButton){
			// The profile's productId is mapped to a database product only to show its name in the
			// title, for example "SQL : name [productName]". Each click opens a separate SQL frame
			// with a new, empty XdtsCustomSql.
			SqlConstants.DatabaseProduct databaseProduct = SqlConstants.DatabaseProduct.getById(profile.productId);
			XdtsCustomSql customSql = new XdtsCustomSql();
			XdtsDataViewPanel_Sql dataViewPanel = new XdtsDataViewPanel_Sql();
			dataViewPanel.setProfile(profile);
			dataViewPanel.setCustomSql(customSql);
			dataViewPanel.setTitle(new StringBuilder("SQL : ").append( profile.name ).append(" [").append(databaseProduct.productName).append("]").toString());
			
			dataViewPanel.init();
			dataViewPanel.showAsFrame();
		}else
		if(ev.getSource() == logicalNameButton){
			XdtsLogicalNamePanel logicalNamePanel = new XdtsLogicalNamePanel();
			logicalNamePanel.showAsFrame(profile);
		}else
		if(ev.getSource() == dataImportButton){
			XdtsDataImportWizard dataImportWizard = new XdtsDataImportWizard();
			dataImportWizard.show(profile, null);
		}
	}

	protected void closeAction(ActionEvent ev)throws Exception{
		this.close();
	}
	
	/**
	 * Failures in tree teardown or disconnect are shown in an error dialog. The stage is still
	 * closed and the registry entry removed either way, so a failed disconnect does not leave a
	 * stale window registered.
	 */
	public void close()throws Exception{
		try{
			profileTreePane.destruct();
			
			XdtsProfileStub.getInstance().disconnect(profile.getDataId());
						
		}catch(Exception ex){
			FxOptionPane.showMessageDialog(this.stage,ex.toString(),BcWords.getInstance().error,FxOptionPane.ERROR_MESSAGE);
		}
		this.stage.close();
		BcInstanceManager.getInstance().remove(this.getClass(), profile.getDataId());
	}
	
	protected void show(XdtsProfile profile, Window ownerWindow)throws Exception{
		
		setProfile(profile);
		init();
		setContents();
		createStage();

		// The stage exists only after createStage, so handlers and the title are set after it.
		stage.setOnShown(new EventHandler<WindowEvent>() {
			public void handle(WindowEvent ev) {
			}
		});
		// Routes every hide of the window through close, so teardown and deregistration happen
		// however the window is hidden. Exceptions go to handleException because a handler cannot
		// throw them.
		stage.setOnHidden(new EventHandler<WindowEvent>() {
			public void handle(WindowEvent ev) {
				ev.consume();
				try{
					XdtsProfilePane.this.close();
				}catch(Exception ex){
					XdtsProfilePane.this.handleException(ex);
				}
			}
		});
		
		// レイアウト確定後に左ペインの幅を設定する
		FxPlatform.runLater(new Runnable(){
			public void run(){
				// The ratio converts a fixed 240-pixel tree width into a divider position. For
				// example, a split pane 1200 pixels wide gives 240 / 1200 = 0.2.
				double leftWidth = 240;
				double ratio = leftWidth / splitPane.getWidth();
				splitPane.setDividerPositions(ratio);
			}
		});
		
		stage.setResizable(true);
		
		stage.setTitle(profile.name);
		Image image1 = FxImageHelper.getImage("db_64x64.png");
		stage.getIcons().add(image1);
		
		FxUtil.setWindowCenter(stage,0.80f);
		
		stage.show();
	}
	
	/**
	 * Keeps at most one window per profile id through BcInstanceManager. A second call for an open
	 * profile only raises the existing stage.
	 */
	public static void show2(int profileId, Window ownerWindow)throws Exception{
		XdtsProfilePane profilePane = (XdtsProfilePane)BcInstanceManager.getInstance().get(XdtsProfilePane.class, profileId);
		if(profilePane != null){
			profilePane.stage.toFront();
			return;
		}
		
		XdtsProfile profile = null;
		try{
			// プロファイルを取得
			profile = XdtsProfileStub.getInstance().connectByProfileId(profileId);		
		}catch(Exception ex){
			// A connection failure goes back to the caller, and no pane is created or registered.
			throw ex;
		}
			
		profilePane = new XdtsProfilePane();
		// The pane is registered before show runs.
		BcInstanceManager.getInstance().put(profileId, profilePane);
		profilePane.show(profile,ownerWindow);			
	}
}
