/*
 * Shows a date range as a start field, a "～" label and an end field, placed in one row at absolute
 * positions. The constructor stores the mode, builds both fields through the overridable create
 * methods and then lays them out, and setFont repeats the layout whenever the font changes.
 * Enabled and editable state are passed on to the child fields. getCalendars reads both fields
 * and, in YEAR_MONTH mode, adjusts them to month boundaries.
 */
package ext.lib.swg;

import ext.base.core.BcTimeUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Calendar;

import javax.swing.JLabel;

public class SwgPeriodPanel extends SwgPanel {
	private static final long serialVersionUID = -2377116656800705372L;
		
	public SwgDateTimeField dateTimeField1;
	public SwgDateTimeField dateTimeField2;
	
	//~
	protected SwgLabel waveLabel = new SwgLabel("～", JLabel.CENTER);
	/**
	 * Passed to both date fields; it is assigned before they are built so that createStartField
	 * and createEndField can read it.
	 */
	private int mode;

	public SwgPeriodPanel(int mode) throws Exception {
		this.mode = mode;
		dateTimeField1 = createStartField();
		dateTimeField2 = createEndField();
		setComponent();
	}
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		
		// The fields are still null while the superclass constructor runs, so forwarding and
		// relayout are skipped until this constructor has assigned them.
		if(dateTimeField1 != null) {
			dateTimeField1.setFont(font);
			dateTimeField2.setFont(font);
			waveLabel.setFont(font);
			setComponent();
		}
	}
	public int getMode() {
		return mode;
	}
	public void setComponent() {
		
		dateTimeField1.setComponent();
		dateTimeField2.setComponent();
		
		Dimension dim = SwgUtil.getTextFieldSize(getFont());
		int colDiff = SwgUtil.getColDiff(getFont());
		int x = 0;
		
		SwgUtil.setLocation(this, dateTimeField1, x, 0 , (int)dateTimeField1.getPreferredSize().getWidth(), dim.height);
		// x advances by each width plus colDiff; e.g. widths 100, 20, 100 with colDiff 5 place the
		// parts at 0, 105 and 130 and give a preferred width of 235, trailing gap included.
		x += dateTimeField1.getPreferredSize().getWidth() + colDiff;
		SwgUtil.setLocation(this, waveLabel, x, 0 , (int)waveLabel.getPreferredSize().getWidth(), dim.height);
		x += waveLabel.getPreferredSize().getWidth() + colDiff;
		SwgUtil.setLocation(this, dateTimeField2, x, 0 , (int)dateTimeField2.getPreferredSize().getWidth(), dim.height);
		x += dateTimeField2.getPreferredSize().getWidth() + colDiff;
		
		setPreferredSize(new Dimension(x, dim.height));
	}
	public void setEnabled(boolean isEnabled) {
		dateTimeField1.setEnabled(isEnabled);
		dateTimeField2.setEnabled(isEnabled);
		waveLabel.setEnabled(isEnabled);
	}
	public void setEditable(boolean isEditable) {
		dateTimeField1.setEditable(isEditable);
		dateTimeField2.setEditable(isEditable);
	}
	/**
	 * An entry is null when its field returns null; in YEAR_MONTH mode a non-null start is passed
	 * to setMonthStart and a non-null end to setMonthEnd before being returned.
	 */
	public Calendar[] getCalendars() {
		Calendar calendar1 = dateTimeField1.getCalendar();
		Calendar calendar2 = dateTimeField2.getCalendar();
		if(mode == SwgDateTimeField.YEAR_MONTH) {
			if(calendar1 != null) {
				BcTimeUtil.setMonthStart(calendar1);
			}
			if(calendar2 != null) {
				BcTimeUtil.setMonthEnd(calendar2);
			}
		}
		Calendar[] calendars = new Calendar[2];
		calendars[0] = calendar1;
		calendars[1] = calendar2;
		return calendars;
	}
	public SwgDateTimeField createStartField() throws Exception {
		return new SwgDateTimeField(mode);
	}
	public SwgDateTimeField createEndField() throws Exception {
		return new SwgDateTimeField(mode);
	}

}
