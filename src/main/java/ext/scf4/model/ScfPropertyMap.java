/*
 * Two-level lookup table: each string key maps to an inner HashMap from index to value, so one key
 * can hold several indexed values, as ScfPropertyElement rows do. put creates the inner map on
 * first use. getValue returns the default when the key or the index is missing, and passes the
 * result through BcStringUtil.toString. The overloads without an index use DEFAULT_INDEX, which is
 * 1.
 */
package ext.scf4.model;

import ext.base.core.BcStringUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** プロパティのマップを表すクラスです。
 */
public class ScfPropertyMap implements Serializable {
	private static final long serialVersionUID = 6219356054566939133L;

	/** 省略時のインデックス */
	public static final int DEFAULT_INDEX = 1;

	//------------------------------------------------------------------------------
	//  インスタンス変数
	//------------------------------------------------------------------------------
	/** マップ */
	protected Map<String,Map<Integer,Object>> map;


	//------------------------------------------------------------------------------
	//  インスタンスメソッド
	//------------------------------------------------------------------------------
	/** コンストラクタ */
	public ScfPropertyMap() {
		// The map must exist before clear runs, because clear works on it.
		map = new HashMap<String,Map<Integer,Object>>();
		clear();
	}

	/** クリア */
	public void clear() {
		map.clear();
	}

	/** 追加 */
	public Map<Integer,Object> put(String key, int index, Object value) throws Exception {
		// Inner maps are created lazily, so a key appears in the outer map only after its first
		// put.
		Map<Integer,Object> valueMap = map.get(key);
		if (valueMap == null) {
			valueMap = new HashMap<Integer,Object>();
			map.put(key, valueMap);
		}
		// A second put with the same key and index replaces the earlier value, e.g. put("a",1,"x")
		// then put("a",1,"y") leaves {a={1=y}}.
		valueMap.put(index, value);
		// This is the live inner map, so a caller's changes to it go straight into this property
		// map.
		return valueMap;
	}

	/** 追加 */
	public Map<Integer,Object> put(String key, Object value) throws Exception {
		return put(key, DEFAULT_INDEX, value);
	}

	/** 取得 */
	public String getValue(String key, int index, Object defaultValue) throws Exception {
		Map<Integer,Object> valueMap = map.get(key);
		if (valueMap == null) {
			return BcStringUtil.toString(defaultValue);
		} else {
			// containsKey is used instead of a null check, so an index stored with a null value
			// passes null to toString rather than falling back to defaultValue.
			if (valueMap.containsKey(index)) {
				Object value = valueMap.get(index);
				return BcStringUtil.toString(value);
			} else {
				return BcStringUtil.toString(defaultValue);
			}
		}
	}

	/** 取得 */
	public String getValue(String key, Object defaultValue) throws Exception {
		// getValue("a", d) reads index 1 of key "a", the same slot that put("a", v) writes.
		return getValue(key, DEFAULT_INDEX, defaultValue);
	}

	/** 取得 */
	public String getValue(String key) throws Exception {
		// A missing key or index hands null to BcStringUtil.toString as the default.
		return getValue(key, null);
	}

	/** 追加 */
	public void putAll(Collection<ScfPropertyElement> propertyElementCollection ) throws Exception {
		for (ScfPropertyElement propertyElement : propertyElementCollection) {
			// Elements are applied in iteration order, so when two of them share a key and index
			// the later one wins.
			put(propertyElement.key, propertyElement.index, propertyElement.value);
		}
	}


}
