/*
 * Provides a dialog for editing the URL of an XwdlElemnt. show builds a stage whose onShown
 * handler calls setData. setData clones the element and puts its URL into the text field. Save
 * writes the field into the clone and closes the dialog, and show returns that clone, so the
 * element passed in is not modified. With an owner window the dialog is window-modal and show
 * blocks until it closes. Without one, show returns at once, and edits saved later do not reach
 * the value it returned.
 */
package ext.module.xwdl.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import java.util.HashMap;
import java.util.Map;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XwdlUrlEditPane extends FxDecoratePane{
	
	XwdlElemnt originalElemnt ;
	XwdlElemnt editedElemnt ;
	
	Map<String,FxCheckBox> itemCodeMap = new HashMap<>() ;
	
	FxTextField  urlField = new FxTextField();
	 

	/**
	 * Created through the inherited createButton. actionPerformed identifies the buttons by
	 * reference.
	 */
	FxButton saveButton = createButton( BcWords.getInstance().save);
	FxButton closeButton = createButton( BcWords.getInstance().close);
	/**
	 * Set by show. close depends on it, so close can only work after show.
	 */
	Stage stage ;

	public XwdlUrlEditPane( ) throws Exception{
		super();
		
		FxFlowPane topFlowPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP );
		topFlowPane.setPrefHeight(60);
		
		setTop(topFlowPane );

		
		VBox vBox = new VBox( );
		
		
		Node node = createNode1();
		vBox.getChildren().add(node);

		
		setCenter( vBox);

		FxUtil.defaultInitialize(this);

	}

	protected Node createNode1( ) throws Exception{
		FxFlowPane  nodeFlowPane =new FxFlowPane(FxFlowPane.VERTICAL_TOP );
		
		urlField.setPrefColumnCount(60);
		FxNodeUnit nodeUnit =new FxNodeUnit(  new FxLabel( BcWords.getInstance().url), urlField   )  ;
		nodeFlowPane.addNodeUnit( nodeUnit );
	
		return nodeFlowPane ;
	}
	
	
	
	/**
	 * A null argument edits a new empty element. The clone is shallow, so fields such as addTime
	 * and tempFile still refer to the same objects as the original.
	 */
	public void setData( XwdlElemnt xwdlElemnt ) throws Exception{
		if( xwdlElemnt ==null ){
			xwdlElemnt = new XwdlElemnt( );
		}
		originalElemnt = xwdlElemnt;
		
		editedElemnt = (XwdlElemnt)xwdlElemnt.clone();

		urlField.setText( editedElemnt.url );
		if( editedElemnt.url == null || editedElemnt.url.isEmpty() ){
			urlField.setText( "http://www" );
		}

		
		
	}
	/**
	 * Only the clone's url changes. originalElemnt keeps its value.
	 */
	public void storeData() throws Exception{
		
		editedElemnt.url = urlField.getText();

		close();
	}

	@Override
	public void actionPerformed(ActionEvent  ev)   throws Exception{
		super.actionPerformed(ev);
		
		if( ev.getSource()== saveButton) {
			storeData();
		}else if( ev.getSource()== closeButton) {
			close();
		}
	}
	public void close(){
		stage.close();
	}

	/**
	 * A new stage is built on every call. setData runs when the window is shown, so the field is
	 * filled only at that point.
	 */
	public XwdlElemnt show(XwdlElemnt xwdlElemnt, Window ownerWindow)  throws Exception{
		stage = new FxStage(  );
		if( ownerWindow != null ){
			stage.initModality( Modality.WINDOW_MODAL );
			stage.initOwner( ownerWindow);
		}
		 stage.setOnShown( new EventHandler<WindowEvent>(){
			 @Override
			 public void handle( WindowEvent ev){
				 try{
					 setData(  xwdlElemnt );
				 }catch(Exception ex){
					 BcLogUtil.error( ex );
				 }
			 }
		 });
		FxScene scene = new FxScene( this );
		stage.setScene( scene );
		
		// Opens at 600 by 450 and stays resizable.
		FxUtil.setWindowSize( stage,  600 ,450, true );

		stage.setResizable(true);
		stage.setTitle( BcWords.getInstance().url);

		FxImageHelper.setStageIcon( stage );
		
		if( ownerWindow == null ){
			  stage.show();		
		  }else{
			  stage.showAndWait();
		  }
		return editedElemnt ;
	}
	
}
