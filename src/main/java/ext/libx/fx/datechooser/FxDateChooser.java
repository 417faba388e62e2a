/*
 * A JavaFX control that holds a selected date as a property, starting at the current moment, and
 * gets its look from the matching skin. The skin writes the property and then calls selected,
 * whose body is empty, so a subclass can override it to react to a pick.
 */
package ext.libx.fx.datechooser;

import java.util.Date;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;

/**
 * 月のカレンダーから日付を選択するコントロールです。<br>
 * 日付が選択されると {@link #selected(Date)} が呼ばれます。
 */
public class FxDateChooser extends Control {

	/** 選択された日付（初期値は本日） */
	private final ObjectProperty<Date> date = new SimpleObjectProperty<Date>(this, "date", new Date());

	public FxDateChooser() {
		getStyleClass().add("date-chooser");
	}

	public ObjectProperty<Date> dateProperty() {
		return date;
	}

	public Date getDate() {
		return date.get();
	}

	public void setDate(Date date) {
		this.date.set(date);
	}

	/**
	 * 日付が選択された時の処理です。
	 *
	 * @param date 選択された日付
	 */
	public void selected(Date date) {
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new FxDateChooserSkin(this);
	}
}
