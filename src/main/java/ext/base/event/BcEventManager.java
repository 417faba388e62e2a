/*
 * Process-wide registry from event key to its BcEventHandlerList, created lazily by the holder
 * class on the first getInstance call. The single-permit semaphore serializes lookup and creation,
 * so concurrent callers asking for the same key receive the same list.
 */
package ext.base.event;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * <p>イベント関係マネージャー。
 */
public class BcEventManager extends BcLoggableObject {
	
	private static final class SingletonHolder {
		private final static BcEventManager instance = new BcEventManager();
	}
	
	private Semaphore semaphore = new Semaphore(1);
	private Map<Object, BcEventHandlerList> listMap = new HashMap<Object, BcEventHandlerList>();
	
	
	public static BcEventManager getInstance() {
		return SingletonHolder.instance;
	}
	
	public BcEventHandlerList getEventHandlerList(Object eventType, boolean doCleate) throws Exception {
		// acquire sits outside the try, so an interrupt propagates without releasing a permit that
		// was never taken.
		semaphore.acquire();
		BcEventHandlerList eventHandlerList = null;
		try {
			eventHandlerList = listMap.get(eventType);
			// With doCleate false a missing key returns null instead of creating a list.
			if (eventHandlerList == null && doCleate) {
				eventHandlerList = new BcEventHandlerList();
				listMap.put(eventType, eventHandlerList);
			}
		} catch (Exception ex) {
			// Errors here are logged and swallowed; finally still releases the permit.
			BcLogUtil.error(ex);
		} finally {
			semaphore.release();
		}
		return eventHandlerList;
		
	}
	
	public BcEventHandlerList getEventHandlerList(Object eventType) throws Exception {
		return this.getEventHandlerList(eventType, true);
	}
	
	public BcEventHandlerList removeEventHandlerList(Object eventType) throws Exception {
		return listMap.remove(eventType);
	}
	
	
}
