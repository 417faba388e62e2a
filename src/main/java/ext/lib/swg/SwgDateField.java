/*
 * A text field that parses any text set on it against a date format, redisplays it normalised and
 * keeps the parsed Calendar alongside the text. Setting text, losing focus and the popup's 今日 item
 * all go through setText, which empties both the field and the Calendar when parsing fails.
 * Changing the format re-renders the held date and resizes the field to fit the format.
 */
package ext.lib.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Calendar;

/** 日付の入力を補助するテキストフィールドコントロール */
public class SwgDateField extends SwgTextField
{
	// フィールド
	private static final long serialVersionUID = -4385529103851750290L;
	/** 入力モード（SwgDateTimeField.DATE, SwgDateTimeField.YEAR_MONTH） */
	protected int mode;
	protected String format;
	/**
	 * Last successfully parsed date; null when the text is empty, the format is empty or parsing
	 * failed.
	 */
	protected Calendar calendar;
	protected SwgMenuItem menu_setToday;

//##### コンストラクタ ##########################################################
	/**
	 * 日付の入力を補助するテキストフィールドコントロール
	 * @param mode			入力モード（SwgDateTimeField.DATE, SwgDateTimeField.YEAR_MONTH）
	 * @param dateFormat	日付のフォーマット文字列（変数はyyyy,MM,dd）
	 * @throws Exception
	 */
	public SwgDateField(int mode, String dateFormat) throws Exception
	{ super(); this.mode = mode; setFormat(dateFormat); }

	/**
	 * 日付の入力を補助するテキストフィールドコントロール
	 * @throws Exception
	 */
	public SwgDateField() throws Exception
	{ this(SwgDateTimeField.DATE, "yyyy/MM/dd"); }

//##### 変数の初期化 ############################################################
	/** 各種コントロールの値・変数値初期化 */
	protected void init() throws Exception
	{
		super.init();
		// ポップアップメニュー
		menu_setToday = new SwgMenuItem("今日");

		popupMenu.addSeparator();
		menu_setToday.addActionListener(actionListener);
		popupMenu.add(menu_setToday);

		setImeMode(SwgInputMethodEditor.IME_OFF);
	}

//##### getter / setter #########################################################
	/** 日付書式 */
	public String getFormat() { return format; }
	/** 日付書式：yyyy/MM/dd */
	public void setFormat(String format) throws Exception
	{
		this.format = format;
		setToolTipText(format + " の形式で入力して下さい。");
		// Re-renders the held date in the new format. This is skipped while no date is held.
		if (calendar != null) setCalendar(calendar);
		// Passing the current font back through setFont recomputes the preferred width for the new
		// format.
		setFont(getFont());
	}

	/** 最上位のバインド変数の親クラスからのメソッドをオーバはロード */
	public void actionPerformed2(ActionEvent ev) throws Exception
	{
		super.actionPerformed2(ev);

		// Today is formatted in the current format and then reparsed by setText like any typed
		// value.
		if (ev.getSource() == menu_setToday) setText(BcTimeUtil.toString(BcTimeUtil.createCalendar(), getFormat()));
	}
	/** 入力された日付が正しいか判定し、表示形式にして表示。正しくなければ空にする */
	public void setText(String text)
	{
		// Empty text or an empty format bypasses parsing, and the text is shown exactly as given.
		if (BcStringUtil.isEmpty(text) || BcStringUtil.isEmpty(getFormat()))
		{
			calendar = null;
			super.setText(text);
			return;
		}
		try
		{
			// Parsing and then formatting normalises the display. Any exception from either step
			// leaves both the field and the Calendar empty.
			calendar = BcTimeUtil.toCalendar(text, getFormat());
			super.setText(BcTimeUtil.toString(calendar, getFormat()));
		}
		catch (Exception ex) { calendar = null; super.setText(""); }
	}
	/** TextFiledクラスからのフォーカスイベント割り振り：フォーカス失時処理 */
	public void focusEvent(FocusEvent ev)
	{
		super.focusEvent(ev);
		switch (ev.getID())
		{
			case FocusEvent.FOCUS_LOST:      if (! popupFlag) setText(getText());//ポップアップ右クリックでは全選択状態にするので確認処理しない
		}
	}
	/** 親クラスからのメソッドをオーバーロード */
	public void setFont(Font font)
	{
		super.setFont(font);
		if (BcStringUtil.isEmpty(getFormat()) == false)
		{
			// The width is sized for the format plus one extra character, so yyyy/MM/dd gives room
			// for eleven characters.
			Dimension dim = SwgUtil.getTextFieldSize(getFont(), getFormat() + "A");
			setPreferredSize(dim);
		}
	}
	/** 親クラスからのメソッドをオーバーロード */
	public void setPopupMenuAttribute()
	{
		// The today item is usable only when the field is both enabled and editable.
		menu_setToday.setEnabled(isEnabled() && isEditable());

		super.setPopupMenuAttribute();
	}

	public Calendar getCalendar() { return calendar; }
	public void setCalendar(Calendar calendar) throws Exception
	{
		// This goes through setText, so the stored Calendar is the one reparsed from the formatted
		// text, not the argument itself.
		setText(BcTimeUtil.toString(calendar, getFormat()));
	}
}
