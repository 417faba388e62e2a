/*
 * Combines a date field and a time field in one panel and shows one or both, depending on a mode
 * code. setComponent lays the shown fields out left to right and sizes the panel to fit them.
 * Values go to both fields together and are read back as one Calendar. Each inner field reports a
 * changed value to the dateUpdated or timeUpdated hook.
 */
package ext.lib.swg;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcCompareUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Calendar;

public class SwgDateTimeField extends SwgPanel {

	private static final long serialVersionUID = 7746080389444141611L;

	public static final int DATE = 1;
	public static final int DATE_TIME = 2;
	public static final int TIME = 3;
	public static final int YEAR_MONTH = 11;
	/**
	 * Decides which fields setComponent places. It is set only through setMode, so the layout is
	 * redone on each change.
	 */
	private int mode;
	public SwgDateField dateField;
	public SwgTimeField timeField;

	public SwgDateTimeField() throws Exception {
		this(DATE_TIME);
	}

	public SwgDateTimeField(int mode) throws Exception {
		super();
		this.dateField = this.createDateField(mode);
		this.timeField = this.createTimeField(mode);
		this.setMode(mode);
	}

	public void clear() {
		this.dateField.setText(null);
		this.timeField.setText(null);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
		this.setComponent();
	}

	/**
	 * The fields are still null during the superclass constructor, so a font set that early only
	 * reaches the panel itself. Layout is redone once both fields exist.
	 */
	public void setFont(Font font) {
		super.setFont(font);
		if (this.dateField != null) {
			this.dateField.setFont(font);
			this.timeField.setFont(font);
			this.setComponent();
		}
	}

	/**
	 * Width example: in DATE_TIME mode, a 80px date field and a 50px time field give xPos =
	 * 80+1+50+1 = 132. The height always comes from the date field, even in TIME mode.
	 */
	protected void setComponent() {
		int xPos = 0;
		int hDiff = 1;
		if (mode == DATE || mode == DATE_TIME || mode == YEAR_MONTH) {
			SwgUtil.setLocation(this, this.dateField, xPos, 0.0);
			// The double width is narrowed back to int by the compound assignment.
			xPos += this.dateField.getPreferredSize().getWidth() + hDiff;
		}
		if (mode == TIME || mode == DATE_TIME) {
			SwgUtil.setLocation(this, this.timeField, xPos, 0.0);
			xPos += this.timeField.getPreferredSize().getWidth() + hDiff;
		}
		this.setPreferredSize(new Dimension(xPos, this.dateField
				.getPreferredSize().height));
	}

	/**
	 * An unparsable or null value leaves both fields unchanged instead of clearing them, because
	 * the parse exception is swallowed.
	 */
	public void setText(String value) throws Exception {
		Calendar calendar = null;
		try {
			calendar = BcTimeUtil.toCalendar(value);
		} catch (Exception e) {
		}
		if (calendar != null) {
			this.dateField.setCalendar(calendar);
			this.timeField.setCalendar(calendar);
		}
	}

	public void setEnabled(boolean isEnabled) {
		this.dateField.setEnabled(isEnabled);
		this.timeField.setEnabled(isEnabled);
	}

	public void setEditable(boolean isEditable) {
		this.dateField.setEditable(isEditable);
		this.timeField.setEditable(isEditable);
	}

	/**
	 * A null date yields null. A null time returns the date calendar without a time merged in.
	 * Otherwise BcTimeUtil.copyTimeField merges the two calendars before the date calendar is
	 * returned.
	 */
	public Calendar getCalendar() {
		Calendar dateCalendar = this.dateField.getCalendar();
		Calendar timeCalendar = this.timeField.getCalendar();
		if (dateCalendar != null && timeCalendar != null)
			BcTimeUtil.copyTimeField(timeCalendar, dateCalendar);
		return dateCalendar;
	}

	public void setCalendar(Calendar calendar) throws Exception {
		this.dateField.setCalendar(calendar);
		this.timeField.setCalendar(calendar);
	}

	/**
	 * Each part is handled on its own, so a null date with a non-null time still sets the time.
	 * The time is written onto a freshly created calendar through BcTimeUtil.setTimeField.
	 */
	public void setCalendar(Integer yyyyMMdd, Short HHmm) throws Exception {
		if (yyyyMMdd == null)
			this.dateField.setCalendar(null);
		else
			this.dateField.setCalendar(BcTimeUtil.toCalendar(yyyyMMdd));
		if (HHmm == null)
			this.timeField.setCalendar(null);
		else {
			Calendar calendar = BcTimeUtil.createCalendar();
			BcTimeUtil.setTimeField(calendar, HHmm);
			this.timeField.setCalendar(calendar);
		}
	}

	/**
	 * This runs from the constructor before setMode, so an override in a subclass runs before that
	 * subclass's own fields are initialised. YEAR_MONTH gets the "yyyy/MM" format; every other
	 * mode uses the default one.
	 */
	public SwgDateField createDateField(int mode) throws Exception {
		SwgDateField dateField = null;
		if (mode == YEAR_MONTH)
			dateField = new InnerDateField(mode, "yyyy/MM");
		else
			dateField = new InnerDateField();
		return dateField;
	}

	public SwgTimeField createTimeField(int mode) throws Exception {
		return new InnerTimeField();
	}

	/**
	 * An empty hook that InnerDateField calls when setText changes its calendar. Subclasses
	 * override it to react.
	 */
	public void dateUpdated(Calendar oldCalendar, Calendar newCalendar) {
	}

	public void timeUpdated(Calendar oldCalendar, Calendar newCalendar) {
	}

	class InnerDateField extends SwgDateField {

		public InnerDateField(int mode, String dateFormat) throws Exception {
			super(mode, dateFormat);
		}

		public InnerDateField() throws Exception {
		}

		/**
		 * The calendar is captured before super.setText so the old and new values can be compared.
		 * The hook fires only when BcTimeUtil.compare reports them unequal.
		 */
		public void setText(String value) {
			Calendar preCalendar = this.getCalendar();
			super.setText(value);
			if (BcTimeUtil.compare(preCalendar, this.getCalendar()) != BcCompareUtil.Comparison.equals.value)
				SwgDateTimeField.this.dateUpdated(preCalendar, this
						.getCalendar());
		}
	}

	class InnerTimeField extends SwgTimeField {

		public InnerTimeField() throws Exception {
		}

		public void setText(String value) {
			Calendar preCalendar = this.getCalendar();
			super.setText(value);
			if (BcTimeUtil.compare(preCalendar, this.getCalendar()) != BcCompareUtil.Comparison.equals.value)
				SwgDateTimeField.this.timeUpdated(preCalendar, this
						.getCalendar());
		}
	}
}
