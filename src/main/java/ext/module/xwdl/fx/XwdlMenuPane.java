/*
 * Provides a menu pane holding one centered download button. Each click opens a new
 * XwdlDownloadPane with no owner window. As an XdtsMenuIF it supplies the title "Download" and an
 * icon, and adds no entries to the menu bar.
 */
package ext.module.xwdl.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxImageHelper;
import ext.module.xdts.fx.XdtsMenuIF;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

public class XwdlMenuPane extends FxBorderPane implements XdtsMenuIF {
	
	VBox flowPane =  new VBox(8);

	Button downloadButton = new Button( "ダウンロード" );


	public XwdlMenuPane( ) throws Exception{
		super();
		setComponant();
	}
	protected void setComponant( ) throws Exception{
		
		
		

		// Wired to the inherited actionEventHandler. actionPerformed then tells buttons apart by
		// comparing the event source by reference.
		downloadButton.setOnAction(actionEventHandler);
		
		flowPane.getChildren().add( downloadButton );
		
		flowPane.setAlignment(Pos.CENTER);
		
		setCenter(flowPane );
		
	}
	@Override
	public void actionPerformed(ActionEvent  ev)   throws Exception{
		super.actionPerformed(ev);
		
		
		if( ev.getSource() == downloadButton ){
			XwdlDownloadPane  downloadPane = new XwdlDownloadPane();
			// A null owner means the pane is shown without an owner window.
			downloadPane.show(null);
			
		}
	}	
	
	@Override
	public String getTitle() throws Exception{
		return "Download";
	}
	
	@Override
	public void setMenu(MenuBar menuBar) throws Exception {
		
	}

	@Override
	public ImageView getImageView() throws Exception {
		return FxImageHelper.createImageView_icon("schedule_64x64.png");
	}
}
