package ext.module.xdts.fx;

import javafx.beans.NamedArg;
import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

/**
 * Event with an arbitrary payload in value. CHANGED1 is a subtype of ANY, so handlers registered
 * for ANY also receive it.
 */
public class Y_ConditonEvent<T> extends Event {

	private static final long serialVersionUID = 5176578302135520593L;

	public static final EventType<Y_ConditonEvent> ANY = new EventType<>("ANY");
	public static final EventType<Y_ConditonEvent> CHANGED1 = new EventType<>(ANY, "CHANGED1");

	public Object value;
	
    /**
     * Creates a new instance of {@code Event} with the specified
     * event source, target and type.
     *
     * @param source the event source which sends the event
     * @param target the event target to associate with the event
     * @param eventType the event type
     */
    public Y_ConditonEvent( @NamedArg("source") Object source,
            @NamedArg("target") EventTarget target,
            @NamedArg("eventType") EventType<? extends Y_ConditonEvent> eventType) {
		super(source, target, eventType);
	}
	
    @Override
    @SuppressWarnings("unchecked")
    public EventType<? extends Y_ConditonEvent> getEventType() {
        // The cast holds because the constructor accepts only event types of this class.
        return (EventType<? extends Y_ConditonEvent>) super.getEventType();
    }
    
    /** {@inheritDoc} */
    @Override
    public Y_ConditonEvent copyFor(Object newSource, EventTarget newTarget) {
    	Y_ConditonEvent ev;
        // Event.copyFor clones this object, so the copy keeps value and the concrete class.
        ev = (Y_ConditonEvent) super.copyFor(newSource, newTarget);
        return ev;
    }
    
}
