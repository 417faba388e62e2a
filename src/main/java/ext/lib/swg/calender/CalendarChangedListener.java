package ext.lib.swg.calender;

import java.util.EventListener;

/**
 * Also called once when a listener registers, with the current calendar, before any change
 * happens.
 */
public interface CalendarChangedListener extends EventListener {

//
// Invoked when the calendar of the panel has changed.
//
    public abstract void calendarChanged(final CalendarChangedEvent e);
}
