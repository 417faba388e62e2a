/*
 * Plain pane laid out through property bindings: a top row holding a menu bar and a tool bar, and
 * one content region placed below it. The constructor calls init, which calls the overridable
 * create methods, so subclass overrides run before subclass field initializers. The tool bar takes
 * the width the menu bar leaves, and the content region fills the height under the menu bar.
 */
package ext.libx.fx;

import ext.base.util.BcWords;
import ext.lib.fx.layout.FxPane;

import javafx.beans.binding.ObjectBinding;
import javafx.scene.Node;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;

class FxxDesktopPaneX extends FxPane{
	protected double menuBarHeight = 28;
	protected MenuBar menuBar;
	protected ToolBar toolBar;
	protected ObjectBinding contentHeightProperty;
	
	protected MenuItem closeMenuItem = new MenuItem(BcWords.getInstance().close);
	
	public FxxDesktopPaneX() throws Exception
	{
		init(true);
	}

	protected void init(boolean menuBarEnable) throws Exception{
	
		if(menuBarEnable)
		{
			Node menuBarHbox = createMenuHbox();
			getChildren().add(menuBarHbox);
		}
	
		// Dependencies are chosen once, from whether a menu bar was created. For example, a
		// 600-high pane with a 28-high menu bar gives a content height of 572.
		contentHeightProperty = new ObjectBinding(){
			{
				if(menuBar == null)
					super.bind(FxxDesktopPaneX.this.widthProperty(), FxxDesktopPaneX.this.heightProperty());
				else
					super.bind(FxxDesktopPaneX.this.widthProperty(), FxxDesktopPaneX.this.heightProperty(), FxxDesktopPaneX.this.menuBar.heightProperty());
			}
			
			@Override
			protected Object computeValue() {
				
				if(menuBar == null)
					return getHeight();
				else
					return FxxDesktopPaneX.this.getHeight() - FxxDesktopPaneX.this.menuBar.getHeight();
			}
			
		};
	}
	
	protected HBox createMenuHbox() throws Exception{
		HBox menuBarHbox = new HBox(0);

		menuBar = createMenuBar();
		if(menuBar != null)
			menuBarHbox.getChildren().add(menuBar);
		
		toolBar = createToolBar();
		if(toolBar != null)
			menuBarHbox.getChildren().add(toolBar);
		
		return menuBarHbox;
	}
	
	protected MenuBar createMenuBar() throws Exception{
		MenuBar menuBar = new MenuBar();
		
		Menu fileMenu = createFileMenu();
		if(fileMenu != null)
			menuBar.getMenus().add(fileMenu);
		
		menuBar.setMinWidth(400);
		menuBar.setPrefHeight(menuBarHeight);
		return menuBar;
	}
	
	protected Menu createFileMenu() throws Exception{
		Menu menu = new Menu(BcWords.getInstance().file);
		menu.getItems().add(closeMenuItem);
		closeMenuItem.setOnAction(actionEventHandler);
		
		return menu;
	}

	protected ToolBar createToolBar() throws Exception{
		ToolBar toolBar = new ToolBar();
		
		// Tool bar width is the pane width minus the menu bar width, so a 1000-wide pane with a
		// 400-wide menu bar pins it at 600.
		final ObjectBinding toolBarWidthProperty = new ObjectBinding(){
			{
				super.bind(FxxDesktopPaneX.this.widthProperty(), FxxDesktopPaneX.this.menuBar.widthProperty());
			}
			
			@Override
			protected Object computeValue() {
				return FxxDesktopPaneX.this.getWidth() - FxxDesktopPaneX.this.menuBar.getWidth();
			}
			
		};
		
		toolBar.prefHeightProperty().bind(menuBar.heightProperty());
		toolBar.prefWidthProperty().bind(toolBarWidthProperty);
		toolBar.minWidthProperty().bind(toolBarWidthProperty);
		toolBar.maxWidthProperty().bind(toolBarWidthProperty);
				
		return toolBar;
	}
	

	/**
	 * Needs the menu bar built by init(true), because the region's top edge is bound to the menu
	 * bar's height. The region is pinned to the pane's full width.
	 */
	public void setContentRegion(Region contentRegion) throws Exception{
		getChildren().add(contentRegion);
		contentRegion.layoutYProperty().bind(menuBar.heightProperty());
		contentRegion.prefHeightProperty().bind(contentHeightProperty);
		contentRegion.minWidthProperty().bind(this.widthProperty());
		contentRegion.prefWidthProperty().bind(this.widthProperty());
		contentRegion.maxWidthProperty().bind(this.widthProperty());
	}
}
