package ext.lib.swt;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * SwtWidget関連のFactoryクラス.
 * 
 */
public class SwtWidgetFactory 
{
	/**
	 * Private constructor: this class offers only static factory methods.
	 */
	private SwtWidgetFactory() throws Exception {};
	
	/**
	 * One static instance is shared by every widget created here.
	 */
	public static Listener listenerForTabKey = new Listener() 
	{
		@Override
		public void handleEvent(Event ev) 
		{
			switch (ev.keyCode) 
			{
				case SWT.TAB: // Tabs
				case SWT.CR: // Enter
					// Cancelling the event keeps Tab or Enter from being inserted into a MULTI
					// text; focus moves to the next control in tab order instead.
					ev.doit = false;
					try {
						SwtUtil.nextFocus(((Control) ev.widget));
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
			}
		}
	};
	
	/**
	 * {@link Label}を作成する(右寄せ).
	 * <br/>
	 * {@link SWT.RIGHT}を設定した{@link Label}を作成する.
	 * @param composite {@link Composite}
	 * @return {@link Label}
	 */
	public static Label createLabelRight(Composite composite, String text) throws Exception
	{
		Label label = new Label(composite, SWT.RIGHT);
		// When BcStringUtil.isEmpty reports the text empty, setText is skipped and the label stays
		// blank.
		if (!BcStringUtil.isEmpty(text))
		{
			label.setText(text);
		}
		return label;
	}

	/**
	 * {@link Text}を生成する.
	 * <br/>
	 * TAB処理を追加する.
	 * @param composite {@link Composite}
	 * @return {@link Text}
	 * @throws Exception
	 */
	public static Text createText(Composite composite, int style) throws Exception
	{
		Text text = new Text(composite, style); // Style
		// Registered on Verify so the key can be cancelled before it changes the text.
		text.addListener(SWT.Verify, listenerForTabKey);
		return text;
	}
	
	/**
	 * {@link Text}を生成する(共通のスタイルの場合)
	 * <br/>
	 * TAB処理を追加する.<br/>
	 * スタイルは、{@link SWT.MULTI}と{@link SWT.BORDER}の組み合わせとする.<br/>
	 * @param composite {@link Composite}
	 * @return {@link Text}
	 * @throws Exception
	 */
	public static Text createText(Composite composite) throws Exception
	{
		// MULTI would accept Enter and Tab as text; the listener added in createText(Composite,
		// int) prevents that.
		return createText(composite, SWT.MULTI | SWT.BORDER);
	}

	/**
	 * {@link Text}を生成する(日付用).
	 * <br/>
	 * スタイルは、{@link SWT.MULTI}と{@link SWT.BORDER}の組み合わせとする.<br/>
	 * @param composite {@link Composite}
	 * @return {@link Text}
	 * @throws Exception
	 */
	public static Text createDateText(Composite composite) throws Exception
	{
		return createText(composite);
	}

	/**
	 * {@link Text}を生成する(日付用の値をセットする).
	 * <br/>
	 * スタイルは、{@link SWT.MULTI}と{@link SWT.BORDER}の組み合わせとする.<br/>
	 * @param composite {@link Composite}
	 * @return {@link Text}
	 * @throws Exception
	 */
	public static Text createDateText(Composite composite, Calendar calendar) throws Exception
	{
		Text text = createDateText(composite);
		if (calendar != null)
		{
			// Writes the date as eight digits, year then month then day. A null calendar leaves
			// the field empty.
			text.setText(BcTimeUtil.toString(calendar, "yyyyMMdd"));
		}
		return text;
	}

	/**
	 * {@link Text}を生成する(日付用 整数型用).
	 * <br/>
	 * スタイルは、{@link SWT.MULTI}と{@link SWT.BORDER}の組み合わせとする.<br/>
	 * @param composite {@link Composite}
	 * @return {@link Text}
	 * @throws Exception
	 */
	public static Text createDateText(Composite composite, int yyyyMMdd) throws Exception
	{
		Text text = createDateText(composite);
		// Zero or negative means no date. Positive values are written unchanged, without a date
		// check.
		if (yyyyMMdd > 0)
		{
			text.setText(Integer.toString(yyyyMMdd));
		}
		return text;
	}
	
	/**
	 * {@link Button}を生成する.
	 * <br/> 
	 * TAB処理を追加する.
	 * @param composite {@link Composite}
	 * @return {@link Button}
	 * @throws Exception
	 */
	public static Button createButton(Composite composite, int style) throws Exception
	{
		Button button = new Button(composite, style);
		button.addListener(SWT.Verify, listenerForTabKey);
		return button;
	}

	/**
	 * {@link Button}を生成する(スタイルは{@link SWT.PUSH}と{@link SWT.CENTER}の組み合わせとする).
	 * <br/> 
	 * TAB処理を追加する.
	 * @param composite {@link Composite}
	 * @param title タイトル
	 * @return {@link Button}
	 * @throws Exception
	 */
	public static Button createButton(Composite composite, String title) throws Exception
	{
		Button button = createButton(composite, SWT.PUSH | SWT.CENTER );
		if (!BcStringUtil.isEmpty(title))
		{
			button.setText(title);
		}
		// Packs after setText so the button is sized to fit its title.
		button.pack();
		return button;
	}
	
	public static Combo createCombo(Composite composite, int style) throws Exception
	{
		Combo combo = new Combo(composite, style);
		return combo;
	}

	public static Combo createCombo(Composite composite) throws Exception
	{
		// READ_ONLY lets the user only choose listed items, not type text.
		return createCombo(composite, SWT.READ_ONLY);
	}
	
}
