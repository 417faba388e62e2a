/*
 * Decides Japanese public holidays for a given Calendar from fixed dates per month, the equinox
 * tests inherited from Holiday, and the second Monday of January and October from 2000 on. Before
 * 2000 those two holidays fall on January 15 and October 10. Months without a case, such as June
 * and August, have no holiday. CalendarPanel calls checkHoliday for every grid cell.
 */
package ext.lib.swg.calender;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class JapanHoliday extends Holiday {

  public boolean checkHoliday(Calendar today)
  {
     int year = today.get(Calendar.YEAR);
     int month = today.get(Calendar.MONTH);
     int day = today.get(Calendar.DATE);

     int mm;

     // month is Calendar's 0-based value; any case that does not return breaks out to the final
     // false.
     switch(month)
     {
       //１月
       case Calendar.JANUARY : if(day == 1) return true;
                               if(year<2000)
                               {
                                 if(day == 15) return true;
                               }
                               else
                               {
                                 // The second Monday is found as the Monday in the week number
                                 // that getSecondMonday returns. This relies on today's
                                 // WEEK_OF_MONTH counting weeks from Sunday, with the week holding
                                 // the 1st as week 1.
                                 mm = this.getSecondMonday(today);
                                 if(today.get(Calendar.WEEK_OF_MONTH)==mm)
                                 {
                                    if(today.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY)
                                      return true;
                                 }
                               }
                               break;
       //2月
       case Calendar.FEBRUARY : if(day == 11) return true;
                                break;
       //3月
       case Calendar.MARCH :    return checkVernalEquinoxDay(year,month,day);
       //4月
       case Calendar.APRIL :    if(day == 29) return true;
                                break;
       //5月
       case Calendar.MAY :      if(day == 3 || day == 4 || day == 5 ) return true;
                                break;

       //7月
       case Calendar.JULY :     if(day == 20) return true;
                                break;


       //9月
       case Calendar.SEPTEMBER: if(day == 15) return true;
                                // September 15 is checked first; otherwise the autumnal equinox
                                // test decides.
                                if(checkAutumnalEquinoxDay(year,month,day)) return true;
                                break;


       //10月
       case Calendar.OCTOBER:  if(year<2000)
                               {
                                 if(day == 10) return true;
                               }
                               else
                               {
                                 mm = this.getSecondMonday(today);
                                 if(today.get(Calendar.WEEK_OF_MONTH)==mm)
                                 {
                                    if(today.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY)
                                      return true;
                                 }
                               }
                               break;

       //11月
       case Calendar.NOVEMBER: if(day == 3 || day == 23) return true;
                               break;
       //12月
       case Calendar.DECEMBER: if(day == 23) return true;
                               break;

     }

     return false;
  }

  public boolean checkAnniversary(Calendar today)
  {
     // No anniversaries are defined, so this is always false.
     return false;
  }


  // 第2月曜日が含まれる月内の週番号を返す
  public int getSecondMonday(Calendar cal)
  {
     GregorianCalendar tempCal = new GregorianCalendar(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),1);
     int startDayOfWeek = tempCal.get(Calendar.DAY_OF_WEEK);

     // If the 1st is a Sunday or Monday, the second Monday is in week 2; otherwise the first
     // Monday falls in week 2 and the second in week 3. January 2024 starts on a Monday, so the
     // result is 2 and January 8 matches.
     if(startDayOfWeek<=Calendar.MONDAY)
       return 2;
     else
       return 3;
  }

}
