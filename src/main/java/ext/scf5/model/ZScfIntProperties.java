/*
 * Maps integer item ids to String values in a HashMap. Lookups fall back to a default value when
 * the stored value counts as empty.
 */
package ext.scf5.model;

import ext.base.core.BcStringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
*
* 整数アイテムに対する値をもつプロパティ情報
*
*/

public class ZScfIntProperties implements Serializable  {

	private static final long serialVersionUID = 4129827535400816684L;

	protected Map<Integer, String>	hashMap = new HashMap<Integer, String>();

	/**
	* コンストラクタ
	*/
	public ZScfIntProperties() {
		this.clear();
	}

	public void clear() {
		this.hashMap.clear();
	}

	public int size() {
		return this.hashMap.size();
	}

	public void put(Integer itemId, String value) {
		this.hashMap.put(itemId, value);
	}

	public void put(Integer itemId, Object value) {
		// Stores value.toString(), so a null value throws NullPointerException here. A null
		// literal argument resolves to the String overload instead, which stores null.
		this.hashMap.put(itemId, value.toString());
	}

	public void putAll(ZScfIntProperties intProps) {
		// Keys already present are overwritten by the values from intProps.
		this.hashMap.putAll(intProps.hashMap);
	}

	public String get(Integer itemId, String defaultValue) {

		String value = hashMap.get(itemId);

		// A missing key gives null from the map, which is passed to BcStringUtil.isEmpty like any
		// stored value; when it reports empty, defaultValue is returned, as in get(5, "x") giving
		// "x".
		if ( ! BcStringUtil.isEmpty(value) ) {
			return value;
		}

		return defaultValue;
	}

	public String get(Integer itemId) {
		return this.get(itemId, null);
	}

	public Set<Integer> keySet() {
		return this.hashMap.keySet();
	}
}
