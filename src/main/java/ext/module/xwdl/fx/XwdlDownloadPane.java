/*
 * A desktop window that drives the crawler. The constructor configures an XwdlCondition and starts
 * the parse and download worker tasks before any UI is built. show then lays out the buttons and a
 * split pane holding the parse table, the download table and a tab pane, and opens the stage.
 * Workers report through InnerDownloadManager, which forwards new elements to the two tables. The
 * add button opens a URL dialog and queues the entered URL for parsing; start and stop have no
 * action.
 */
package ext.module.xwdl.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.libx.fx.viewer.FxxGeneralContentGroup;
import ext.libx.fx.viewer.FxxViwerDesktopPane;
import ext.module.xdts.common.XdtsWords;

import java.io.File;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XwdlDownloadPane extends FxxAbstractDesktopPane
{
	FxBorderPane borderPane1=new FxBorderPane();
	FxFlowPane controlPane=new FxFlowPane(FxFlowPane.HORIZONTAL_LEFT);
	FxButton startButton=new FxButton();
	FxButton stopButton=new FxButton();
	FxButton addUrlButton=new FxButton();
	SplitPane splitPane1=new SplitPane();
	FxTabPane tabPane1=new FxTabPane();
	MenuItem closeMenuItem=new MenuItem(BcWords.getInstance().close);
	XwdlParseUrlTablePane parseUrlTablePane=new XwdlParseUrlTablePane();
	XwdlDownloadUrlTablePane downloadUrlTablePane=new XwdlDownloadUrlTablePane();
	/**
	 * Shared by every worker task; as an inner class it reaches this window's two table panes.
	 * Field initialisers run before the constructor body, so the tables exist before any task
	 * starts.
	 */
	XwdlDownloadEventHandler downloadEventHandler=new InnerDownloadManager();
	FxxViwerDesktopPane viwerDesktopPane;
	FxxGeneralContentGroup generalContentGroup;
	XwdlCondition xwdlCondition=new XwdlCondition();
	public XwdlDownloadPane()throws Exception
	{
		// 20 parse and 20 download tasks are started below, 40 in total.
		xwdlCondition.parseTaskMax=20;
		xwdlCondition.loadTaskMax=20;
		xwdlCondition.setDestDir(new File("Y://temp/zdownload/"));
		// Seeding must happen before the workers start, because setup takes no lock.
		xwdlCondition.setup();
		// start the HTML parse workers
		for(int i=0;i<xwdlCondition.parseTaskMax;i++)
		{
			// Each iteration creates its own pool and submits one task to it, so the loop yields
			// 20 separate pools.
			ExecutorService executorService=Executors.newCachedThreadPool();
			XwdlHtmlParseTask htmlParseTask=new XwdlHtmlParseTask(
					downloadEventHandler
					,xwdlCondition
					);
			executorService.submit(htmlParseTask);
		}
		// start the download workers
		for(int i=0;i<xwdlCondition.loadTaskMax;i++)
		{
			ExecutorService executorService=Executors.newCachedThreadPool();
			XwdlDownlodTask downlodTask=new XwdlDownlodTask(
					downloadEventHandler
					,xwdlCondition
					);
			executorService.submit(downlodTask);
		}
	}
	protected void setContents()throws Exception
	{
		startButton.setOnAction(actionEventHandler);
		startButton.setText(BcWords.getInstance().start);
		startButton.setGraphic(FxImageHelper.createImageView_icon("bullet_triangle_blue_64x64.png"));
		startButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_queryButton));
		FxNodeUnit nodeUnit;
		nodeUnit=new FxNodeUnit(null, startButton);
		controlPane.addNodeUnit(nodeUnit);
		borderPane1.setCenter(controlPane);
		stopButton.setOnAction(actionEventHandler);
		stopButton.setText(BcWords.getInstance().stop);
		stopButton.setGraphic(FxImageHelper.createImageView_icon("sign_forbidden_64x64.png"));
		stopButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_logicalNameTable));
		nodeUnit=new FxNodeUnit(null, stopButton);
		controlPane.addNodeUnit(nodeUnit);
		borderPane1.setCenter(controlPane);
		addUrlButton.setOnAction(actionEventHandler);
		addUrlButton.setText(BcWords.getInstance().add);
		addUrlButton.setGraphic(FxImageHelper.createImageView_icon("add_64x64.png"));
		addUrlButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_logicalNameTable));
		nodeUnit=new FxNodeUnit(null, addUrlButton);
		controlPane.addNodeUnit(nodeUnit);
		borderPane1.setCenter(controlPane);
		setTop(borderPane1);
		tabPane1.setSide(Side.TOP);
		splitPane1.getItems().addAll(new Node[]{parseUrlTablePane,downloadUrlTablePane,tabPane1});
		// With dividers at 0.2 and 0.8, the parse table takes the first fifth, the download table
		// the middle three fifths and the tab pane the last fifth.
		splitPane1.setDividerPositions(0.2f,0.8f);
		setContentNode(splitPane1);
		viwerDesktopPane=new FxxViwerDesktopPane();
		generalContentGroup=new FxxGeneralContentGroup();
		viwerDesktopPane.show(null);
		FxUtil.defaultInitialize(this);
	}
	/**
	 * Does nothing if a tab with that name exists. A negative index appends and selects the tab;
	 * otherwise the tab is inserted at the index without selecting it, so index 2 in a four-tab
	 * pane makes it third.
	 */
	public void addTable(String tableName,int index) throws Exception
	{
		Tab tab1=FxUtil.findTabByName(tabPane1,tableName);
		if(tab1!=null)
		{
			//不要な
			return;
		}
		tab1=new Tab();
		tab1.setText(tableName);
		tab1.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));
		if(index<0)
		{
			//最後に
			tabPane1.getTabs().add(tab1);
			tabPane1.getSelectionModel().select(tab1);
		}else{
			tabPane1.getTabs().add(index, tab1);
		}
	}
	/**
	 * Rebuilds the named tab at its old position and reselects it if it was selected; the new tab
	 * has only text and an icon.
	 */
	public void reflesh(String tableName)throws Exception
	{
		Tab tab=FxUtil.findTabByName(tabPane1,tableName);
		if(tab==null)
		{
			return;
		}
		int index=tabPane1.getTabs().indexOf(tab);
		Tab selectedTab=tabPane1.getSelectionModel().getSelectedItem();
		boolean isSelected=tab==selectedTab;
		tabPane1.getTabs().remove(tab);
		// The old index is passed so the rebuilt tab keeps its position rather than being
		// appended.
		addTable(tab.getText(), index);
		if(isSelected)
		{
			tab=FxUtil.findTabByName(tabPane1,tableName);
			tabPane1.getSelectionModel().select(tab);
		}
	}
	/**
	 * Iterating the live list works because each rebuild removes and reinserts a tab at the same
	 * index, so the size and order stay fixed.
	 */
	public void reflesh()throws Exception
	{
		ObservableList<Tab> tabList=tabPane1.getTabs();
		for(int i=0;i<tabList.size();i++)
		{
			Tab tab=tabList.get(i);
			reflesh(tab.getText());
		}
	}
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		// The superclass handles its own sources first; this method then adds the window's own
		// buttons.
		super.actionPerformed(ev);
		if(ev.getSource()==closeMenuItem)
		{
			closeAction(ev);
		}else if(ev.getSource()==startButton)
		{
		}else if(ev.getSource()==stopButton)
		{
		}else if(ev.getSource()==addUrlButton)
		{
			XwdlUrlEditPane urlEditPane=new XwdlUrlEditPane();
			XwdlElemnt xwdlElemnt=urlEditPane.show(
					null
					,FxUtil.getWindow(this));
			if(xwdlElemnt!=null)
			{
				// Queued at level 0 with the element's hashCode as the index name; a null result
				// from addParceUrl, meaning a duplicate, is ignored.
				xwdlCondition.addParceUrl(xwdlElemnt.url
						,0
						,xwdlElemnt.hashCode()+"");
			}
		}
	}
	protected void closeAction(ActionEvent ev)throws Exception
	{
		close();
	}
	public void close()throws Exception
	{
		stage.close();
	}
	/**
	 * The order matters: the controls must exist before createStage, and stage must exist before
	 * the handlers below are attached.
	 */
	protected void show(Window ownerWindow)throws Exception
	{
		init();
		setContents();
		createStage();
		stage.setOnShown(new EventHandler<WindowEvent>()
		{public void handle(WindowEvent ev)
		{
		}
		});
		stage.setOnHidden(new EventHandler<WindowEvent>()
		{public void handle(WindowEvent ev)
		{
			// Hiding the stage for any reason closes it through close().
			ev.consume();
			try
			{
				close();
			}catch (Exception ex)
			{
				handleException(ex);
			}
		}
		});
		// reapply the divider positions once the stage is laid out
		FxPlatform.runLater(new Runnable()
		{
			public void run()
			{
				splitPane1.setDividerPositions(0.2f,0.8f);
			}
		});
		stage.setResizable(true);
		Image image=FxImageHelper.getImage("db_64x64.png");
		stage.getIcons().add(image);
		// Starts the window at 960x800 and keeps it resizable.
		FxUtil.setWindowSize(
				stage
				,960,800
				,true
				);
		stage.show();
	}
	/**
	 * Forwards worker callbacks to the parse and download tables; downloaded only logs the file
	 * path.
	 */
	class InnerDownloadManager extends XwdlDownloadEventHandler 
	{
		public InnerDownloadManager() throws Exception
		{
			super();
		}
		public void parceUrlAdded(XwdlElemnt xwdlElemnt)throws Exception
		{
			parseUrlTablePane.add(xwdlElemnt);
		}
		public void targetUrlAdded(XwdlElemnt xwdlElemnt)throws Exception
		{
			downloadUrlTablePane.add(xwdlElemnt);
		}
		public void downloaded(File file,URL url)throws Exception
		{
			BcLogUtil.debug("downloaded:file="+file.getPath());
		}
	}
}
