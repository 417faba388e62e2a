/*
 * Text field for dates: committed input is reparsed and rewritten as yyyy/MM/dd, or cleared if it
 * cannot be parsed. The value is exchanged as a yyyyMMdd int, with 0 for empty. Mouse clicks go to
 * an empty mouseEvent hook, and its exceptions go to the inherited handler.
 */
package ext.lib.fx.control;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;

import java.util.Calendar;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * 日付入力のTextField
 *
 * 入力確定時に日付として解析し、yyyy/MM/dd の形式で表示します。
 * 値はyyyyMMddの数値(未入力は0)で取得・設定します。
 */
public class FxDateField extends FxTextField {

    /**
     * 表示書式
     */
    private static final String FORMAT = "yyyy/MM/dd";

    /**
     * マウスイベントハンドラ
     */
    private EventHandler<MouseEvent> mouseEventHandler = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent ev) {
            try {
                mouseEvent(ev);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    public FxDateField() {
        super();
        // Ten columns, matching the length of the yyyy/MM/dd pattern.
        setPrefColumnCount(FORMAT.length());

        //マウスクリック時ハンドラ
        addEventHandler(MouseEvent.MOUSE_CLICKED, mouseEventHandler);
    }

    /**
     * 入力値をyyyyMMddの数値で返します。
     *
     * @return yyyyMMdd。未入力の場合は0
     * @throws Exception 日付として解析できない場合
     */
    public int getYyyyMMdd() throws Exception {
        Calendar calendar = BcTimeUtil.toCalendar(getText());
        // A null calendar is reported as 0; text that fails to parse propagates as an exception
        // instead.
        if (calendar == null) {
            return 0;
        }
        return BcTimeUtil.toYyyyMMdd(calendar);
    }

    /**
     * yyyyMMddの数値で値を設定します。
     *
     * @param yyyyMMdd 0以下の場合は未入力
     */
    public void setYyyyMMdd(int yyyyMMdd) {
        // Zero or negative clears the text; otherwise the number is converted to a calendar and
        // shown in the yyyy/MM/dd pattern.
        if (yyyyMMdd <= 0) {
            setText(null);
        } else {
            setText(BcTimeUtil.toString(BcTimeUtil.toCalendar(yyyyMMdd), FORMAT));
        }
    }

    /**
     * 入力確定時、日付として解析して表示形式にします。解析できない場合は空にします。
     */
    @Override
    protected void textEdited() throws Exception {
        // The superclass hook runs first; empty text is left as is so the field can be cleared,
        // and unparseable text is logged and cleared instead of being thrown.
        super.textEdited();

        if (BcStringUtil.isEmpty(getText())) {
            return;
        }
        try {
            setText(BcTimeUtil.toString(BcTimeUtil.toCalendar(getText()), FORMAT));
        } catch (Exception ex) {
            BcLogUtil.error(ex);
            setText(null);
        }
    }

    /**
     * マウスイベント処理
     *
     * @param ev
     * @throws Exception
     */
    protected void mouseEvent(MouseEvent ev) throws Exception {

    }
}
