/*
 * ComboBox whose preferred size follows a columnCount property. A positive count hands sizing to
 * FxUtil.setPrefSize, and zero or less resets both dimensions to the computed size.
 */
package ext.lib.fx.control;

import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ComboBox;

/**
 * ComboBoxの拡張クラス。
 *
 * *表示桁数
 *  columnCountを設定すると、その桁数に合わせた希望サイズを設定します。
 */
public class FxComboBox<T> extends ComboBox<T> {

    /**
     * 表示桁数(0以下の場合は、既定の幅)
     */
    public final IntegerProperty columnCount = new SimpleIntegerProperty(this, "columnCount", 0);

    public FxComboBox() {
        super();

        //表示桁数変更時、prefWidthを再設定する。
        columnCount.addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                try {
                    // The listener runs only when the value actually changes, so the initial 0
                    // never triggers it; errors go to the SwgUtil exception handler with this
                    // combo box as source.
                    if (newValue.intValue() > 0) {
                        FxUtil.setPrefSize(FxComboBox.this);
                    } else {
                        setPrefSize(USE_COMPUTED_SIZE, USE_COMPUTED_SIZE);
                    }
                } catch (Exception ex) {
                    SwgUtil.getExceptionHandler().handleException(ex, FxComboBox.this);
                }
            }
        });
    }
}
