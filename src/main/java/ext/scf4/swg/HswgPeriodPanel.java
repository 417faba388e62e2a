/*
 * Lets the user pick a date range, either by typing it into a SwgPeriodPanel or by choosing a
 * preset from a combo box or from a row of radio buttons. ItemType picks the control style once,
 * at construction. Choosing a preset fills both date fields of datePeriodPanel from the
 * ScfCalendarStub's current calendar: 指定無し clears them, 期間指定 leaves them as typed, and the other
 * three set the start 7 days, 1 month or 1 year back, with today as the end. Combo events reach
 * actionPerformed2, radio events reach itemStateChanged2 through itemListener, and getPeriod reads
 * the result back.
 */
package ext.scf4.swg;

import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgRadioButton;
import ext.lib.swg.SwgUtil;
import ext.scf4.stub.ScfCalendarStub;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * 期間を指定するパネル
 */
public class HswgPeriodPanel extends SwgPanel {
	private static final long serialVersionUID = 775852082445937887L;

	/**
	 * Fixed for the panel's lifetime: only the controls of the chosen type are created, so the
	 * fields of the other type stay null.
	 */
	public static enum ItemType { RADIO_BUTTON, COMBO_BOX };

	/** 指定時期種類 */
	public enum PeriodNames { 指定無し, 期間指定, 一週間, 一ヶ月, 一年 };

	protected ItemType itemType;

	/** 日期間を指定するパネル */
	public SwgPeriodPanel datePeriodPanel;

	/**
	 * Wraps itemStateChanged2 so its checked exceptions go to handleException, since the
	 * ItemListener interface cannot throw them.
	 */
	protected ItemListener itemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent ev) {
			try {
				itemStateChanged2(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	/** ラジオボタンのパネル */
	protected JPanel radioButtonPanel = new JPanel();

	/** グループボタン */
	protected ButtonGroup buttonGroup = new ButtonGroup();

	/** 指定無しボタン */
	public SwgRadioButton noneRadioButton;

	/** 期間指定ボタン */
	public SwgRadioButton periodRadioButton;

	/** 一週間ボタン */
	public SwgRadioButton weekRadioButton;

	/** 一ヶ月ボタン */
	public SwgRadioButton monthRadioButton;

	/** 一年ボタン */
	public SwgRadioButton yearRadioButton;

	/** 期間指定コンボボックス */
	public SwgComboBox periodComboBox;

	/** ウィンドウ */
	protected Window window;


	/**
	 * <pre>
	 * コンストラクタです。
	 * </pre>
	 * @throws Exception 例外が発生した場合
	 */
	public HswgPeriodPanel() throws Exception {
		this(1);
	}

	/**
	 * <pre>
	 * コンストラクタです。
	 * </pre>
	 * @param mode モード
	 * @throws Exception 例外が発生した場合
	 */
	public HswgPeriodPanel(int mode) throws Exception {
		// Defaults to the combo-box style.
		this(mode, ItemType.COMBO_BOX);
	}

	/**
	 * <pre>
	 * コンストラクタです。
	 * </pre>
	 * @param itemType アイテムタイプ
	 * @throws Exception 例外が発生した場合
	 */
	public HswgPeriodPanel(ItemType itemType) throws Exception {
		// Passes mode 1 on to SwgPeriodPanel, the same mode the no-argument constructor uses.
		this(1, itemType);
	}

	/**
	 * <pre>
	 * コンストラクタです。
	 * </pre>
	 * @param mode モード
	 * @param itemType アイテムタイプ
	 * @throws Exception 例外が発生した場合
	 */
	public HswgPeriodPanel(int mode, ItemType itemType) throws Exception {
		// Must be set before setDefaultPeriod is called below, because that method branches on it.
		this.itemType = itemType;

		datePeriodPanel = new SwgPeriodPanel(mode);

		radioButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		radioButtonPanel.getInsets().set(0, 0, 0, 0);

		int componentPanelWidth = 0;
		// Items are added before the listener is attached, so filling the box reaches
		// actionPerformed2 at most through the setSelectedIndex call, which picks 指定無し.
		if (itemType == ItemType.COMBO_BOX) {
			periodComboBox = new SwgComboBox();
			for (PeriodNames periodNames : PeriodNames.values()) {
				periodComboBox.addItem(periodNames.toString());
			}
			periodComboBox.addActionListener(actionListener);
			periodComboBox.setSelectedIndex(PeriodNames.指定無し.ordinal());
			radioButtonPanel.add(periodComboBox);

			// The panel width is the box's preferred width plus 20 pixels; for example, a 90-pixel
			// box gives a 110-pixel panel.
			componentPanelWidth = periodComboBox.getPreferredSize().width + 20;

		} else if (itemType == ItemType.RADIO_BUTTON) {

			noneRadioButton = new SwgRadioButton(PeriodNames.指定無し.toString());
			periodRadioButton = new SwgRadioButton(PeriodNames.期間指定.toString());
			weekRadioButton = new SwgRadioButton(PeriodNames.一週間.toString());
			monthRadioButton = new SwgRadioButton(PeriodNames.一ヶ月.toString());
			yearRadioButton = new SwgRadioButton(PeriodNames.一年.toString());

			// Every button gets the same listener and joins buttonGroup, so selecting one
			// deselects the previous one and both changes reach itemStateChanged2.
			noneRadioButton.addItemListener(itemListener);
			buttonGroup.add(noneRadioButton);
			radioButtonPanel.add(noneRadioButton);

			periodRadioButton.addItemListener(itemListener);
			buttonGroup.add(periodRadioButton);
			radioButtonPanel.add(periodRadioButton);

			weekRadioButton.addItemListener(itemListener);
			buttonGroup.add(weekRadioButton);
			radioButtonPanel.add(weekRadioButton);

			monthRadioButton.addItemListener(itemListener);
			buttonGroup.add(monthRadioButton);
			radioButtonPanel.add(monthRadioButton);

			yearRadioButton.addItemListener(itemListener);
			buttonGroup.add(yearRadioButton);
			radioButtonPanel.add(yearRadioButton);

			// Unlike the combo, radio mode starts on 期間指定, whose handler branch does nothing, so
			// the date fields keep their initial contents.
			setDefaultPeriod(PeriodNames.期間指定);

			// A fixed 320-pixel width, whereas the combo branch measures its component.
			componentPanelWidth = 320;
		}

		SwgUtil.setLocation(this, datePeriodPanel, 0.0, 0.0);
		if (periodComboBox != null) {
			// Matches the combo's height to the date panel so the two line up in one row.
			periodComboBox.setPreferredSize(new Dimension(periodComboBox.getPreferredSize().width, datePeriodPanel.getPreferredSize().height));
		}
		radioButtonPanel.setPreferredSize(new Dimension(componentPanelWidth, datePeriodPanel.getPreferredSize().height));
		// Places the preset controls 2 pixels to the right of the date panel, at the date panel's
		// full height.
		SwgUtil.setLocation(this, radioButtonPanel, datePeriodPanel.getPreferredSize().width + 2, 0.0, componentPanelWidth, datePeriodPanel.getPreferredSize().height);

		// The overall width is read from radioButtonPanel's current bounds after placement; for
		// example, a 300-pixel date panel and a 110-pixel combo panel give 302 + 110 = 412.
		setPreferredSize(new Dimension(radioButtonPanel.getX() + radioButtonPanel.getWidth(), datePeriodPanel.getPreferredSize().height));
	}

	/**
	 * <pre>
	 * アクション・イベントが発生した場合に呼ばれます。
	 * </pre>
	 * @param ev イベント
	 * @throws Exception 例外が発生した場合
	 */
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// Fetched once per event; each branch clones it, so the add on the start value changes
		// neither the end value nor the object the stub returned.
		Calendar today = ScfCalendarStub.getInstance().getCalendar();

		// Only combo events are handled, and the selected text is matched against the constants'
		// names rather than by index.
		if (ev.getSource() == periodComboBox) {

			String selectedItem = periodComboBox.getSelectedItemAsString();

			if (PeriodNames.指定無し.toString().equals(selectedItem)) {
				datePeriodPanel.dateTimeField1.setCalendar(null);
				datePeriodPanel.dateTimeField2.setCalendar(null);

			} else if (PeriodNames.期間指定.toString().equals(selectedItem)) {
				// 期間指定時は日付を変更しない
			} else {
				if (PeriodNames.一週間.toString().equals(selectedItem)) {
					Calendar startCalendar = (Calendar) today.clone();
					// Calendar.add carries across month boundaries; for example, stepping 7 days
					// back from March 3 lands on February 24 in a non-leap year.
					startCalendar.add(Calendar.DAY_OF_MONTH, -7);
					datePeriodPanel.dateTimeField1.setCalendar(startCalendar);

					Calendar endCalendar = (Calendar) today.clone();
					datePeriodPanel.dateTimeField2.setCalendar(endCalendar);

				} else if (PeriodNames.一ヶ月.toString().equals(selectedItem)) {
					Calendar startCalendar = (Calendar) today.clone();
					// Calendar.add clamps the day when the earlier month is shorter; for example,
					// March 31 minus one month gives February 28 in a non-leap year.
					startCalendar.add(Calendar.MONTH, -1);
					datePeriodPanel.dateTimeField1.setCalendar(startCalendar);

					Calendar endCalendar = (Calendar) today.clone();
					datePeriodPanel.dateTimeField2.setCalendar(endCalendar);

				} else if (PeriodNames.一年.toString().equals(selectedItem)) {
					Calendar startCalendar = (Calendar) today.clone();
					startCalendar.add(Calendar.YEAR, -1);
					datePeriodPanel.dateTimeField1.setCalendar(startCalendar);

					Calendar endCalendar = (Calendar) today.clone();
					datePeriodPanel.dateTimeField2.setCalendar(endCalendar);
				}
			}
		}
	}

	/**
	 * <pre>
	 * アイテム・ステート・チェンジイベントが発生した場合に呼ばれます。
	 * </pre>
	 * @param ev イベント
	 * @throws Exception 例外が発生した場合
	 */
	protected void itemStateChanged2(ItemEvent ev) throws Exception {
		// Radio counterpart of actionPerformed2 with the same five outcomes. buttonGroup fires
		// DESELECTED for the old button and SELECTED for the new one, and only SELECTED is acted
		// on, so each choice sets the dates once.
		Calendar today = ScfCalendarStub.getInstance().getCalendar();

		if (ev.getSource() == noneRadioButton) {
			if (ev.getStateChange() == ItemEvent.SELECTED) {
				datePeriodPanel.dateTimeField1.setCalendar(null);
				datePeriodPanel.dateTimeField2.setCalendar(null);
			}

		} else if (ev.getSource() == periodRadioButton) {
			// 期間指定時は日付を変更しない
		} else if (ev.getSource() == weekRadioButton) {
			if (ev.getStateChange() == ItemEvent.SELECTED) {
				Calendar startCalendar = (Calendar) today.clone();
				startCalendar.add(Calendar.DAY_OF_MONTH, -7);
				datePeriodPanel.dateTimeField1.setCalendar(startCalendar);

				Calendar endCalendar = (Calendar) today.clone();
				datePeriodPanel.dateTimeField2.setCalendar(endCalendar);
			}

		} else if (ev.getSource() == monthRadioButton) {
			if (ev.getStateChange() == ItemEvent.SELECTED) {
				Calendar startCalendar = (Calendar) today.clone();
				startCalendar.add(Calendar.MONTH, -1);
				datePeriodPanel.dateTimeField1.setCalendar(startCalendar);

				Calendar endCalendar = (Calendar) today.clone();
				datePeriodPanel.dateTimeField2.setCalendar(endCalendar);
			}

		} else if (ev.getSource() == yearRadioButton) {
			if (ev.getStateChange() == ItemEvent.SELECTED) {
				Calendar startCalendar = (Calendar) today.clone();
				startCalendar.add(Calendar.YEAR, -1);
				datePeriodPanel.dateTimeField1.setCalendar(startCalendar);

				Calendar endCalendar = (Calendar) today.clone();
				datePeriodPanel.dateTimeField2.setCalendar(endCalendar);
			}
		}
	}

	/**
	 * <pre>
	 * 期間の配列を取得します。
	 * </pre>
	 * @return 期間の配列
	 * @throws Exception 例外が発生した場合
	 */
	public Calendar[] getPeriod() throws Exception {
		// Returns whatever datePeriodPanel holds, whether typed or filled in by a preset; the 指定無し
		// preset gives both fields null calendars.
		return datePeriodPanel.getCalendars();
	}

	/**
	 * <pre>
	 * デフォルトの指定時期を設定します。
	 * </pre>
	 * @param periodNames 指定時期
	 */
	public void setDefaultPeriod(PeriodNames periodNames) {
		// Combo mode selects by ordinal, relying on the items matching enum order. Radio mode
		// calls setSelected, which fires itemStateChanged2 and so applies the preset's dates at
		// once.
		if (itemType == ItemType.COMBO_BOX) {
			periodComboBox.setSelectedIndex(periodNames.ordinal());

		} else if (itemType == ItemType.RADIO_BUTTON) {
			if (PeriodNames.指定無し == periodNames) {
				noneRadioButton.setSelected(true);
			} else if (PeriodNames.期間指定 == periodNames) {
				periodRadioButton.setSelected(true);
			} else if (PeriodNames.一週間 == periodNames) {
				weekRadioButton.setSelected(true);
			} else if (PeriodNames.一ヶ月 == periodNames) {
				monthRadioButton.setSelected(true);
			} else if (PeriodNames.一年 == periodNames) {
				yearRadioButton.setSelected(true);
			}
		}
	}
}
