/*
 * Gives Japanese texts for the same keys as CalendarPanelBundle; ResourceBundle.getBundle selects
 * it for a ja_JP locale and falls back to the base bundle for any key absent here.
 */
package ext.lib.swg.calender;

import java.util.ListResourceBundle;

public class CalendarPanelBundle_ja_JP extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * The year and month suffixes are appended straight after the number, with no space, when the
   * header labels are built.
   */
  static final Object[][] contents =
  {
    {"leftButton1_label","<<"},
    {"leftButton2_label","<"},
    {"rightButton2_label",">"},
    {"rightButton1_label",">>"},
    {"labelYear_text","年"},
    {"labelMonth_text","月"},
    {"protected_String_dayLabel______calendarPanelBundle_getString","日"},
    {"protected_String_dayLabel______calendarPanelBundle_getString_1","月"},
    {"protected_String_dayLabel______calendarPanelBundle_getString_2","火"},
    {"protected_String_dayLabel______calendarPanelBundle_getString_3","水"},
    {"protected_String_dayLabel______calendarPanelBundle_getString_4","木"},
    {"protected_String_dayLabel______calendarPanelBundle_getString_5","金"},
    {"protected_String_dayLabel______calendarPanelBundle_getString_6","土"}
  };
}
