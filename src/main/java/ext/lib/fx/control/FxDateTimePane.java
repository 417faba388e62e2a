/*
 * Horizontal pane holding a date field, a time field or both, chosen by mode, and converting
 * between their text and a Calendar. The constructor adds only the fields the mode needs and sizes
 * each to its pattern length plus one column. Which children are present then decides how
 * getCalendar reads the value. Both fields exist in every mode, so setCalendar and setEditable
 * also write to a field that may not be shown.
 */
package ext.lib.fx.control;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;

import java.util.Calendar;

import javafx.geometry.Dimension2D;
import javafx.scene.layout.HBox;

/**
 * 日付・時刻入力のPane
 *
 * モードにより、日付フィールド(yyyy/MM/dd)と時刻フィールド(HH:mm:ss)を並べます。
 * (Swing版：SwgDateTimeField)
 */
public class FxDateTimePane extends HBox {

    /** モード：日付 */
    private static final int DATE = 1;
    /** モード：日付＋時刻 */
    private static final int DATE_TIME = 2;
    /** モード：時刻 */
    private static final int TIME = 3;

    /**
     * 時刻の表示書式
     */
    private static final String TIME_FORMAT = "HH:mm:ss";

    /**
     * フィールド間の間隔
     */
    private static final double SPACE = 1;

    /**
     * Created in every mode but added to the pane only when the mode includes a date.
     */
    private FxDateField dateField = new FxDateField();

    private FxTextField timeField = new InnerTimeField();

    /**
     * コンストラクタ
     *
     * @param mode DATE, DATE_TIME, TIME
     * @throws Exception
     */
    public FxDateTimePane(int mode) throws Exception {
        super(SPACE);

        double width = 0;
        double height = 0;
        // Widths add up with the spacing between fields and the height is the taller field's; an
        // unknown mode adds no field and leaves a preferred size of 0 by 0.
        if (mode == DATE || mode == DATE_TIME) {
            Dimension2D dim = FxUtil.getTextFieldSize(FxFontUtil.getDefaultFont(), "yyyy/MM/dd".length() + 1);
            dateField.setPrefWidth(dim.getWidth());
            getChildren().add(dateField);
            width += dim.getWidth();
            height = Math.max(height, dim.getHeight());
        }
        if (mode == TIME || mode == DATE_TIME) {
            Dimension2D dim = FxUtil.getTextFieldSize(FxFontUtil.getDefaultFont(), TIME_FORMAT.length() + 1);
            timeField.setPrefWidth(dim.getWidth());
            getChildren().add(timeField);
            // SPACE is added only if a date field already contributed width, so fields of width w1
            // and w2 give w1 + 1 + w2.
            width += (width > 0 ? SPACE : 0) + dim.getWidth();
            height = Math.max(height, dim.getHeight());
        }
        setPrefSize(width, height);
    }

    /**
     * 入力された日時を返します。
     *
     * @return 日付に時刻を設定したカレンダー（時刻のみのモードでは時刻のカレンダー）。未入力の場合はnull
     * @throws Exception 日付・時刻として解析できない場合
     */
    public Calendar getCalendar() throws Exception {
        // Without the date field (time mode) only the time text is parsed into the result.
        if (!getChildren().contains(dateField)) {
            return BcTimeUtil.toCalendar(timeField.getText(), TIME_FORMAT);
        }
        int yyyyMMdd = dateField.getYyyyMMdd();
        // In date modes an empty date means no value, even if a time has been entered.
        if (yyyyMMdd <= 0) {
            return null;
        }
        Calendar calendar = BcTimeUtil.toCalendar(yyyyMMdd);
        Calendar timeCalendar = BcTimeUtil.toCalendar(timeField.getText(), TIME_FORMAT);
        // When the time text parses, its time replaces the one on the date's calendar; otherwise
        // the calendar keeps the time that toCalendar(int) gave it.
        if (timeCalendar != null) {
            BcTimeUtil.copyTimeField(timeCalendar, calendar);
        }
        return calendar;
    }

    /**
     * 日時を設定します。
     *
     * @param calendar nullの場合は未入力
     */
    public void setCalendar(Calendar calendar) {
        if (calendar == null) {
            dateField.setYyyyMMdd(0);
            timeField.setText(null);
        } else {
            dateField.setYyyyMMdd(BcTimeUtil.toYyyyMMdd(calendar));
            // The time text is written even in date-only mode, where that field is not displayed.
            timeField.setText(BcTimeUtil.toString(calendar, TIME_FORMAT));
        }
    }

    /**
     * 日付をyyyyMMddの数値で設定します（時刻は0時）。
     *
     * @param yyyyMMdd nullまたは0以下の場合は未入力
     */
    public void setCalendar(Integer yyyyMMdd) {
        // The cast picks the Calendar overload; a bare null would be ambiguous between the two
        // methods.
        if (yyyyMMdd == null || yyyyMMdd <= 0) {
            setCalendar((Calendar) null);
        } else {
            // The time field then shows whatever time toCalendar(int) produced.
            setCalendar(BcTimeUtil.toCalendar(yyyyMMdd));
        }
    }

    /**
     * 編集可否を設定します。
     *
     * @param editable
     */
    public void setEditable(boolean editable) {
        dateField.setEditable(editable);
        timeField.setEditable(editable);
    }

    /**
     * 時刻フィールド
     */
    class InnerTimeField extends FxTextField {

        /**
         * 入力確定時、時刻として解析して表示形式にします。解析できない場合は空にします。
         */
        @Override
        protected void textEdited() throws Exception {
            // Same commit rule as the date field: empty text stays, text parsed with HH:mm:ss is
            // rewritten in that pattern, and a failure is logged and clears the field.
            super.textEdited();

            if (BcStringUtil.isEmpty(getText())) {
                return;
            }
            try {
                setText(BcTimeUtil.toString(BcTimeUtil.toCalendar(getText(), TIME_FORMAT), TIME_FORMAT));
            } catch (Exception ex) {
                BcLogUtil.error(ex);
                setText(null);
            }
        }
    }
}
