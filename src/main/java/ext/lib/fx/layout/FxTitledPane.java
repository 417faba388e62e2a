/*
 * Builds a titled frame: a header with an optional icon on the left, a title in the middle and
 * toolHBox on the right, above a bordered content area that holds the caller's node. The
 * constructor calls init, which attaches the header and content panes. setTitle wraps bold text in
 * a padded HBox and installs it through setTitleNode, replacing any earlier title.
 */
package ext.lib.fx.layout;

import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.skin.FxSkinDefault;
import ext.lib.fx.skin.FxSkinUtil;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;

import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class FxTitledPane extends FxBorderPane {
	
	protected FxBorderPane topBorderPane = new FxBorderPane();
	protected FxBorderPane contentBasePane = new FxBorderPane();
	
	public HBox toolHBox = new HBox();
	
	double fontSizeDefault = 12;
	double topBorderPadding = 2;
	
	public FxTitledPane() throws Exception{
		init();
	}
	
	protected void init() throws Exception{
		setTop(topBorderPane);
		
		topBorderPane.setRight(toolHBox);
		
		Font font = Font.font("Monospaced", fontSizeDefault);
		// Header height is the height reported for a one-column text field in the monospaced
		// default font, plus topBorderPadding.
		Dimension2D dim = FxUtil.getTextFieldSize(font, 1);
		dim = new Dimension2D(dim.getWidth(),dim.getHeight() + topBorderPadding);		
		topBorderPane.setPrefHeight(dim.getHeight());
		
		FxSkinDefault fxSkin = FxSkinUtil.getSkin();
		
		// The border color is read from the skin once, when the pane is built.
		Color borderColor = fxSkin.getBaseBrightColor();
		String style = FxCssUtil.css_border(1, 3, borderColor);
		contentBasePane.setStyle(style);
		contentBasePane.setPadding(new Insets(1,1,1,1));
		
		setCenter(contentBasePane);
		
	}
	
	public void setTitleNode(Node node) throws Exception {
		if(node != null) {
			topBorderPane.setCenter(node);
		}else {
			// Passing null removes the current title node from the header's children.
			Node node2 = topBorderPane.getCenter();
			if(node2 != null) {
				topBorderPane.getChildren().remove(node2);
			}			
		}
	}
	
	public void setTitle(String title, double fontFSize) throws Exception {
		Text text = new Text();
		text.setTextAlignment(TextAlignment.LEFT);
		text.setLineSpacing(2);
		text.setText(title);
		FxSkinDefault fxSkin = FxSkinUtil.getSkin();
		text.setFill(fxSkin.getTextColor());
		
		Font font = Font.font(FxFontUtil.defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, fontFSize);
		text.setFont(font);
				
		HBox hBox = new HBox();
		hBox.setPadding(new Insets(2,1,0,6));
		hBox.getChildren().add(text);
		
		setTitleNode(hBox);
	}
	
	public void setTitle(String title) throws Exception {
		setTitle(title, fontSizeDefault);
	}
	
	/**
	 * Follows the same rules as setTitleNode, but for the header's left slot.
	 */
	public void setIconNode(Node node) throws Exception {
		if(node != null) {
			topBorderPane.setLeft(node);	
		}else {
			Node node2 = topBorderPane.getLeft();
			if(node2 != null) {
				topBorderPane.getChildren().remove(node2);
			}						
		}
	}

	public Node getContentNode() throws Exception{
		return contentBasePane.getCenter();
	}
	
	public void setContentNode(Node contentNode) throws Exception{
		contentBasePane.setCenter(contentNode);
	}
	

}
