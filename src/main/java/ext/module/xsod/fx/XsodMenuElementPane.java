/*
 * Draws one menu tile: a merchandise image layer with a white box holding the name and price
 * stacked on top, both aligned to the bottom center. The constructor builds the node tree once.
 * setData fills it for a given merchandise pack, size and language, so the same pane can be
 * refilled in place.
 */
package ext.module.xsod.fx;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxImageUtil;
import ext.module.xsod.common.FxxImageCash;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodMerchandisePack;

import javafx.geometry.Pos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

/**
 * メニュー詳細要素.
 */
class XsodMenuElementPane extends FxBorderPane
{
	StackPane stackPane1 = new StackPane();
	StackPane stackPane2;
	Pane imagePane = new Pane();
	VBox bottomBox = new VBox();
	Text nameText = XsodUiFactory.getInstance().createText(null);
	Text amountText = XsodUiFactory.getInstance().createText(null);
	XsodMerchandisePack merchandisePack;

	public XsodMenuElementPane()throws Exception
	{
		stackPane1.getChildren().add(imagePane);
		StackPane.setAlignment(imagePane, Pos.BOTTOM_CENTER);

		bottomBox.setAlignment(Pos.CENTER);
		bottomBox.setSpacing(10);
		bottomBox.getChildren().addAll(nameText,amountText);
		stackPane2 = XsodUiFactory.getInstance().createBackgrondNode(bottomBox, Color.WHITE);
		stackPane1.getChildren().add(stackPane2);
		StackPane.setAlignment(stackPane2, Pos.BOTTOM_CENTER);

		setCenter(stackPane1);
	}
	public void setData(XsodMerchandisePack merchandisePack, double buttonWidth, double buttonHeight, String langCode)throws Exception
	{
		this.merchandisePack = merchandisePack;
		// The image area is 16 smaller than the button in each dimension; for example, a 300 by
		// 400 button gives a 284 by 384 image area.
		double imageWidth = buttonWidth - 16;
		double imageHeight = buttonHeight - 16;

		// Old images are removed first, so a repeated setData shows only the new image; when the
		// cache returns null, the image layer stays empty.
		imagePane.getChildren().clear();

		BcLogUtil.debug("imageFileName="+merchandisePack.merchandise.imageFileName);

		Image image = FxxImageCash.getInstance().getImageNI(merchandisePack.merchandise.imageFileName);
		if(image!=null)
		{
            ImageView imageView = new ImageView(image);
            FxImageUtil.setSizeExtract(imageView, imageWidth, imageHeight);
            imagePane.getChildren().add(imageView);
		}

		// The text box spans the image width and is 170 shorter than the image area; a 384-high
		// image area leaves 214 for the name and price.
		double boxWidth = imageWidth-0;
		double boxHeight = imageHeight-170;

		nameText.setFill(Color.BLACK);
		nameText.setStrokeWidth(1.5);
		nameText.setStroke(Color.BLACK);
		String name = XsodUtil.getName(merchandisePack.merchandise,langCode,true);
		nameText.setText(name);
		nameText.setWrappingWidth(boxWidth);
		nameText.setTextAlignment(TextAlignment.CENTER);
		amountText.setFill(Color.RED);
		amountText.setStrokeWidth(1.5);
		amountText.setStroke(Color.RED);
		amountText.setTextAlignment(TextAlignment.CENTER);
		// The unit amount is formatted with 0 as the second argument to BcNumberUtil.toString and
		// prefixed with a yen sign.
		String tmpStr = BcNumberUtil.toString(merchandisePack.merchandise.unitAmount, 0);
		amountText.setText("￥"+tmpStr);

		//名前と金額の背景領域の最大サイズ
		stackPane2.setMaxSize(boxWidth, boxHeight);
	}
}
