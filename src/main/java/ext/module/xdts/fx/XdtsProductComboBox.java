/*
 * Combo box that lists database product names in the same order as XdtsConstants.databaseProducts,
 * so a selected index maps straight back to that array.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.control.FxComboBox;
import ext.lib.sql.SqlConstants;
import ext.module.xdts.common.XdtsConstants;

public class XdtsProductComboBox  extends FxComboBox{
	public XdtsProductComboBox() throws Exception {
		for (SqlConstants.DatabaseProduct databaseProduct : XdtsConstants.databaseProducts) {
			getItems().add(databaseProduct.productName);
		}
	}
	public SqlConstants.DatabaseProduct getDatabaseProduct() {
		// An index of -1 means nothing is selected, and null is returned. Any other index picks
		// the array entry at the same position as the list item.
		int index = getSelectionModel().getSelectedIndex();
		SqlConstants.DatabaseProduct databaseProduct = null;
		if( index >= 0 )
			databaseProduct = XdtsConstants.databaseProducts[index];
		return databaseProduct;
	}
	public void setProductId(int productId){
		BcLogUtil.debug("setProductId:productId=" + productId);
		SqlConstants.DatabaseProduct databaseProduct = SqlConstants.DatabaseProduct.getById(productId);
		// The id is resolved first to a product and then to its array position, and that position
		// is selected because list items and array entries line up.
		int index = XdtsConstants.getIndex(databaseProduct);
		getSelectionModel().select(index);
	}
}
