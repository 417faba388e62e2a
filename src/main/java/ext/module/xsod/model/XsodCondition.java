/*
 * Search condition holding a session id, an array of order status codes and a merchandise category
 * code; it can be serialized and cloned.
 */
package ext.module.xsod.model;

import java.io.Serializable;

public class XsodCondition implements Serializable, Cloneable
{
	private static final long serialVersionUID = 4868087002197206346L;

	public int sessionId;

	public short[] orderStatuses;

	public String marchandiseCategoryCode;

	/**
	 *
	 * コンストラクタです。
	 */
	public XsodCondition() {
		clear();
	}

	/**
	 * Runs from the constructor, setting sessionId to -1 and the category code to null.
	 */
	public void clear() {
		sessionId = -1;
		marchandiseCategoryCode = null;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same orderStatuses array, and
	 * changing its elements affects both objects.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
