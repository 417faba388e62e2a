/*
 * Variant of the titled frame whose header is an HBox. The icon and title are kept in fields, and
 * the header's children are rebuilt through FxUtil.resetChildren whenever either changes, passing
 * the icon before the title. The header gets topBorderPadding on each side and 4 pixels between
 * children, and the header and content areas get fixed yellow and aqua backgrounds. setTitle draws
 * dark slate blue bold text with a gray drop shadow offset two pixels right and down.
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
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

class FxTitledPane_3 extends FxBorderPane {
	
	protected HBox topBorderPane = new HBox();
	protected FxBorderPane contentBasePane = new FxBorderPane();
	
	double fontSizeDefault = 12;
	double topBorderPadding = 2;
	
	private Node titleNode;
	private Node iconNode;
	
	public FxTitledPane_3() throws Exception{
		init();
	}
	
	protected void init() throws Exception{
		topBorderPane.setPadding(new Insets(topBorderPadding,topBorderPadding,topBorderPadding,topBorderPadding));
		topBorderPane.setSpacing(4);
		setTop(topBorderPane);
		
		Font font = Font.font("Monospaced", fontSizeDefault);
		// The header's preferred height follows the one-column text field height for the
		// monospaced default font, plus topBorderPadding.
		Dimension2D dim = FxUtil.getTextFieldSize(font, 1);
		dim = new Dimension2D(dim.getWidth(),dim.getHeight() + topBorderPadding);
		topBorderPane.setPrefHeight(dim.getHeight());
		
		FxSkinDefault fxSkin = FxSkinUtil.getSkin();
		
		// Unlike FxTitledPane, this border uses the skin's text color.
		Color borderColor = fxSkin.getTextColor();
		String style = FxCssUtil.css_border(1, 3, borderColor);
		contentBasePane.setStyle(style);
		
		setCenter(contentBasePane);
		
		FxCssUtil.setBackgroundColor(topBorderPane, Color.YELLOW);
		FxCssUtil.setBackgroundColor(contentBasePane, Color.AQUA);
	}
	
	/**
	 * Both setters call this after storing their field, so the header is rebuilt from the current
	 * icon and title pair.
	 */
	private void resetChildren() throws Exception{
		FxUtil.resetChildren(topBorderPane, iconNode, titleNode);
	}
	
	public void setIconNode(Node iconNode) throws Exception {
		this.iconNode = iconNode;
		resetChildren();
		
	}

	public void setTitleNode(Node titleNode) throws Exception {
		this.titleNode = titleNode;
		resetChildren();
	}
	
	public void setTitle(String title, double fontFSize) throws Exception {
		Text text = new Text();
		text.setTextAlignment(TextAlignment.LEFT);
		text.setLineSpacing(2);
		text.setText(title);
		FxSkinDefault fxSkin = FxSkinUtil.getSkin();
		text.setFill(Color.DARKSLATEBLUE);
		
		Font font = Font.font(FxFontUtil.defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, fontFSize);
		text.setFont(font);
		
		DropShadow dropShadow = new DropShadow();
		dropShadow.setOffsetX(2);
		dropShadow.setOffsetY(2);
		dropShadow.setRadius(2);
		dropShadow.setColor(Color.GRAY);
		text.setEffect(dropShadow);
				
		HBox hBox = new HBox();
		hBox.setPadding(new Insets(2,1,0,6));
		hBox.getChildren().add(text);
		
		// Replaces any earlier title node through setTitleNode.
		setTitleNode(hBox);
	}
	
	public void setTitle(String title) throws Exception {
		setTitle(title, fontSizeDefault);
	}
	
	

	public Node getContentNode() throws Exception{
		return contentBasePane.getCenter();
	}
	
	public void setContentNode(Node contentNode) throws Exception{
		contentBasePane.setCenter(contentNode);
	}
	

}
