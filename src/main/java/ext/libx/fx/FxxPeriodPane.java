/*
 * Period input: a start and an end date-time pane joined by a wave label in one horizontal flow
 * row, both built with the same mode; clear, setValue and setEditable apply to both panes alike.
 */
package ext.libx.fx;

import ext.lib.fx.control.FxDateTimePane;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;

import javafx.geometry.Dimension2D;
import javafx.geometry.Pos;

/**
 * 期間入力コントロール
 */
public class FxxPeriodPane extends FxFlowPane
{
	/** 開始 */
	public FxDateTimePane dateTimePane1;
	/** 終了 */
	public FxDateTimePane dateTimePane2;
	/** ～ */
	protected FxLabel waveLabel = new FxLabel(" \uff5e");

	public FxxPeriodPane(int mode) throws Exception
	{
		super(FxFlowPane.HORIZONTAL_LEFT);

		// Zero margins and spacing keep the three parts flush.
		topMargin = 0;
		leftMargin = 0;
		leftRightSpace = 0;

		dateTimePane1 = new FxDateTimePane(mode);
		dateTimePane2 = new FxDateTimePane(mode);

		waveLabel.setAlignment(Pos.CENTER);

		FxNodeUnit nodeUnit = new FxNodeUnit(null, dateTimePane1, waveLabel, dateTimePane2);
		addNodeUnit(nodeUnit);

		// Width is two date-time pane widths plus 48, e.g. 150 each gives 348; height matches one
		// pane.
		Dimension2D dim = new Dimension2D(2 * dateTimePane1.getPrefWidth() + 48, dateTimePane1.getPrefHeight());
		setPrefSize(dim.getWidth(), dim.getHeight());
	}

	public void clear() throws Exception
	{
		dateTimePane1.setCalendar(Integer.valueOf(0));
		dateTimePane2.setCalendar(Integer.valueOf(0));
	}

	public void setValue(FxxPeriodPane periodPane) throws Exception
	{
		// Copies the other pane's start and end calendars.
		dateTimePane1.setCalendar(periodPane.dateTimePane1.getCalendar());
		dateTimePane2.setCalendar(periodPane.dateTimePane2.getCalendar());
	}

	public void setEditable(boolean editable) throws Exception
	{
		dateTimePane1.setEditable(editable);
		dateTimePane2.setEditable(editable);
	}
}
