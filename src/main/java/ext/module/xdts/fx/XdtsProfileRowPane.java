/*
 * A card that shows one profile's datasource summary read-only, with buttons to connect, edit and
 * delete it. STYLE_2 puts a row of text-labelled buttons along the bottom, and any other style id
 * puts an icon-only column on the right. Connect opens or raises the profile window through
 * XdtsProfilePane.show2. Edit reloads the profile, runs the wizard and shows the result if it is
 * not null. Delete asks for confirmation and then has the owning list pane reload. Entering and
 * leaving the card with the mouse switches between a base and a hover background.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxEffectUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

class XdtsProfileRowPane extends FxBorderPane{
	
	public static final int	STYLE_1	= 1;
	public static final int	STYLE_2	= 2;
	
	XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.displaySimple);
	Pane controlPane;
	Button connectButton = new Button();
	Button editButton = new Button();
	Button deleteButton = new Button();
	/**
	 * Both colours have opacity 0.4 and are applied by setColore.
	 */
	Color colorBase = FxCssUtil.setOpacity(Color.web("0x888888"),0.4);
	Color colorHover = FxCssUtil.setOpacity(Color.AQUA,0.4);
	
	XdtsProfile profile;
	XdtsProfileListPane_OLD profileListPane;
	
	public XdtsProfileRowPane(XdtsProfileListPane_OLD profileListPane,int styleId)throws Exception{
		
		this.profileListPane = profileListPane;
		
		// The card's preferred size comes from the datasource pane. With a 300 by 120 datasource
		// pane, STYLE_2 gives 300 by 120, and any other style adds the 32-pixel button column and
		// 4 pixels of height, giving 332 by 124.
		double width = 0;
		double height = 0;
		boolean isButtonText = false;
		// Any style id other than STYLE_2, including STYLE_1, takes the vertical-column branch,
		// where buttons show only icons and tooltips.
		if(styleId == STYLE_2){
			HBox hBox1 = new HBox(3);
			hBox1.setAlignment(Pos.CENTER);
			hBox1.setPrefSize(0, 32);
			this.setBottom(hBox1);
			controlPane = hBox1;
			
			width = datasourcePane.getPrefWidth();
			height = datasourcePane.getPrefHeight();
			isButtonText = true;
		
		}else{
		
			VBox vBox1 = new VBox(3);
			vBox1.setAlignment(Pos.TOP_CENTER);
			vBox1.setPadding(new Insets(4, 4, 4, 4));
			vBox1.setSpacing(2);			
			vBox1.setPrefSize(32, 0);
			this.setRight(vBox1);
			controlPane = vBox1;
			
			width = datasourcePane.getPrefWidth() + 32;
			height = datasourcePane.getPrefHeight() + 4;
		}
		
		FxUtil.setEditable(datasourcePane, false);
		
		this.setCenter(datasourcePane);
		
		connectButton.setOnAction(actionEventHandler);
		connectButton.setGraphic(FxImageHelper.createImageView_icon("db_connection_64x64.png"));
		if(isButtonText){
			connectButton.setText(BcWords.getInstance().connection);
		}
		connectButton.setTooltip(new Tooltip(BcWords.getInstance().connection));
		controlPane.getChildren().add(connectButton);
		
		editButton.setOnAction(actionEventHandler);
		editButton.setGraphic(FxImageHelper.createImageView_icon("gear_64x64.png"));
		if(isButtonText){
			editButton.setText(BcWords.getInstance().edit);
		}		
		editButton.setTooltip(new Tooltip(XdtsWords.getInstance().editProfile));
		controlPane.getChildren().add(editButton);
		
		deleteButton.setOnAction(actionEventHandler);
		deleteButton.setGraphic(FxImageHelper.createImageView_icon("delete_64x64.png"));
		if(isButtonText){
			deleteButton.setText(BcWords.getInstance().delete);
		}		
		deleteButton.setTooltip(new Tooltip(XdtsWords.getInstance().deleteProfile));
		controlPane.getChildren().add(deleteButton);
		
		this.setPrefSize(width, height);		
		this.setStyle(FxCssUtil.css_backgroundColor_linearGradient("#1B314B", "#465B77", 6));
		this.setEffect(FxEffectUtil.createDropShadow());	
		
		// Starts in the base colour, which mouseEvent switches to the hover colour on enter and
		// back on exit.
		this.setColore(colorBase);
	}

	public void setProfile(XdtsProfile profile)throws Exception{
		this.profile = profile;
		this.datasourcePane.setProfile(profile);
	}

	@Override
	public void mouseEvent(MouseEvent ev) throws Exception{
		if(ev.getEventType() == MouseEvent.MOUSE_ENTERED){
			this.setColore(colorHover);
		}else
		if(ev.getEventType() == MouseEvent.MOUSE_EXITED){
			this.setColore(colorBase);
		}else
		if(ev.getEventType() == MouseEvent.MOUSE_PRESSED){
			
		}else
		if(ev.getEventType() == MouseEvent.MOUSE_CLICKED){
			
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if(ev.getSource() == connectButton){
			// show2 raises an already open window for this profile instead of opening a second
			// one.
			XdtsProfilePane.show2(profile.getDataId(), this.getScene().getWindow());
		}else
		if(ev.getSource() == editButton){
			// The wizard gets a copy freshly read from the stub rather than the profile held here.
			// The card is updated only when the wizard returns a non-null profile.
			XdtsProfile profile2 = XdtsProfileStub.getInstance().getProfile(profile.getDataId());
			new XdtsProfileWizard();
			profile2 = XdtsProfileWizard.show2(profile2, this.getScene().getWindow());
			if(profile2 != null){
				this.setProfile(profile2);
			}
		}else
		if(ev.getSource() == deleteButton){
			// The confirmation text puts the profile's name in quotes after the profile word.
			String msg = new StringBuilder(String.valueOf(XdtsWords.getInstance().profile)).append("'").append(profile.name).append("' を削除しますか？").toString();
			int result = FxOptionPane.showConfirmDialog(this.getScene().getWindow(), msg, BcWords.getInstance().confirm,FxOptionPane.QUESTION_MESSAGE);
			if(result == FxOptionPane.YES_OPTION){
				XdtsProfile profile2 = XdtsProfileStub.getInstance().deleteProfile(profile.getDataId());
				// The list reloads only when the stub returns a non-null profile from the delete
				// call.
				if(profile2 != null){
					profileListPane.doLoad();
				}
			}
		}
	}
	
	/**
	 * Both the datasource's centre pane and the button pane are recoloured, so the card's content
	 * and its buttons change together.
	 */
	public void setColore(Color color)throws Exception{
		datasourcePane.centerPane.setStyle(FxCssUtil.css_BG_FG(color, null));
		this.controlPane.setStyle(FxCssUtil.css_BG_FG(color, null).toString());
	}
}
