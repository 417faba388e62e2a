/*
 * Base for holiday calendars: subclasses decide holidays and anniversaries, and this class
 * supplies equinox tests that compare a day with an approximate equinox date for the year.
 */
package ext.lib.swg.calender;

import java.math.BigDecimal;
import java.util.Calendar;

public abstract class Holiday
{
   public abstract boolean checkHoliday(Calendar today);
   public abstract boolean checkAnniversary(Calendar today);

   /**
    * month is 0-based as in Calendar, so 2 is March. The formula is computed as a double with
    * integer division in the leap term, and BigDecimal.intValue truncates the result. For 2024:
    * 20.8431 + 0.242194 * 44 - 44 / 4 = 20.4996, giving March 20.
    */
   public boolean checkVernalEquinoxDay(int year, int month, int day)
   {
     if(month != 2) return false;
     BigDecimal localVernal;
     if (1900 <= year && year <= 1979)
       localVernal = new java.math.BigDecimal(20.8357 + (0.242194 * (year - 1980)) - ((year - 1983) / 4));
     else if(2100 <= year &&  year <= 2150)
       localVernal = new java.math.BigDecimal(21.851 + (0.242194 * (year - 1980)) - ((year - 1980) / 4));
     else
       localVernal = new java.math.BigDecimal(20.8431 + (0.242194 * (year - 1980)) - ((year - 1980) / 4));

     if(day == localVernal.intValue())
       return true;
     else
       return false;
   }


   /**
    * Same scheme for September (8); for 2024, 23.2488 + 10.6565 - 11 = 22.9053, giving September
    * 22.
    */
   public boolean checkAutumnalEquinoxDay(int year, int month, int day)
   {
     if(month != 8) return false;
     BigDecimal localAutumnal;
     if (1900 <= year && year <= 1979)
        localAutumnal = new java.math.BigDecimal(23.2588 + (0.242194 * (year - 1980)) - ((year - 1983) / 4));
      else if(2100 <= year &&  year <= 2150)
        localAutumnal = new java.math.BigDecimal(24.2488 + (0.242194 * (year - 1980)) - ((year - 1980) / 4));
      else
         localAutumnal = new java.math.BigDecimal(23.2488 + (0.242194 * (year - 1980)) - ((year - 1980) / 4));


     if(day == localAutumnal.intValue())
       return true;
     else
       return false;
   }

}
