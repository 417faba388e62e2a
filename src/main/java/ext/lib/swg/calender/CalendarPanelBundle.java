/*
 * Supplies the base-locale texts that CalendarPanel looks up by key: labels for the four
 * navigation buttons, the suffixes appended to the year and month numbers, and the weekday names.
 */
package ext.lib.swg.calender;

import java.util.ListResourceBundle;

public class CalendarPanelBundle extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * The weekday key without a suffix and those with suffixes 1 to 6 give Sunday to Saturday, the
   * order dayLabel expects.
   */
  static final Object[][] contents =
  {
    {"leftButton1_label","<<"},
    {"leftButton2_label","<"},
    {"rightButton2_label",">"},
    {"rightButton1_label",">>"},
    {"labelYear_text","Year"},
    {"labelMonth_text","Month"},
    {"protected_String_dayLabel______calendarPanelBundle_getString","Sun"},
    {"protected_String_dayLabel______calendarPanelBundle_getString_1","Mon"},
    {"protected_String_dayLabel______calendarPanelBundle_getString_2","Tue"},
    {"protected_String_dayLabel______calendarPanelBundle_getString_3","Wed"},
    {"protected_String_dayLabel______calendarPanelBundle_getString_4","THU"},
    {"protected_String_dayLabel______calendarPanelBundle_getString_5","FRI"},
    {"protected_String_dayLabel______calendarPanelBundle_getString_6","SAT"}
  };
}
