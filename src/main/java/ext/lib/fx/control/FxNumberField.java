/*
 * Numeric text field built on FxTextField, which right-aligns its text. Its textEdited override
 * normalises the entered text through BcNumberUtil.toBigDecimal2, using the integer and fraction
 * digit limits and the rounding mode, and writes the result back. If the text is empty, the field
 * stays empty when nullable is set and otherwise shows the default value. If conversion fails, the
 * error is logged and the text cleared. The setValue overloads and getBigDecimal convert between
 * BigDecimal and the displayed text.
 */
package ext.lib.fx.control;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import java.math.BigDecimal;

import javafx.geometry.Pos;

/**
 * 数字入力のTextField
 *
 */
public class FxNumberField extends FxTextField {

    /**
     * 整数部最大桁
     */
    protected int integerPartDigit;

    /**
     * 少数点以下最大桁
     */
    private int decimalDigit;

	public int getDecimalDigit() {
		return decimalDigit;
	}

	public void setDecimalDigit( int decimalDigit) {
		this.decimalDigit = decimalDigit;
	}

    /**
     * 丸め方法
     */
    protected int roundingMode = BigDecimal.ROUND_HALF_UP;

    /**
     * null可能かどうか
     */
    public boolean nullable;

    /**
     * 既定値(nullable=falseの場合は、nullの代わりにこの既定値を使用すします。)
     */
    private Number defauleValue = 0;

    /**
     * The digit limits are passed to toBigDecimal2 on every edit; the no-argument constructor
     * leaves both at 0 and nullable false.
     */
    public FxNumberField(int integerPartDigit,int decimalDigit, boolean nullable) {
        super();

        this.integerPartDigit = integerPartDigit;
        this.decimalDigit = decimalDigit;
        this.nullable = nullable;

        //右寄せ
        setAlignment(Pos.CENTER_RIGHT);
    }

    public FxNumberField() {
        super();

        //右寄せ
        setAlignment(Pos.CENTER_RIGHT);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void textEdited() {

        //テキストが空の場合は、
        if (BcStringUtil.isEmpty(getText())) {

            //nullableでない場合は、既定値で設定する。
            if (!nullable) {

                //既定値で設定する。
                BigDecimal bigDecimal = new BigDecimal(defauleValue.toString());
                // With the default value 0 the field ends up showing "0" instead of staying empty.
                setValue(bigDecimal);
            }
            // Reached with empty text: a nullable field keeps the empty text and skips conversion.
            return;
        }
        try {

            //BigDecimalに変換する。
            BigDecimal bigDecimal = BcNumberUtil.toBigDecimal2(getText(),integerPartDigit,decimalDigit,roundingMode);

            //値に設定する。
            setValue(bigDecimal);
        } catch (Exception ex) {
            // On conversion failure the error is only logged, and the text is then cleared by
            // calling the superclass setText directly.
            BcLogUtil.error(ex);
            super.setText(null);
        }
    }

    /**
     * 入力値をBigDecimalで返します。
     *
     * @return BigDecimal
     */
    public BigDecimal getBigDecimal() {

        //戻り値
        BigDecimal bigDecimal = null;

        //テキストが空でない場合は、BigDecimalに変換する。
        if (!BcStringUtil.isEmpty(getText())) {
            // Parses the displayed text directly, so the result reflects whatever text textEdited
            // last wrote back; empty text gives null.
            bigDecimal = new BigDecimal(getText());
        }

        return bigDecimal;
    }
    
    /**
     * 値を設定します。
     * @param bigDecimal BigDecimal
     */
    public void setValue(BigDecimal bigDecimal){
        // A null value clears the text; any other value is shown as BigDecimal.toString() gives
        // it.
        if(bigDecimal==null){
            setText(null);
        }else{
            setText(bigDecimal.toString());
        }
    }

    /**
     * 値を設定します。
     * @param number 
     */
    public void setValue(Number number){
        BigDecimal bigDecimal=null;
        if(number!=null){
            // Going through toString avoids the binary expansion of doubles: a Double 0.1 becomes
            // "0.1" and so BigDecimal 0.1.
            bigDecimal = new BigDecimal(number.toString());
        }
        setValue(bigDecimal);
    }
    
}
