/*
 * Shows a grid of fixed-size buttons, one per entry of XdtsConstants.databaseProducts, and starts
 * the profile wizard once a product is picked. Each button carries its product as user data.
 * actionPerformed finds the button that fired in productButtonList, writes that product's id into
 * the wizard's profile1 and calls step1. The cancel button asks the wizard to confirm closing
 * instead.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.common.XdtsConstants;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

class XdtsProductChoicePane extends FxDecoratePane{
	GridPane gridPane = new GridPane();
	List<SqlConstants.DatabaseProduct> productList;
	List<Button> productButtonList;
	Button cancelButton;
	XdtsProfileWizard wizard;
	public XdtsProductChoicePane(XdtsProfileWizard wizard) throws Exception {
		this.wizard = wizard;
		setComponant();
	}
	protected void setComponant() throws Exception {
		cancelButton = createButton(BcWords.getInstance().cancel);
		gridPane.setAlignment(Pos.CENTER);
		gridPane.setHgap(10);
		gridPane.setVgap(16);
		// Copies the constant product array into a list so that a button's position in the grid
		// matches the product's position in the array.
		productList = new ArrayList<>();
		for (int i = 0; i < XdtsConstants.databaseProducts.length; i++) {
			SqlConstants.DatabaseProduct databaseProduct = XdtsConstants.databaseProducts[i];
			productList.add(databaseProduct);
		}
		productButtonList = new ArrayList<>();
		// Buttons fill each column from top to bottom, four to a column. For example, index 5
		// gives columnId 5/4 = 1 and rowId 5 - 1*4 = 1, which is the second row of the second
		// column.
		int rouwMax = 4;
		for (int i = 0; i < productList.size(); i++) {
			SqlConstants.DatabaseProduct databaseProduct = productList.get(i);
			SqlContext sqlContext = SqlContextFactory.getSqlContext(databaseProduct);
			int columnId = i / rouwMax;
			int rowId = i - columnId * rouwMax;
			String productName = null;
			Tooltip tooltip = null;
			// A product with an SQL context gets empty text and its product name as tooltip, and
			// later an image. A product without one shows the "others" word as both text and
			// tooltip.
			if( sqlContext != null ){
				productName = "";
				tooltip = new Tooltip(databaseProduct.productName);
			}else{
				productName = BcWords.getInstance().others;
				tooltip = new Tooltip(productName);
			}
			Button button = new Button();
			button.setUserData(databaseProduct);
			button.setText(productName);
			button.setTooltip(tooltip);
			productButtonList.add(button);
			button.setOnAction(actionEventHandler);
			if( sqlContext != null ){
				ImageView imageView = XdtsFxImageUtil.createProductImageView(databaseProduct);
				// The graphic is set only when an image exists for the product, so a product with
				// no image keeps an empty button.
				if( imageView != null )
					button.setGraphic(imageView);
			}
			FxUtil.setFixedSize(button, 160, 52);
			gridPane.add(button, columnId, rowId);
		}
		setCenter(gridPane);
		FxUtil.defaultInitialize(this);
	}
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if( ev.getSource() == cancelButton ){
			wizard.closeConfirm();
		}else{
			for (int i = 0; i < productButtonList.size(); i++) {
				Button button = productButtonList.get(i);
				if( ev.getSource() == button ){
					SqlConstants.DatabaseProduct databaseProduct = (SqlConstants.DatabaseProduct) button.getUserData();
					// The product id is stored in the wizard's profile before step1 runs, so the
					// next step can use the chosen product.
					wizard.profile1.productId = databaseProduct.id;
					wizard.step1();
				}
			}
		}
	}
}
