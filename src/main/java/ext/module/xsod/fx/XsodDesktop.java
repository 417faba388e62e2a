/*
 * Builds the single application window, whose content depends on the controller's desktop mode:
 * the kitchen pane for K, the customer pane in full screen for T, or the signage pane for S. Any
 * other value makes init throw. show creates the stage and runs init only once, then attaches
 * lifecycle handlers and sizes the window from XsodUiFactory; later calls only bring the existing
 * stage forward. Closing asks for an exit confirmation, and hiding the stage exits the whole
 * application.
 */
package ext.module.xsod.fx;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodWords;
import ext.scf4.fx.HfxClientUtil;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Rectangle2D;
import javafx.scene.control.MenuBar;
import javafx.stage.Screen;
import javafx.stage.WindowEvent;

public class XsodDesktop extends FxxAbstractDesktopPane
{
	XsodCustomerPane customerPane;
	public XsodKitchenPane kitchenPane;
	XsodSignagePane signagePane;

	/**
	 * Holder idiom: the instance is created on the first getInstance call, and JVM class
	 * initialization guarantees that creation happens once.
	 */
	private static final class SingletonHolder
	{
		private static final XsodDesktop instance = new XsodDesktop();
	}
	public static XsodDesktop getInstance()throws Exception
	{
		return SingletonHolder.instance;
	}
	private XsodDesktop()
	{
	}
	protected void init()throws Exception
	{
		super.init();

		XsodController.getInstance().setupLocalProperty();

		// The visible area of the primary screen becomes the window size unless debugMode is above
		// zero, in which case the fixed SIZE_1920x1080 dimensions are used instead.
		Rectangle2D screenRectangle = Screen.getPrimary().getVisualBounds();//解像度
		//プロパティで変更
		if(XsodController.getInstance().debugMode > 0)
		{
			screenRectangle = new Rectangle2D(0, 0, XsodConstants.SIZE_1920x1080[0], XsodConstants.SIZE_1920x1080[1]);
		}
		XsodUiFactory.getInstance().setWindowSize(screenRectangle.getWidth(), screenRectangle.getHeight());

		String desktopMode = XsodController.getInstance().desktopMode;
		// K keeps the inherited top pane, while T and S remove it before installing their content.
		if("K".equals(desktopMode))
		{
			//キッチンモード
			kitchenPane = new XsodKitchenPane();
			setContentNode(kitchenPane);
		}
		else if("T".equals(desktopMode))
		{
			//タブレットモード
			getChildren().remove(topPane);
			getStage().setFullScreen(true);
			customerPane = new XsodCustomerPane();
			setContentNode(customerPane);
			// selectTop runs only after setContentNode, so the customer pane already exists when
			// the controller switches to the top screen.
			XsodController.getInstance().selectTop();//Pane準備後、画面を選択しピクトを再描画する
		}
		else if("S".equals(desktopMode))
		{
			//サイネージ
			getChildren().remove(topPane);
			if(XsodController.getInstance().isFullScreen)
			{
				getStage().setFullScreen(true);
			}
			signagePane = new XsodSignagePane();
			setContentNode(signagePane);
		}
		else
		{
			throw new Exception("サポートされないデスクトップモード"+desktopMode);
		}
	}
	public void aboutAction()throws Exception
	{
	}
	protected void createUserMenu(MenuBar menuBar)throws Exception
	{
	}
	public void exitAction()throws Exception
	{
		// In JavaFX, stage.close does not fire a close request, so the confirmation is not asked
		// twice; the onHidden handler set in show then exits the application.
		if(HfxClientUtil.confirmExit(stage))
		{
			stage.close();
		}
	}
	public void show()throws Exception
	{
		// A second show only redisplays and raises the stage, skipping init so the content pane
		// and handlers are not rebuilt.
		if(stage!=null)
		{
			stage.show();
			stage.toFront();
			return;
		}
		else
		{
			createStage();
		}

		//初期化
		init();

		stage.setOnShown(new EventHandler<WindowEvent>()
		{
			public void handle(WindowEvent ev)
			{
				BcLogUtil.debug("Window shown.");

				// Exceptions from loadResource are logged rather than thrown, because the event
				// handler cannot propagate checked exceptions.
				try
				{
					XsodController.getInstance().loadResource();
				}
				catch(Exception ex)
				{
					BcLogUtil.error(ex);
				}
			}
		});

		stage.setOnCloseRequest(new EventHandler<WindowEvent>()
		{
			public void handle(WindowEvent ev)
			{
				// Consuming the event cancels the close when the user declines.
				if(HfxClientUtil.confirmExit(stage)==false)
				{
					ev.consume();
				}
			}
		});

		stage.setOnHidden(new EventHandler<WindowEvent>()
		{
			public void handle(WindowEvent ev)
			{
				AfbApplication.getInstance().exit();
			}
		});

		stage.iconifiedProperty().addListener(new ChangeListener<Boolean>()
		{
			@Override
			public void changed(ObservableValue<? extends Boolean> prop,
					Boolean oldValue, Boolean newValue)
			{
			}
		});

		stage.setTitle(XsodWords.getInstance().セルフオーダーシステム.toString());
		FxImageHelper.setStageIcon(stage);

		stage.setWidth(XsodUiFactory.getInstance().windowWidth);
		stage.setHeight(XsodUiFactory.getInstance().windowHeight);
		stage.centerOnScreen();
		stage.show();
	}
	public static void show2()throws Exception
	{
		XsodDesktop.getInstance().show();
	}
}
