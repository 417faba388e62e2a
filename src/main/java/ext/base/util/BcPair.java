/*
 * Serializable, cloneable key and value pair. Equality, hashing and setValue come from
 * AbstractMap.SimpleEntry, and clone returns a shallow copy that shares the key and value.
 */
package ext.base.util;

import java.io.Serializable;
import java.util.AbstractMap;

public class BcPair<K, V> extends AbstractMap.SimpleEntry<K, V> implements Serializable, Cloneable {
	private static final long serialVersionUID = 7250922578892746717L;
	/**
	 * キーと値の対のクラスです。
	 * @param key
	 * @param value
	 */
	public BcPair(K key, V value) {
		super(key, value);
	}
	/**
	 *  オブジェクトのコピーを作成します。
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
