/*
 * Keeps a synchronized list of handlers for one event key and calls them in the order they were
 * added. Duplicates are allowed, and removal drops only the first equal entry.
 */
package ext.base.event;

import ext.base.log.BcLoggableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

/**
 * <p>イベントハンドラリスト。
 */
public class BcEventHandlerList extends BcLoggableObject {

	@SuppressWarnings("rawtypes")
	private List<BcEventHandler> list = Collections.synchronizedList(new ArrayList<BcEventHandler>());

	public BcEventHandlerList() {
	}

	public boolean addEventHandler(@SuppressWarnings("rawtypes") BcEventHandler eventHandler) throws Exception {
		return list.add(eventHandler);
	}

	public boolean removeEventHandler(@SuppressWarnings("rawtypes") BcEventHandler eventHandler) throws Exception {
		getLogger().debug(new StringBuilder("removeEventHandler:eventHandler").append(eventHandler).toString());
		return list.remove(eventHandler);
	}

	public void fireEvent(EventObject eventObject) throws Exception {
		getLogger().debug(new StringBuilder("fireEvent:eventObject=").append(eventObject).toString());
		
		@SuppressWarnings({ "unchecked", "rawtypes" })
		BcEventHandler[] eventHandlers = list.toArray(new BcEventHandler[0]);
		getLogger().debug(new StringBuilder("eventHandlers.length=").append(eventHandlers.length).toString());
		for (int i = 0; i < eventHandlers.length; i++) {
			// A failing handler is logged and the loop moves on, so later handlers still run and
			// fireEvent does not rethrow.
			try {
				BcEventHandler eventHandler = eventHandlers[i];
				eventHandler.handle(eventObject);
			} catch (Exception ex) {
				this.getLogger().error(ex);
			}
		}
	}

}
