/*
 * Desktop pane for browsing URIs, with a tab column on the left and two stacked multi-touch
 * viewers on the right. Callers add tabs with addTab and items with addUriEntityWrap, which puts
 * the item's uri into the upper viewer. Clicks on that item are forwarded as FxxUrlEvent objects
 * to the handler set by setEventHandler. show wraps the pane in a new stage, which is modal to an
 * owner window when one is given.
 */
package ext.module.xfil.fx;

import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.libx.fx.viewer.FxxMultiTouchViewPane;
import ext.libx.fx.viewer.FxxUrlEvent;
import ext.module.xfil.model.XfilUriEntityWrap;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XfilExplorerPane extends FxxAbstractDesktopPane{
	protected SplitPane splitPane1 = new SplitPane();
	protected FxTabPane tabPane1 = new FxTabPane();
	protected SplitPane splitPane2 = new SplitPane();
	protected FxBorderPane borderPane1 = new FxBorderPane();
	public FxxMultiTouchViewPane multiTouchViewPane1 = new FxxMultiTouchViewPane();
	protected FxBorderPane borderPane2 = new FxBorderPane();
	public FxxMultiTouchViewPane multiTouchViewPane2 = new FxxMultiTouchViewPane();
	
	protected EventHandler<? super FxxUrlEvent> eventHandler;
	protected Stage stage;
	
	public XfilExplorerPane() throws Exception{
		setComponent();
	}

	/**
	 * Runs from the constructor after the field initializers, so every container already exists
	 * when they are nested. tabPane1 sits on the left, and splitPane2 stacks borderPane1 over
	 * borderPane2 on the right.
	 */
	protected void setComponent() throws Exception{
	
		splitPane1.setOrientation(Orientation.HORIZONTAL);
		tabPane1.setMinWidth(240);
		splitPane1.getItems().addAll(tabPane1,splitPane2);
		splitPane1.setDividerPositions(0.2f,0.8f);
		splitPane2.setOrientation(Orientation.VERTICAL);
		splitPane2.getItems().addAll(borderPane1,borderPane2);
		splitPane2.setDividerPositions(0.7f,0.3f);
		
		borderPane1.setCenter(multiTouchViewPane1);
		borderPane2.setCenter(multiTouchViewPane2);
		
		setCenter(splitPane1);
		
		FxUtil.defaultInitialize(this);
	}
	
	/**
	 * タブに追加します。
	 * @param node
	 * @param index 追加する位置
	 * @throws Exception
	 */
	public void addTab(Node node,int index) throws Exception{
		Tab tab = new Tab();
		tab.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));
		tab.setContent(node);
		// A negative index appends the tab and selects it; any other index inserts the tab without
		// changing the selection, and an index above the tab count throws
		// IndexOutOfBoundsException.
		if(index < 0){
			tabPane1.getTabs().add(tab);
			tabPane1.getSelectionModel().select(tab);
		}
		else{
			tabPane1.getTabs().add(index,tab);
		}
	}
	
	/**
	 * Empties both viewers and leaves the tabs as they are.
	 */
	public void clear() throws Exception{
		multiTouchViewPane1.clear();
		multiTouchViewPane2.clear();
	}
	
	public void setEventHandler(EventHandler<? super FxxUrlEvent> eventHandler) throws Exception{
		this.eventHandler = eventHandler;
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
	}
	
	public void addUriEntityWrap(XfilUriEntityWrap uriEntityWrap) throws Exception{

	    // Only the upper viewer receives the uri, and the click handler is attached to the node it
	    // returns.
	    Node node = multiTouchViewPane1.addUri(uriEntityWrap.uri);
		node.setOnMouseClicked(ev->{

		    // イベントを処理
		    if ( eventHandler != null ){
		        EventType<FxxUrlEvent> eventType = null;
		        // Exactly two clicks send EXE, while one, three or more clicks send SELECTED.
		        if ( ev.getClickCount() == 2 ){
		            eventType = FxxUrlEvent.EXE;
		        }
		        else {
		            eventType = FxxUrlEvent.SELECTED;
		        }
    		    FxxUrlEvent urlEvent = new FxxUrlEvent(uriEntityWrap
    		    		, null
    		            , eventType);
    		    eventHandler.handle(urlEvent);
		    }
		});

	}
	
	/**
	 * ウィンドウを表示します。
	 * @param ownerWindow
	 * @return false
	 * @throws Exception
	 */
	public boolean show(Window ownerWindow) throws Exception{
		
		// Each call creates a new stage and stores it in the stage field, replacing the reference
		// from any earlier call.
		stage = new FxStage();
		if ( ownerWindow != null ){
			// Modality and owner must be set before the stage is shown; with no owner the window
			// is not modal.
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}

		init();
		
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent event) {
			}
		});
		
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		FxUtil.setWindowCenter(stage,0.8f);
		stage.setTitle("Explorer");
		FxImageHelper.setStageIcon(stage);
		// show() does not wait for the window to close, and the method returns false in every
		// case.
		stage.show();
		
		return false;
	}
}
