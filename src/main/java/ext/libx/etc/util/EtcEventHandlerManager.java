/*
 * Keeps one shared registry that maps a Class key to a list of handler objects, and creates each
 * list on first request. getEventHandlerList does the lookup and creation under a one-permit
 * semaphore. The add and remove methods go through that method, so both create the list when it is
 * absent. Each list is a synchronized list.
 */
package ext.libx.etc.util;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * イベント発生時にコールバックされるオブジェクトを保持するシングルトンクラスです。
 * 
 * 
 */
public class EtcEventHandlerManager extends BcLoggableObject {

	/**
	 * 
	 * この内部クラスは遅延インスタンス化（初使用時に初期化）になります。
	 */
	private static final class SingletonHolder {
		/**
		 * The holder class is loaded only when getInstance first reads this field, and class
		 * initialization makes that creation happen once.
		 */
		private static final EtcEventHandlerManager instance = new EtcEventHandlerManager();
	}

	/**
	 * A single permit makes the semaphore a mutex around the HashMap get and put; release sits in
	 * finally so a failure cannot leave it taken.
	 */
	private Semaphore semaphore = new Semaphore(1);
	private Map<Class, List<Object>> listMap = new HashMap<>();

	// インスタンス取得
	public static EtcEventHandlerManager getInstance() {
		// 初回参照時に SingletonHolder がロードされる
		return SingletonHolder.instance;
	}

	public List<Object> getEventHandlerList(Class clazz, boolean doCleate)
			throws Exception {
		semaphore.acquire();
		List<Object> list = null;
		try {
			list = listMap.get(clazz);

			if (list == null) {
				// With doCleate false a missing key gives null and nothing is stored.
				if (doCleate) {
					list = Collections.synchronizedList(new ArrayList<>());
					listMap.put(clazz, list);
				}
			}
		} catch (Exception ex) {
			// The exception is logged and not rethrown, so the caller receives whatever list was
			// found so far, possibly null.
			BcLogUtil.error(ex);
		} finally {
			semaphore.release();
		}

		return list;
	}

	public List<Object> getEventHandlerList(Class clazz) throws Exception {
		return this.getEventHandlerList(clazz, true);
	}

	public List<Object> removeEventHandlerList(Class clazz) throws Exception {
		return this.listMap.remove(clazz);
	}

	public boolean addEventHandler(Class clazz, Object eventHandler)
			throws Exception {
		List<Object> eventHandlerList = getEventHandlerList(clazz);

		return eventHandlerList.add(eventHandler);
	}

	public boolean removeEventHandler(Class clazz, Object eventHandler)
			throws Exception {
		// Uses the creating overload, so removing from an unknown key registers an empty list and
		// returns false.
		List<Object> eventHandlerList = getEventHandlerList(clazz);

		return eventHandlerList.remove(eventHandler);
	}

}
