package ext.module.xsod.fx;

import ext.module.xsod.model.XsodOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * order pack
 */
public class XsodOrderPack implements Serializable{
	/**
	 * Changing this value stops packs serialized with the old value from being deserialized.
	 */
	private static final long serialVersionUID = -6298607162893588658L;

	/**
	 * order list
	 */
	List<XsodOrder> orderFixedList = new ArrayList<>();

	/**
	 * new order list
	 */
	List<XsodOrder> orderNewList = new ArrayList<>();

	/**
	 * public constructor
	 */
	public XsodOrderPack() {
		clear();
	}

	/**
	 * \~english Clear the data.
	 * \~japanese データをクリアします。
	 *
	 */
	public void clear() {
		orderFixedList.clear();
	}
}
