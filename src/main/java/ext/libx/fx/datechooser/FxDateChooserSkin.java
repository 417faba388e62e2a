/*
 * Draws a month calendar for the date chooser: a header with previous and next buttons around a
 * yyyy/MM label, and a grid of weekday names above one button per day. The skin keeps its own
 * month Calendar, set to the first day at midnight; the buttons move it and update redraws from
 * it. Clicking a day writes that date into the control and then calls its selected hook. The
 * displayed month does not follow later changes to the control's date property.
 */
package ext.libx.fx.datechooser;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

/**
 * {@link FxDateChooser} のスキンです。<br>
 * 年月の見出し（前月・翌月ボタン）と、曜日と日のボタンの表を表示します。
 * 見た目は同じパッケージの lcd.css（スタイルクラス "lcd" 等）で調整します。
 */
public class FxDateChooserSkin extends SkinBase<FxDateChooser> {

	/** 表示している月（1日） */
	private final Calendar month = Calendar.getInstance();

	private final Label monthLabel = new Label();
	private final GridPane dayGrid = new GridPane();

	public FxDateChooserSkin(FxDateChooser dateChooser) {
		super(dateChooser);

		// A null date falls back to now, so the first month shown is the current one.
		Date date = dateChooser.getDate() != null ? dateChooser.getDate() : new Date();
		month.setTime(date);
		// The day is forced to 1 so DAY_OF_WEEK gives the column of the month's first day, and the
		// time is zeroed so each day button yields midnight.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.set(Calendar.HOUR_OF_DAY, 0);
		month.set(Calendar.MINUTE, 0);
		month.set(Calendar.SECOND, 0);
		month.set(Calendar.MILLISECOND, 0);

		Button prevButton = new Button("<");
		prevButton.setOnAction(ev -> moveMonth(-1));
		Button nextButton = new Button(">");
		nextButton.setOnAction(ev -> moveMonth(1));
		monthLabel.getStyleClass().add("lcd");
		HBox header = new HBox(8, prevButton, monthLabel, nextButton);
		header.setAlignment(Pos.CENTER);

		dayGrid.setHgap(2);
		dayGrid.setVgap(2);
		dayGrid.setAlignment(Pos.CENTER);

		BorderPane basePane = new BorderPane();
		basePane.setTop(header);
		basePane.setCenter(dayGrid);
		getChildren().add(basePane);

		update();
	}

	/** 表示月を移動します。 */
	private void moveMonth(int amount) {
		// Calendar.add carries across years, so January minus one becomes December of the previous
		// year, and day 1 always exists, so no clamping occurs.
		month.add(Calendar.MONTH, amount);
		update();
	}

	/** 見出しと日のボタンを表示月で作り直します。 */
	private void update() {
		monthLabel.setText(new SimpleDateFormat("yyyy/MM").format(month.getTime()));
		// Every child, weekday labels included, is removed and rebuilt on each update.
		dayGrid.getChildren().clear();

		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		for (int col = 0; col < 7; col++) {
			// getShortWeekdays is indexed from 1 with an empty slot 0, so Calendar.SUNDAY + col
			// walks from Sunday to Saturday.
			Label weekLabel = new Label(weekdays[Calendar.SUNDAY + col]);
			weekLabel.getStyleClass().add("lcd");
			dayGrid.add(weekLabel, col, 0);
		}

		// The offset is 0 when the month starts on a Sunday and 6 when it starts on a Saturday.
		int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int dayMax = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= dayMax; day++) {
			// Each button gets its own clone so its handler keeps a fixed day rather than the
			// shared month, which moves later.
			Calendar calendar = (Calendar) month.clone();
			calendar.set(Calendar.DAY_OF_MONTH, day);
			Button dayButton = new Button(Integer.toString(day));
			dayButton.setMaxWidth(Double.MAX_VALUE);
			dayButton.setOnAction(ev -> {
				getSkinnable().setDate(calendar.getTime());
				getSkinnable().selected(calendar.getTime());
			});
			// Example: a month starting on Wednesday has offset 3, so day 1 is cell 3 (column 3,
			// row 1) and day 5 is cell 7 (column 0, row 2). Row 0 holds the weekday labels.
			int cell = offset + day - 1;
			dayGrid.add(dayButton, cell % 7, cell / 7 + 1);
		}
	}
}
