/*
 * A SwgTextField for time-of-day input: every text set through setText is parsed with the current
 * format into calendar, moved to the epoch date and written back in that format, so the display
 * always matches the stored Calendar. Text that is empty or fails to parse clears the field when
 * nullable is true, or shows a zeroed time when it is false. Focus loss re-runs this parsing on
 * the typed text, and an extra popup item inserts the current time. The preferred width is
 * recomputed from the format whenever the font or format changes.
 */
package ext.lib.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Calendar;

/** 時間の入力を補助するテキストフィールドコントロール */
public class SwgTimeField extends SwgTextField 
{
	// フィールド
 	private static final long serialVersionUID = -1907125512797690964L;
 	/**
 	 * Pattern used both to parse and to display the time; changing it through setFormat re-renders
 	 * calendar.
 	 */
 	protected String format;
 	/**
 	 * Decides whether empty or invalid input clears the field or becomes a zeroed time; its
 	 * default is false until the constructor assigns it.
 	 */
 	protected boolean nullable;
    /**
     * Parsed value behind the displayed text; null only when the field is nullable and empty.
     */
    protected Calendar calendar;
    protected SwgMenuItem menu_setNow;
    protected String toolTip;

//##### コンストラクタ ##########################################################
	/**
	 * 時間の入力を補助するテキストフィールドコントロール
	 * @param format	時間のフォーマット文字列（変数はyyyy,MM,dd,HH,mm,ss）
	 * @param nullable 	文字列未入力を許すか
	 * @throws Exception
	 */
	public SwgTimeField(String format, boolean nullable) throws Exception
    { super(); init(); setFormat(format);  this.nullable = nullable; }

	/**
	 * 時間の入力を補助するテキストフィールドコントロール
	 * @throws Exception
	 */
    public SwgTimeField() throws Exception
    { super();  setFormat("HH:mm:ss"); nullable = true; }

//##### 変数の初期化 ############################################################
	/** 各種コントロールの値・変数値初期化 */
    protected void init() throws Exception
    {
    	// SwgTextField's constructor already calls init through virtual dispatch, so this runs
    	// while super() is still executing, before this class's constructor body.
    	super.init();
        // ポップアップメニュー
        menu_setNow	= new SwgMenuItem();
		toolTip	= "HH:mm:ss, HHmmss のいずれかの形式で入力して下さい。";
		
        // Appended after the base items, so the current-time item comes last, after a separator.
        popupMenu.addSeparator();
        menu_setNow.addActionListener(actionListener);
        popupMenu.add(menu_setNow);

		setToolTipText(toolTip);
		// Time input is digits and colons, so the IME is switched off.
		setImeMode(SwgInputMethodEditor.IME_OFF);
    }

//##### getter / setter #########################################################
    /** 時間書式 */
	public String getFormat() { return format; }
    /** 時間書式：HHmmss */
	public void setFormat(String format) throws Exception 
	{ 
		this.format = format; 
		// calendar is null until a time has been set, so a format change before that only resizes;
		// afterwards the current time is shown again in the new format.
		if (calendar != null) setCalendar(calendar);
		// Re-applying the same font triggers the setFont override, which measures the new format.
		setFont(getFont());
	}
	
	/** 最上位のバインド変数の親クラスからのメソッドをオーバはロード */
	public void actionPerformed2(ActionEvent ev) throws Exception
	{
		// The base items are handled first; the current-time item is then formatted and passed
		// through setText, so it is parsed like typed input.
		super.actionPerformed2(ev);

		if (ev.getSource() == menu_setNow) setText(BcTimeUtil.toString(BcTimeUtil.createCalendar(), getFormat()));
	}
	/** 入力された時間が正しいか判定し、表示形式にして表示 */
	public void setText(String text)
	{
		if (BcStringUtil.isEmpty(text))
		{
			// Empty input clears the time only when nullable; otherwise the existing calendar, or
			// a new one, has its time fields reset by initTimeField and its date set to the epoch
			// date.
			if (nullable)
			{
				calendar = null;
				super.setText(null);
			}
			else
			{
				if (calendar == null) calendar = BcTimeUtil.createCalendar();
				BcTimeUtil.initTimeField(calendar);
				BcTimeUtil.setEpochDate(calendar);
				super.setText(BcTimeUtil.toString(calendar, getFormat()));
			}
		}
		else 
		{
			try
			{
				// The parsed date part is replaced with the epoch date so that only the time of
				// day is kept, and the text is rewritten in the format so the display is
				// normalised.
				calendar = BcTimeUtil.toCalendar(text, getFormat());
				BcTimeUtil.setEpochDate(calendar);
				super.setText(BcTimeUtil.toString(calendar, getFormat()));
			}
			catch (Exception ex) { setText(null); }
		}
	}
	/** TextFiledクラスからのフォーカスイベント割り振り：フォーカス失時処理 */
	public void focusEvent(FocusEvent ev)
	{
		super.focusEvent(ev);
	    switch (ev.getID())
	    {
			// Re-parses the typed text when the user leaves the field; skipped while popupFlag is
			// set, that is, when the focus loss came from opening the popup menu.
			case FocusEvent.FOCUS_LOST:      if (! popupFlag) setText(getText());//ポップアップ右クリックでは全選択状態にするので確認処理しない
	    }
	}
    /** 親クラスからのメソッドをオーバーロード */
    public void setFont(Font font)
    {
    	super.setFont(font);
        // The format can still be null when the superclass sets a font before setFormat has run,
        // so the size is set only once a format exists.
        if (BcStringUtil.isEmpty(getFormat()) == false)
    	{
    		// Width is measured from the format string plus one character; for "HH:mm:ss" that is
    		// the 9-character text "HH:mm:ssA", leaving room beyond the 8 shown characters.
    		Dimension dim = SwgUtil.getTextFieldSize(getFont(), getFormat() + "A");
	        setPreferredSize(dim);
    	}
    }
    /** 親クラスからのメソッドをオーバーロード */
	public void setPopupMenuAttribute()
	{
		// The current-time item changes the text, so it is enabled only for enabled, editable
		// fields, then the base items are set.
		menu_setNow.setEnabled(isEnabled() && isEditable());

		super.setPopupMenuAttribute();
	}

	public Calendar getCalendar() { return calendar; }
	public void setCalendar(Calendar calendar) throws Exception
	{ 
		// The given Calendar is only formatted and then parsed back through setText, so calendar
		// ends up as a new parsed value on the epoch date, not as the passed object.
		setText(BcTimeUtil.toString(calendar, getFormat()));
	}
    public void setHHmmss(int HHmmss) throws Exception
    { 
    	// A fresh calendar gets its time fields from the packed HHmmss integer and then goes
    	// through setCalendar, so the result is formatted and normalised like any other input.
    	Calendar calendar = BcTimeUtil.createCalendar();
    	BcTimeUtil.setTimeField(calendar, HHmmss);
		setCalendar(calendar); 
    }
}
