/*
 * Listener contract for one event type; the default handle ignores events.
 */
package ext.base.event;

import java.util.EventListener;
import java.util.EventObject;

public interface BcEventHandler<T extends EventObject> extends EventListener {

	/**
	 * 何もしない。
	 */
	default void handle(T eventObject) throws Exception {
	}

}
