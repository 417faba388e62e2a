/*
 * Groups one XsodSales header with a list of XsodSalesDetail lines. clear, run by the constructor,
 * puts in a new header and a new empty ArrayList instead of emptying the old ones in place.
 */
package ext.module.xsod.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XsodSalesPack implements Serializable
{
	private static final long serialVersionUID = 4002324983248550543L;

	public XsodSales sales;

	public List<XsodSalesDetail> salesDetaiList;

	public XsodSalesPack() {
		clear();
	}

	public void clear() {
		sales = new XsodSales();
		salesDetaiList = new ArrayList<XsodSalesDetail>();
	}

}
