/*
 * Event reporting how an edit ended: DONE or CANCELD, both subtypes of this class's ANY, with an
 * optional payload in value. Handlers registered for ANY receive both kinds.
 */
package ext.libx.fx;

import javafx.beans.NamedArg;
import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

/**
 * 編集完了・取消のイベント用クラス
 */
public class FxxEditEvent extends Event
{
	private static final long serialVersionUID = -6652173539864336158L;

	/**
	 * Built with only a name, so its supertype is Event.ANY.
	 */
	public static final EventType<FxxEditEvent> ANY = new EventType<>("ANY");
	public static final EventType<FxxEditEvent> DONE = new EventType<>(ANY, "DONE");
	public static final EventType<FxxEditEvent> CANCELD = new EventType<>(ANY, "CANCELD");

	public Object value;


	public FxxEditEvent(@NamedArg("source") Object source, @NamedArg("target") EventTarget target,
			@NamedArg("eventType") EventType<? extends FxxEditEvent> eventType)
	{
		super(source, target, eventType);
	}

	@Override
	public EventType<? extends FxxEditEvent> getEventType()
	{
		return (EventType<? extends FxxEditEvent>) super.getEventType();
	}

	@Override
	public FxxEditEvent copyFor(Object newSource, EventTarget newTarget)
	{
		// Event.copyFor clones the event, so value travels with the copy to the new target.
		FxxEditEvent ev = (FxxEditEvent) super.copyFor(newSource, newTarget);
		return ev;
	}
}
