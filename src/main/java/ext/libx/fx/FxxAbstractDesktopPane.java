/*
 * Builds a desktop-style window body with a top strip and a center content area. The top strip
 * holds a menu bar in its center and an optional tool region on its right, and the center hosts
 * content inside a SubScene. init fills the top strip and creates a tray icon, and createStage
 * wraps this pane in a decorated, non-modal stage. The Exit and About items share the inherited
 * actionEventHandler, and actionPerformed tells them apart to call the exitAction and aboutAction
 * hooks, which are empty here.
 */
package ext.libx.fx;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;

import java.awt.TrayIcon;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.SubScene;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.stage.Modality;
import javafx.stage.StageStyle;

public class FxxAbstractDesktopPane extends FxBorderPane{
	protected BorderPane topPane = new BorderPane();
	protected MenuBar menuBar;
	protected ToolBar toolBar;
	/**
	 * Height shared by the top strip and the menu bar; createStage also derives the stage's
	 * minimum height from it.
	 */
	protected double height = 30;
	protected MenuItem exitMenuItem = new MenuItem(BcWords.getInstance().exit);
	protected MenuItem aboutMenuItem = new MenuItem(BcWords.getInstance().aboutThisSoftware);
	protected FxScene scene;
	protected FxStage stage;
	protected TrayIcon trayIcon;

	/**
	 * Builds the menu bar through the overridable createMenuBar chain, so subclass menu overrides
	 * take effect at this call.
	 */
	protected void init() throws Exception{
		setTop(topPane);
		topPane.setPrefHeight(height);
		
		menuBar = createMenuBar();
		topPane.setCenter(menuBar);

		trayIcon = new TrayIcon(AwtImageHelper.getWindowIconImage());
		trayIcon.setImageAutoSize(true);
	}

	protected void createStage() throws Exception{
		scene = new FxScene(this);
		
		stage = new FxStage();
		stage.setScene(scene);
		stage.initStyle(StageStyle.DECORATED);
		stage.initModality(Modality.NONE);
		// Keeps the menu strip visible: with the default height of 30 the window cannot shrink
		// below 70 pixels.
		stage.setMinHeight(height + 40);
		stage.setMinWidth(200);
	}
	
	public FxStage getStage() throws Exception{
		return this.stage;
	}
	
	/**
	 * Menus go in a fixed order: File, then any added by createUserMenu, then Help. An override of
	 * createFileMenu or createHelpMenu that returns null drops that menu.
	 */
	protected MenuBar createMenuBar() throws Exception{
		MenuBar menuBar = new MenuBar();

		Menu menu;
		
		// File
		menu = createFileMenu();
		if(menu != null)
			menuBar.getMenus().add(menu);
		
		// User define
		createUserMenu(menuBar);
		
		// Help
		menu = createHelpMenu();
		if(menu != null)
			menuBar.getMenus().add(menu);
		
		menuBar.setPrefHeight(height);
		
		return menuBar;
	}
	
	protected Menu createFileMenu() throws Exception{
		Menu menu = new Menu(BcWords.getInstance().file);
		
		exitMenuItem.setOnAction(actionEventHandler);
		exitMenuItem.setGraphic(FxImageHelper.createImageView_icon("exit_64x64.png"));
		menu.getItems().add(exitMenuItem);
		
		return menu;
	}

	/**
	 * Hook for subclasses to add their own menus; it runs after File is added and before Help, so
	 * menus added here sit between them.
	 */
	protected void createUserMenu(MenuBar menuBar) throws Exception{
	
	}
	
	protected Menu createHelpMenu() throws Exception{
		Menu menu = new Menu(BcWords.getInstance().help);
		menu.setGraphic(FxImageHelper.createImageView_icon("help_64x64.png"));

		aboutMenuItem.setOnAction(actionEventHandler);
		aboutMenuItem.setGraphic(FxImageHelper.createImageView_icon("about_64x64.png"));
		menu.getItems().add(aboutMenuItem);

		return menu;
	}

	@Override
	public void actionPerformed(ActionEvent ev)  throws Exception{
		super.actionPerformed(ev);
		
		// Sources are compared by identity, so only the item instances held in these fields
		// trigger the hooks.
		if(ev.getSource() == exitMenuItem)
			exitAction();
		else if(ev.getSource() == aboutMenuItem)
			aboutAction();
	}
	
	public void exitAction()  throws Exception{
	}

	public void aboutAction()  throws Exception{
	}
	
	/**
	 * The region goes into the right slot of the top strip, beside the menu bar; a second call
	 * replaces the first region.
	 */
	public void setToolBox(Region toolBoxRegion) throws Exception{
		topPane.setRight(toolBoxRegion);
	}
	
	/**
	 * Add wrapper SubScene node of content 
	 * @param contentsNode 
	 * @throws Exception
	 */
	public void setContentNode(Node contentsNode) throws Exception{
		Pane contentBasePane = new Pane();
		setCenter(contentBasePane);
		
		SubScene subScene;
		// A SubScene root must be a Parent, so any other node is first placed in the center of a
		// new BorderPane.
		if(contentsNode instanceof Parent){
			Parent parent = (Parent)contentsNode;
			// The base pane was just created and is still zero-sized here; the width and height
			// listeners below resize the SubScene once the pane is laid out.
			subScene = new SubScene(parent, contentBasePane.getWidth(), contentBasePane.getHeight());
		}else{
			BorderPane borderPane = new BorderPane();
			borderPane.setCenter(contentsNode);
			subScene = new SubScene(borderPane, contentBasePane.getWidth(), contentBasePane.getHeight());
		}
		
		contentBasePane.getChildren().add(subScene);

		// JavaFX 9 以降、SubScene 内の非管理ノード（TabPane の内容など）からのレイアウト要求が
		// SubScene に届かず、行の追加などが表示されないため、パルスごとに内容をレイアウトする
		final Parent contentRoot = subScene.getRoot();
		ChangeListener<Scene> sceneListener = (observable, oldScene, newScene) -> {
			if (newScene != null) {
				newScene.addPreLayoutPulseListener(() -> contentRoot.layout());
				// 表示直後（次のパルスより前）に内容の幅を読む処理（分割位置の設定など）のため、
				// ウィンドウの幅が決まった時点で SubScene まで幅を伝える
				newScene.widthProperty().addListener((o, oldWidth, newWidth) -> layout());
			}
		};
		// Registered so that a scene attached later also gets the pulse and width hooks; the
		// listener skips a null scene.
		sceneProperty().addListener(sceneListener);
		// シーン作成後に内容を設定する場合（XsodDesktop など）
		sceneListener.changed(sceneProperty(), null, getScene());
		
		// Keeps the SubScene the same size as its base pane, which fills the border pane's center
		// slot.
		contentBasePane.widthProperty().addListener(new ChangeListener<Number>() {
		    @Override public void changed(ObservableValue<? extends Number> observableValue, Number oldWidth, Number newWidth) {
		        subScene.setWidth(newWidth.doubleValue());
		    }
		});
		
		contentBasePane.heightProperty().addListener(new ChangeListener<Number>() {
		    @Override public void changed(ObservableValue<? extends Number> observableValue, Number oldHeight, Number newHeight) {
		        subScene.setHeight(newHeight.doubleValue());
		    }
		});	
	}
}
