/*
 * Builds one order row: a product image, its name and the quantity, plus, in plan mode, plus and
 * minus buttons that change the bound order's quantity. The constructor lays the nodes out at
 * fixed positions for the chosen mode. setData then binds an XsodOrder, fills in the name and
 * image from the controller's menu data, and shows the quantity. The buttons edit order.quantity
 * in place and refresh the text through update, so setData must run before any click.
 */
package ext.module.xsod.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxEffectUtil;
import ext.lib.fx.util.FxImageUtil;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.FxxImageCash;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodOrder;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class XsodOrderRowPane extends FxBorderPane {

	/**
	 * Layout modes chosen in the constructor; any other value leaves the row with no nodes placed.
	 */
	public static final int MODE_plan=1;
	public static final int MODE_fix =2;
	int mode;
	/**
	 * Horizontal gap in pixels placed before each node; it is also subtracted from the row height
	 * to get the button width.
	 */
	int xSpace=6;
	/**
	 * Set by the layout methods and reused by setData to size the loaded image.
	 */
	double image_w;
	double image_h; 
	ImageView imageView=new ImageView();
	Text merchandiseNameText=new Text();
	Button plusButton;
	Text quantityText=new Text();
	Button minusButton;
	/**
	 * Bound by setData; the buttons and update read and change its quantity directly.
	 */
	XsodOrder order;
	
	
	public XsodOrderRowPane(int mode) throws Exception {
		this.mode=mode;
		switch (mode) {
			case MODE_plan:setComponent_plan();break;
			case MODE_fix:setComponent_fix();break;
		}
	}
	/**
	 * Places nodes left to right, moving x on by each width plus xSpace. For a row height of 60
	 * the image is 36 wide at x 6 (y offset 12), the name starts at 48, the plus button is 54 wide
	 * at 244, the quantity is at 304 and the minus button at 344.
	 */
	protected void setComponent_plan() throws Exception {
		image_w=XsodUiFactory.getInstance().orderPlanRowHeight-24;
		image_h=image_w;
		double itemName_w=190;
		double plus_w=XsodUiFactory.getInstance().orderPlanRowHeight-xSpace;
		double quantity_w=34;
		double x=xSpace;
		double y=0;
		double yAdd;
		// centre the image vertically in the row
		yAdd=(XsodUiFactory.getInstance().orderPlanRowHeight-image_h)/2;
		imageView.setFitWidth(image_w);
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		imageView.setCache(true);
		FxUtil.setLocation(this, imageView,x,y+yAdd, image_w, XsodUiFactory.getInstance().orderPlanRowHeight);
		x=x+image_w;
		x=x+xSpace;
		merchandiseNameText.setFont(XsodUiFactory.getInstance().orderPlanFont);
		merchandiseNameText.setTextAlignment(TextAlignment.LEFT);
		merchandiseNameText.setFill(Color.BLACK);
		merchandiseNameText.setStrokeWidth(1);
		merchandiseNameText.setStroke(Color.BLACK);

		// The name and quantity use a fixed vertical offset of 30 rather than the centring used
		// for the image.
		yAdd=30;
		FxUtil.setLocation(this, merchandiseNameText,x,y+yAdd, itemName_w, XsodUiFactory.getInstance().orderPlanRowHeight);
		x=x+itemName_w;
		x=x+xSpace;
		plusButton=new Button(XsodWords.getInstance().プラス.toString());
		plusButton.setOnAction(actionEventHandler);
		plusButton.setFont(XsodUiFactory.getInstance().defaultFont);
		FxUtil.setLocation(this, plusButton,x,y, plus_w, XsodUiFactory.getInstance().orderPlanRowHeight);
		x=x+plus_w;
		x=x+xSpace;
		quantityText.setFont(XsodUiFactory.getInstance().defaultFont);
		quantityText.setTextAlignment(TextAlignment.RIGHT);
		quantityText.setFill(Color.BLACK);
		quantityText.setStrokeWidth(1);
		quantityText.setStroke(Color.BLACK);

		yAdd=30;
		FxUtil.setLocation(this, quantityText,x,y+yAdd, quantity_w, XsodUiFactory.getInstance().orderPlanRowHeight);
		x=x+quantity_w;
		x=x+xSpace;
		minusButton=new Button(XsodWords.getInstance().マイナス.toString());
		minusButton.setOnAction(actionEventHandler);
		minusButton.setFont(XsodUiFactory.getInstance().defaultFont);
		FxUtil.setLocation(this, minusButton,x,y, plus_w, XsodUiFactory.getInstance().orderPlanRowHeight);

		this.setEffect(FxEffectUtil.createDropShadow());
	}
	/**
	 * Same layout as plan mode, but the name is 300 wide and there are no buttons, so the row only
	 * shows the quantity; with a row height of 60 the quantity lands at x 354.
	 */
	protected void setComponent_fix() throws Exception {
		image_w=XsodUiFactory.getInstance().orderPlanRowHeight-24;
		image_h=image_w;
		double itemName_w=300;
		double plus_w=XsodUiFactory.getInstance().orderPlanRowHeight-xSpace;
		double quantity_w=34;
		double x=xSpace;
		double y=0;
		double yAdd;
		// centre the image vertically in the row
		yAdd=(XsodUiFactory.getInstance().orderPlanRowHeight-image_h)/2;
		imageView.setFitWidth(image_w);
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		imageView.setCache(true);
		FxUtil.setLocation(this, imageView,x,y+yAdd, image_w, XsodUiFactory.getInstance().orderPlanRowHeight);
		x=x+image_w;
		x=x+xSpace;
		merchandiseNameText.setFont(XsodUiFactory.getInstance().orderPlanFont);
		merchandiseNameText.setTextAlignment(TextAlignment.LEFT);
		merchandiseNameText.setFill(Color.BLACK);
		merchandiseNameText.setStrokeWidth(1);
		merchandiseNameText.setStroke(Color.BLACK);

		yAdd=30;
		FxUtil.setLocation(this, merchandiseNameText,x,y+yAdd, itemName_w, XsodUiFactory.getInstance().orderPlanRowHeight);
		x=x+itemName_w;
		x=x+xSpace;
		quantityText.setFont(XsodUiFactory.getInstance().defaultFont);
		quantityText.setTextAlignment(TextAlignment.RIGHT);
		quantityText.setFill(Color.BLACK);
		quantityText.setStrokeWidth(1);
		quantityText.setStroke(Color.BLACK);

		yAdd=30;
		FxUtil.setLocation(this, quantityText,x,y+yAdd, quantity_w, XsodUiFactory.getInstance().orderPlanRowHeight);
		x=x+quantity_w;
		x=x+xSpace;
		this.setEffect(FxEffectUtil.createDropShadow());
	}
	/**
	 * Finds the merchandise for the order's code in the controller's menu data to get its
	 * localized name and cached image. When the cache returns null, the image view keeps the image
	 * it already had. update runs last so the row shows the bound order's quantity.
	 */
	public void setData(XsodOrder order) throws Exception {
		this.order=order;
		XsodMenuData menuData=XsodController.getInstance().getMenuData();
		XsodMerchandisePack merchandisePack=XsodUtil.getMerchandisePackByItemCode(menuData, order.merchandiseCode);
		String merchandiseName=XsodUtil.getName(merchandisePack.merchandise,XsodController.getInstance().langCode, true);
		merchandiseNameText.setText(merchandiseName);
		Image image=FxxImageCash.getInstance().getImageNI(merchandisePack.merchandise.imageFileName);
		if (image!=null) {
			imageView.setImage(image);
			FxImageUtil.setSizeExtract(imageView, image_w, image_h);
		}
		update();
	}
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource()==plusButton){
			order.quantity++;
			update();
		}else if (ev.getSource()==minusButton){
			if (order.quantity>0) {
				order.quantity--;
				update();
			}
		}
	}
	/**
	 * Formats the quantity with BcStringUtil.fillPrefix, using width 2 and a space fill, before
	 * showing it.
	 */
	protected void update() throws Exception {
		String quantityString=BcStringUtil.fillPrefix(order.quantity, 2, ' ');
		quantityText.setText(quantityString);
	}

}
