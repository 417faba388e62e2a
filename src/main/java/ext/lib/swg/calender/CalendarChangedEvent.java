/*
 * Carries the Calendar that a CalendarPanel reports on each change, with the panel given as the
 * event source.
 */
package ext.lib.swg.calender;

import java.util.Calendar;
import java.util.EventObject;

// カレンダーの変更を表します。
public class CalendarChangedEvent extends EventObject {

  public CalendarChangedEvent(Object source, Calendar cal) {
      super(source);
      this.calendar = cal;
  }

  public Calendar getCalendar() {
    return calendar;
  }

  private Calendar calendar;

}
