/*
 * Holds values in a HashMap keyed by Comparable, limited to about maxElement entries (default 10)
 * by evicting on put.
 */
package ext.module.xsod.common;

import java.util.HashMap;
import java.util.Map;

public class EtcObjectCash<T> {

	private Map<Comparable, T> objectMap = new HashMap<>();

	private int maxElement = 10;
	private Comparable preKey;

	public int getMaxElement() {
		return maxElement;
	}


	public void setMaxElement(int maxElement) {
		this.maxElement = maxElement;
	}


	public T put(Comparable key, T value) throws Exception {

		// When full, only the last-put key is dropped: with a maximum of 2, putting A, B, then C
		// leaves A and C.
		if (objectMap.size() >= maxElement) {
			objectMap.remove(preKey);
		}

		T preValue = objectMap.put(key, value);
		preKey = key;

		return preValue;
	}





	public T get(Comparable key) throws Exception {
		T value = objectMap.get(key);
		return value;
	}

}
