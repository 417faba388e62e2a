/*
 * Single shared main desktop window whose content is a horizontal split pane holding the menu
 * pane. The first show call runs init, creates the stage and wires its handlers; later calls only
 * re-show the existing stage and bring it forward. Closing through exitAction or the window's
 * close box asks for confirmation first, and once the stage is hidden the whole application exits.
 */
package ext.module.xsys.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xsys.common.XsysConstants;
import ext.scf4.fx.HfxClientUtil;
import ext.scf6.fx.JfxAboutPane;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.MenuBar;
import javafx.scene.control.SplitPane;
import javafx.scene.image.Image;
import javafx.stage.WindowEvent;

/** 客户端显示举措 */
public class XsysDesktop extends FxxAbstractDesktopPane
{
	//------------------------------------------------------------------------------------------

	//单例实例
	private static XsysDesktop instance = new XsysDesktop();

	//------------------------------------------------------------------------------------------

	SplitPane splitPane = new SplitPane();
	XsysMenuPane menuPane1;

	//------------------------------------------------------------------------------------------

	private XsysDesktop()
	{
	}

	/**
	 * Returns the eagerly created static instance, so every caller shares one desktop.
	 */
	static public XsysDesktop getInstance() throws Exception
	{
		return instance;
	}

	/**
	 * 初期化处理
	 */
	@Override
	protected void init() throws Exception
	{
		// menuPane1 is created before super.init() runs, so the menu pane already exists during
		// the base initialization and when createUserMenu forwards the menu bar to it.
		menuPane1 = new XsysMenuPane();

		splitPane.setOrientation(Orientation.HORIZONTAL);
		splitPane.getItems().addAll(
			menuPane1
		);

		setContentNode(splitPane);

		super.init();
	}

	//---------------------------------------------------------

	//關於...
	@Override
	public void aboutAction() throws Exception
	{
		// The image is read as a resource resolved relative to the XsysConstants class.
		Image image = new Image(XsysConstants.class.getResourceAsStream("resource/rydeen_400x260.png"));

		JfxAboutPane aboutPane = new JfxAboutPane();
		aboutPane.imageView.setImage(image);
		aboutPane.show(stage);
	}

	//创建使用者菜单
	@Override
	protected void createUserMenu(MenuBar menuBar) throws Exception
	{
		menuPane1.setMenu(menuBar);
	}

	// 程序结束
	@Override
	public void exitAction() throws Exception
	{
		//确认是否结束画面

		if (HfxClientUtil.confirmExit(stage) == false) {
			// Declining confirmation leaves the window open.
			return;
		}

		// 解除本画面

		stage.close();
	}

	/**
	 * 显示本画面
	 */
	public void show() throws Exception
	{
		// A stage exists only after the first full show, so later calls just re-show it and bring
		// it to the front instead of rebuilding.
		if (stage != null) {
			// 再生化本画面

			stage.show();
			stage.toFront();

			return;
		}

		init();

		// 产生显示用

		createStage();

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev)
			{
			}
		});

		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev)
			{
				//确认是否结束画面

				if (HfxClientUtil.confirmExit(stage) == false) {
					// Consuming the close request keeps the window open when the user declines.
					ev.consume();
					return;
				}
			}
		});

		stage.setOnHidden(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev)
			{
				// Reached both from exitAction's stage.close() and from a confirmed close box.
				// JavaFX does not raise a close request for a programmatic close(), so exitAction
				// asks for confirmation only once.
				AfbApplication.getInstance().exit();
			}
		});

		// 显示状态变更时处理

		stage.iconifiedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> prop, Boolean oldValue, Boolean newValue)
			{
			}
		});

		// 变更全屏状态时处理

		ReadOnlyBooleanProperty fullScreenProperty = stage.fullScreenProperty();
		fullScreenProperty.addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean isFullScreen)
			{
				if (isFullScreen.booleanValue()) {
				}
			}
		});

		// 设定SplitPane的分割位置

		FxPlatform.runLater(new Runnable() {
			@Override
			public void run()
			{
				// Deferred with runLater so the divider positions are applied after the current
				// setup finishes, rather than while the stage is still being built.
				splitPane.setDividerPositions(0.18f, 0.82f);
			}
		});

		stage.setResizable(true);

		// 设定标题与图标

		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
		stage.setTitle(applicationContext.appName);
		FxImageHelper.setStageIcon(stage);

		// 设定视窗尺寸

		int width = 420;
		// 1024 * 5 / 8 gives 640, so the window is placed at (50, 50) with a size of 420 by 640.
		int height = 1024 * 5 / 8;

		FxUtil.setWindowLocation(stage, 50, 50, width, height);
		stage.setMaxWidth(height);
		// The width is fixed at 420 even though the stage itself is marked resizable.
		FxUtil.setFixedWidth(stage, width);

		// 显示本画面

		stage.show();
	}

	/**
	 * Desktop显示窗口
	 */
	public static void show2() throws Exception
	{
		// Static entry point that shows the shared instance.
		XsysDesktop desktop = getInstance();
		desktop.show();
	}
}
