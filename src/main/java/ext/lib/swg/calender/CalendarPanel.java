/*
 * Shows one month as a 6-by-7 grid of day buttons under a row of year and month navigation buttons
 * and a weekday header, and tells registered listeners about the selected date. A single Calendar
 * field, cal, holds the selected year, month and day. Every navigation or day click goes through
 * SymAction, changes cal, redraws the grid with setButtonsLabel and then calls
 * fireCalendarChanged. The grid colours weekends and days the Holiday object reports. Days from
 * neighbouring months get a dark gray background, which the day-click handler reads back to tell
 * which month was clicked. setStartDay chooses the weekday of the first column and rebuilds the
 * header and grid.
 */
package ext.lib.swg.calender;

import ext.base.core.BcNumberUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

// カレンダーです。
public class CalendarPanel extends JPanel
{

    /**
     * Loaded once when the class initialises; ResourceBundle.getBundle picks the variant for the
     * default locale, and getString throws MissingResourceException for an absent key, which here
     * would fail the constructor or the dayLabel initialiser.
     */
    static ResourceBundle calendarPanelBundle =
        ResourceBundle.getBundle("ex.lib.calender.CalendarPanelBundle");

   /**
    * Holds the registered listeners in registration order and is touched only inside the
    * synchronized add, remove and fire methods.
    */
   protected Vector listenerList = new Vector();

    /**
     * Adds the specified calendar changed listener to receive calendar changed events from this panel.
     * The listener is notified once immediately with the current calendar.
     */
    public synchronized void addCalendarChangedListener(CalendarChangedListener l) {
        // Vector keeps duplicates, so a listener added twice is called twice per change, and one
        // removeCalendarChangedListener call removes only its first entry.
        listenerList.addElement(l);
        l.calendarChanged(new CalendarChangedEvent(this,cal));
    }



    /**
     * Removes the specified calendar changed listener so that it no longer receives calendar changed events
     * from this panel.
     */
    public synchronized void removeCalendarChangedListener(CalendarChangedListener l) {
        listenerList.removeElement(l);
    }


    /**
     * カレンダー変更イベントを配信します
     */
    public synchronized void fireCalendarChanged() {
        int i;
        CalendarChangedListener l;

        // Each listener gets its own event object, but all carry the same cal instance, so a
        // listener that keeps or changes that Calendar sees or alters the panel's live state.
        for (i = 0; i < listenerList.size(); i++) {
         l = (CalendarChangedListener) listenerList.elementAt(i);
         l.calendarChanged(new CalendarChangedEvent(this,cal));
       }
    }

    /**
     * The steps run in a needed order: cal is assigned before initLabels because that method reads
     * the year and month from it, and initButtons must fill the buttons array before
     * setButtonsLabel colours it.
     */
    public CalendarPanel()
    {
        setLayout(new BorderLayout());
        northPanel.setPreferredSize(new Dimension(10, 60));
        northPanel.setLayout(new GridLayout(2, 1));
        northPanel.add(ctlPanel);
        northPanel.add(youbiPanel);

        leftButton1.setText(calendarPanelBundle.getString("leftButton1_label"));
        ctlPanel.add(leftButton1);
        leftButton1.setFont(new Font("DialogInput", Font.PLAIN, 10));

        leftButton2.setText(calendarPanelBundle.getString("leftButton2_label"));
        ctlPanel.add(leftButton2);
        leftButton2.setFont(new Font("DialogInput", Font.PLAIN, 10));

        rightButton2.setText(calendarPanelBundle.getString("rightButton2_label"));
        ctlPanel.add(rightButton2);
        rightButton2.setFont(new Font("DialogInput", Font.PLAIN, 10));

        rightButton1.setText(calendarPanelBundle.getString("rightButton1_label"));
        ctlPanel.add(rightButton1);
        rightButton1.setFont(new Font("DialogInput", Font.PLAIN, 10));

        labelYear.setText("1999"+calendarPanelBundle.getString("labelYear_text"));
        ctlPanel.add(labelYear);
        labelYear.setForeground(Color.white);

        labelMonth.setText("8"+calendarPanelBundle.getString("labelMonth_text"));
        ctlPanel.add(labelMonth);
        labelMonth.setForeground(Color.white);
        labelMonth.setFont(new Font("Dialog", Font.BOLD, 11));

        // One SymAction instance serves the four navigation buttons here and, through initButtons,
        // all 42 day buttons.
        lSymAction = new SymAction();
        leftButton1.addActionListener(lSymAction);
        leftButton2.addActionListener(lSymAction);
        rightButton1.addActionListener(lSymAction);
        rightButton2.addActionListener(lSymAction);


        add(northPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);

        cal = Calendar.getInstance();
        this.initLabels();
        this.initButtons(lSymAction);
        // Starts on the current date, so today's cell is highlighted.
        setButtonsLabel(cal.get(Calendar.DATE));

        setSize(240,202);
    }

    /**
     * Can run more than once: labels are created and added only while their slot is null, so a
     * later call from setStartDay only rewrites their text and colour.
     */
    public void initLabels() {

       youbiPanel.setLayout(new GridLayout(1, 7));

       // j walks Calendar day numbers from startDayOfWeek and wraps after 7, and dayLabel[j-1]
       // gives the name; with Monday (2) as the start the header reads Mon to Sat and then Sun.
       int j = startDayOfWeek;
       int x = 0;

        for (int i=0; i<7; i++) {
          if(labels[i] == null) {
            labels[i] = new JLabel();
            labels[i].setBackground(Color.orange);
            labels[i].setBounds(x, 32, dayWidth, 15);
            youbiPanel.add(labels[i]);


          }

          labels[i].setText(dayLabel[j-1]);

          // Sunday (1) and Saturday (7) are red wherever they land in the row.
          if(j == 1 || j == 7)
          {
            labels[i].setForeground(Color.red);
          }
          else
          {
            labels[i].setForeground(Color.black);
          }

          x += dayWidth;
          j++;

          if(j>7)
            j=1;
        }

        // The header labels are refreshed from cal here, replacing the texts set in the
        // constructor.
        labelYear.setText(cal.get(Calendar.YEAR) + calendarPanelBundle.getString("labelYear_text"));
        labelMonth.setText((cal.get(Calendar.MONTH) + 1) + calendarPanelBundle.getString("labelMonth_text"));
    }


    /**
     * Each call makes 42 new buttons and adds them to centerPanel in row-major order, so the grid
     * cell at row r and column c is buttons[r][c]; the constructor calls it once.
     */
    public void initButtons(SymAction lSymAction)
    {

        centerPanel.setLayout(new GridLayout(6, 7));

          int row = 0;
          int col = 0;
          int x = 0;
          int y = 47;


        for(int i=0; i<42; i++)
        {
            buttons[row][col] = new JButton();
            buttons[row][col].addActionListener(lSymAction);
            centerPanel.add(buttons[row][col]);
            x += dayWidth;

            col++;
            if(col==7)
            {
                x = 0;
                y += dayHeight;
                col = 0;

              row++;
            }

            // The loop ends after the 42nd button, when row reaches 6.
            if(row == 6)
               break;
         }
      }

    /**
     * current is the day number to highlight inside the shown month; cells outside that month are
     * never highlighted.
     */
    public void setButtonsLabel(int current)
    {
        // start is the weekday (1 = Sunday) of the shown month's 1st.
        GregorianCalendar tempCal = new GregorianCalendar(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),1);

        int start = tempCal.get(Calendar.DAY_OF_WEEK);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int j; //1日

        // j is the day number, relative to the 1st, of the top-left cell, so the 1st lands in the
        // column for its weekday. August 2024 begins on Thursday (5); with Sunday (1) first, j = 1
        // - 5 + 1 = -3 and the grid opens at July 28. With Monday (2) first and a month starting
        // on Sunday (1), the else branch gives j = 2 - 1 - 6 = -5, which puts the 1st in the last
        // column.
        if(startDayOfWeek <= start)
        {
            j = startDayOfWeek - start + 1;
         }
        else {

            j = startDayOfWeek - start - 6;
        }

        int row = 0;
        int col = 0;
        // 日曜の祝日の翌日を休日として表示するためのフラグ
        boolean nextFlg = false;
        // nextFlg carries from cell to cell across rows. It is set after a Sunday that
        // checkHoliday reports, makes the following Monday take the holiday colour, and is cleared
        // on that Monday because it is not a Sunday.
        for(int i=0; i<42; i++)
        {
            // GregorianCalendar is lenient by default, so a j of 0 or less, or past the month's
            // length, rolls into the previous or next month; the month comparison below catches
            // those cells.
            tempCal = new GregorianCalendar(year,month,j);
            // Cells outside the shown month get a darkGray background, which
            // buttons_ActionPerformed uses to tell them apart from in-month days.
            if(month != tempCal.get(Calendar.MONTH))
            {
                //指定日のある月の範囲外
                buttons[row][col].setBackground(Color.darkGray);

                if(tempCal.get(Calendar.DAY_OF_WEEK) == 1 ||
                   tempCal.get(Calendar.DAY_OF_WEEK) == 7 ||
                   nextFlg || holidayManager.checkHoliday(tempCal) )
                {
                   buttons[row][col].setForeground(new Color(128,0,0));
                   if(tempCal.get(Calendar.DAY_OF_WEEK) == 1
                      && holidayManager.checkHoliday(tempCal))
                      nextFlg = true;
                   else
                      nextFlg = false;
                }
                else
                {
                    buttons[row][col].setForeground(new Color(128,128,128));
                }
            }
            else
            {
                //指定日のある月の範囲内
                buttons[row][col].setBackground(Color.lightGray);

                if(tempCal.get(Calendar.DAY_OF_WEEK) == 1 ||
                   tempCal.get(Calendar.DAY_OF_WEEK) == 7 ||
                   nextFlg || holidayManager.checkHoliday(tempCal) )
                {
                   buttons[row][col].setForeground(Color.red);
                   if(tempCal.get(Calendar.DAY_OF_WEEK) == 1
                      && holidayManager.checkHoliday(tempCal))
                      nextFlg = true;
                   else
                      nextFlg = false;
                }
                else
                {
                    buttons[row][col].setForeground(Color.black);
                }

                // Only the in-month cell whose day equals current turns pink, and that overrides
                // the light gray set above.
                if(tempCal.get(Calendar.DATE) == current)
                {
                    //指定日
                    buttons[row][col].setBackground(Color.pink);
                }

            }

            //物理的な表示場所の制御

            buttons[row][col].setText(Integer.toString(tempCal.get(Calendar.DATE)));


            col++;
            if(col==7)
            {
                row++;
                col = 0;
            }
            if(row == 6)
               break;

            // j advances after the row check, one day per cell.
            j++;
         }

    }



    JButton leftButton1 = new JButton();
    JButton leftButton2 = new JButton();
    JButton rightButton2 = new JButton();
    JButton rightButton1 = new JButton();
    JLabel labelYear = new JLabel();
    JLabel labelMonth = new JLabel();
    JPanel northPanel = new JPanel();
    JPanel ctlPanel = new JPanel();
    JPanel youbiPanel = new JPanel();
    JPanel centerPanel = new JPanel();

    int ctlWidth = 48;
    int dayWidth = 54;
    int dayHeight = 26;

    protected Calendar cal;
    protected JLabel[] labels = new JLabel[7];

    /**
     * The weekday names must stay in Sunday-to-Saturday order, because initLabels indexes them by
     * Calendar day number minus 1.
     */
    protected String[] dayLabel =
    {
        calendarPanelBundle.getString("protected_String_dayLabel______calendarPanelBundle_getString"),
        calendarPanelBundle.getString("protected_String_dayLabel______calendarPanelBundle_getString_1"),
        calendarPanelBundle.getString("protected_String_dayLabel______calendarPanelBundle_getString_2"),
        calendarPanelBundle.getString("protected_String_dayLabel______calendarPanelBundle_getString_3"),
        calendarPanelBundle.getString("protected_String_dayLabel______calendarPanelBundle_getString_4"),
        calendarPanelBundle.getString("protected_String_dayLabel______calendarPanelBundle_getString_5"),
        calendarPanelBundle.getString("protected_String_dayLabel______calendarPanelBundle_getString_6")
    };

    /**
     * Indexed [row][column], 6 rows by 7 columns; initButtons fills it and setButtonsLabel
     * relabels it.
     */
    protected JButton[][] buttons = new JButton[6][7];

    /**
     * Routes every button event of the panel and then notifies listeners, even when the click left
     * the date unchanged.
     */
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // 左側のボタンで前へ、右側のボタンで次へ移動する
            Object object = event.getSource();
            // The handler names are crossed relative to the buttons. leftButton1 runs
            // rightButton1_ActionPerformed, which goes back a year, and leftButton2 runs
            // rightButton2_ActionPerformed, which goes back a month. The right buttons run the
            // left handlers and go forward. Any other source is taken to be a day button.
            if (object == leftButton1)
                rightButton1_ActionPerformed(event);
            else if (object == leftButton2)
                rightButton2_ActionPerformed(event);
            else if (object == rightButton1)
                leftButton1_ActionPerformed(event);
            else if (object == rightButton2)
                leftButton2_ActionPerformed(event);
            else
            	buttons_ActionPerformed(event);

            CalendarPanel.this.fireCalendarChanged();
        }
    }

    /** 日を移動先の月末までに収めて年月を設定する */
    private void setYearMonth(int year, int month)
    {
        int date = cal.get(Calendar.DATE);
        // The day is set to 1 before the month change so the old day cannot roll over; moving from
        // January 31 to February 2024 gives min(31, 29) = 29 rather than a date in March.
        cal.set(year,month,1);
        cal.set(Calendar.DATE,Math.min(date,cal.getActualMaximum(Calendar.DATE)));
    }

    /**
     * Moves back one month, wrapping January (0) to December (11) of the year before; setYearMonth
     * clamps the kept day, then the grid and both labels are redrawn.
     */
    void rightButton2_ActionPerformed(java.awt.event.ActionEvent event)
    {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH)-1;
        if(month<0)
        {
            month = 11;
            year--;
        }
        setYearMonth(year,month);
        this.setButtonsLabel(cal.get(Calendar.DATE));
        labelYear.setText(cal.get(Calendar.YEAR)
                          + calendarPanelBundle.getString("labelYear_text"));
        labelMonth.setText((cal.get(Calendar.MONTH)+1)
                           + calendarPanelBundle.getString("labelMonth_text"));

    }

    /**
     * Moves back one year in the same month, so only the year label changes; February 29 becomes
     * February 28 through setYearMonth.
     */
    void rightButton1_ActionPerformed(ActionEvent event)
    {
        int year = cal.get(Calendar.YEAR)-1;
        int month = cal.get(Calendar.MONTH);

        setYearMonth(year,month);
        this.setButtonsLabel(cal.get(Calendar.DATE));
        labelYear.setText(cal.get(Calendar.YEAR)
                          + calendarPanelBundle.getString("labelYear_text"));
    }

    /**
     * Moves forward one month, wrapping December (11) to January (0) of the next year.
     */
    void leftButton2_ActionPerformed(ActionEvent event)
    {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH)+1;
        if(month>11)
        {
            month = 0;
            year++;
        }
        setYearMonth(year,month);
        this.setButtonsLabel(cal.get(Calendar.DATE));
        labelYear.setText(cal.get(Calendar.YEAR)
                          + calendarPanelBundle.getString("labelYear_text"));
        labelMonth.setText((cal.get(Calendar.MONTH)+1)
                           + calendarPanelBundle.getString("labelMonth_text"));
    }

    /**
     * Moves forward one year in the same month, so the month label needs no update.
     */
    void leftButton1_ActionPerformed(java.awt.event.ActionEvent event)
    {
        int year = cal.get(Calendar.YEAR)+1;
        int month = cal.get(Calendar.MONTH);

        setYearMonth(year,month);
        this.setButtonsLabel(cal.get(Calendar.DATE));
        labelYear.setText(cal.get(Calendar.YEAR)
                          + calendarPanelBundle.getString("labelYear_text"));
    }

    /**
     * The clicked button's text is its day number; a darkGray background means it belongs to a
     * neighbouring month, and the number decides which one.
     */
    void buttons_ActionPerformed(ActionEvent event)
    {
        JButton tempButton = (JButton) event.getSource();

        if(tempButton.getBackground().equals(Color.darkGray))
        {
           //最前表示の月以外

           int month = cal.get(Calendar.MONTH);

           // At most 14 cells follow the month and at most 6 precede it, so trailing days run from
           // 1 to 14 and leading days are at least 23; a number below 15 therefore means the next
           // month.
           if(BcNumberUtil.parseInteger(tempButton.getText()).intValue()<15)
           {
             //月を進める（日にちが15日より前）
              month++;
              if(month==12)
              {
                 month = 0;
                 // The year is changed on cal while the month stays in a local, so going from
                 // December to January also advances the year.
                 cal.set(Calendar.YEAR,cal.get(Calendar.YEAR)+1);
              }
           }
           else
           {
             //月を戻す（日にちが15日以降）
             month--;
             if(month < 0)
             {
                month = 11;
                cal.set(Calendar.YEAR,cal.get(Calendar.YEAR)-1);
             }
           }

           // Month and day are set one after the other with no get between them, and Calendar
           // resolves set fields lazily, so they take effect together and the old day cannot
           // overflow the new month.
           cal.set(Calendar.MONTH,month);
           cal.set(Calendar.DATE,BcNumberUtil.parseInteger(tempButton.getText()).intValue());
           setButtonsLabel(BcNumberUtil.parseInteger(tempButton.getText()).intValue());
           labelYear.setText(cal.get(Calendar.YEAR)
                          + calendarPanelBundle.getString("labelYear_text"));
           labelMonth.setText((cal.get(Calendar.MONTH)+1)
                           + calendarPanelBundle.getString("labelMonth_text"));
        }
        else
        {
           // A click inside the shown month only changes the day, so the year and month labels
           // stay as they are.
           cal.set(Calendar.DATE,BcNumberUtil.parseInteger(tempButton.getText()).intValue());
           setButtonsLabel(BcNumberUtil.parseInteger(tempButton.getText()).intValue());
        }
    }

     SymAction lSymAction;

    /**
     * Defaults to JapanHoliday; setHolidayManager does not redraw, so a new manager takes effect
     * at the next grid redraw.
     */
    Holiday holidayManager = new JapanHoliday();
    public void setHolidayManager(Holiday manager)
    {
      holidayManager = manager;
    }

    public Holiday getHolidayManager()
    {
      return holidayManager;
    }

    /**
     * Maps a weekday name (see the constants below) to Calendar's 1 (Sunday) to 7 (Saturday) and
     * rebuilds the header and grid without notifying listeners. An unmatched name keeps the
     * previous startDayOfWeek but is still stored in startDay, and a null name throws
     * NullPointerException.
     */
    public void setStartDay(String startDay)
    {
       this.startDay = startDay;

       if(startDay.equals("SUNDAY"))
       {
         startDayOfWeek = 1;
       }
       else if(startDay.equals("MONDAY"))
       {
          startDayOfWeek = 2;
       }
       else if(startDay.equals("TUESDAY"))
       {
          startDayOfWeek = 3;
       }
       else if(startDay.equals("WEDNESDAY"))
       {
          startDayOfWeek = 4;
       }
       else if(startDay.equals("THURSDAY"))
       {
          startDayOfWeek = 5;
       }
       else if(startDay.equals("FRIDAY"))
       {
          startDayOfWeek = 6;
       }
       else if(startDay.equals("SATURDAY"))
       {
          startDayOfWeek = 7;
       }

       System.out.println("getStartDay Call");
       this.initLabels();
       this.setButtonsLabel(cal.get(Calendar.DATE));
    }

    public String getStartDay()
    {
      return startDay;
    }

    /**
     * Calendar day number, from 1 (Sunday) to 7 (Saturday), of the first grid column; initLabels
     * and setButtonsLabel rely on this range.
     */
    protected int startDayOfWeek = Calendar.SUNDAY;
    protected String startDay = "SUNDAY";

    public final static String SUNDAY = "SUNDAY";
    public final static String MONDAY = "MONDAY";
    public final static String TUESDAY = "TUESDAY";
    public final static String WEDNESDAY = "WEDNESDAY";
    public final static String THURSDAY = "THURSDAY";
    public final static String FRIDAY = "FRIDAY";
    public final static String SATURDAY = "SATURDAY";
}
