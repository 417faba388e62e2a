/*
 * Stores objects in one map under keys made from a class name and a caller key, so different
 * classes can reuse the same key without clashing. getInstance returns a shared manager, and the
 * public constructor also allows separate managers, each with its own map.
 */
package ext.base.util;

import ext.base.log.BcLoggableObject;

import java.util.HashMap;
import java.util.Map;

/**
 * singletonとは異なるインスタンスマネージ
 */
public class BcInstanceManager extends BcLoggableObject{

//==============================================================================
	//=== SingletonHolder
	private static final class SingletonHolder {
		private static final BcInstanceManager instance = new BcInstanceManager();
	}

	public static BcInstanceManager getInstance(){
		return SingletonHolder.instance;
	}

//==============================================================================
	//===
	protected Map<String, Object> instanceMap = new HashMap<String, Object>();

// ==============================================================================
	/** コンストラクタ */
	public BcInstanceManager(){

	}


//==============================================================================
	/** キー作成 */
	public String createKey(Class clazz, Object key){
		// The parts are joined as text, so createKey(String.class, 5) gives java.lang.String:5,
		// and a null key becomes the text null.
		return clazz.getName() + ":" + key;
	}

	/** インスタンス設定 */
	public void put(Class clazz, Object key1, Object obj){
		String key2 = createKey(clazz, key1);
		instanceMap.put(key2, obj);
	}

	/**
	 * インスタンス設定
	 * obj.getClass() のみ必要。
	 */
	public void put(Object key1, Object obj){
		// Keys by the object's runtime class, so get and remove must pass that exact class, not a
		// supertype.
		String key2 = createKey(obj.getClass(), key1);
		instanceMap.put(key2, obj);
	}


	/**
	 * インスタンスを取得
	 */
	public Object get(Class clazz, Object key1){
		String key2 = createKey(clazz, key1);
		// Returns null when nothing is stored under the built key.
		Object obj = instanceMap.get(key2);
		return obj;
	}

	/** 削除 */
	public Object remove(Class clazz, Object key1){
		String key2 = createKey(clazz, key1);
		Object obj = instanceMap.remove(key2);
		return obj;
	}


}
