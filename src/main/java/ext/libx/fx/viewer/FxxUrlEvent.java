/*
 * A JavaFX event carrying a URL-related payload, with SELECTED and EXE as subtypes of ANY so that
 * handlers can filter on either one or on both.
 */
package ext.libx.fx.viewer;

import javafx.beans.NamedArg;
import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

public class FxxUrlEvent<T> extends Event
{

    private static final long serialVersionUID = 6974697976749611635L;

    public static final EventType<FxxUrlEvent> ANY = new EventType("ANY");

    public static final EventType<FxxUrlEvent> SELECTED = new EventType(ANY, "SELECTED");

    public static final EventType<FxxUrlEvent> EXE = new EventType(ANY, "EXE");

    /**
     * An untyped payload; the desktop pane's handler casts it to FxxContent.
     */
    public Object value;

    public FxxUrlEvent(@NamedArg( "source" ) Object source, @NamedArg( "target" ) EventTarget target, @NamedArg( "eventType" ) EventType<? extends FxxUrlEvent> eventType) {
        super(source, target, eventType);
    }

    @Override
    public EventType<? extends FxxUrlEvent> getEventType() {
        return (EventType<? extends FxxUrlEvent>)super.getEventType();
    }

    @Override
    public FxxUrlEvent copyFor(Object newSource, EventTarget newTarget) {
        // Event.copyFor clones the event, so value carries over to the copy made during dispatch.
        FxxUrlEvent ev = (FxxUrlEvent) super.copyFor(newSource, newTarget);
        return ev;
    }
}
