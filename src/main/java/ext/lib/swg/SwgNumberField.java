/*
 * Text field that keeps a BigDecimal alongside its text: each setText parses the input, rounds it
 * to decimalDigit places, cuts the integer part to integerPartDigit digits and shows a formatted
 * version. Input that does not parse is shown as-is when it matches an allowed string, and
 * otherwise becomes empty or zero depending on nullable. Losing focus re-runs setText on the typed
 * text, and a context-menu item sets the value to zero.
 */
package ext.lib.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.Serializable;
import java.math.BigDecimal;

import javax.swing.SwingConstants;

/**
 * 数値用テキストボックスクラス
 * BigDecimal値設定
 */
public class SwgNumberField extends SwgTextField implements Serializable {
	/**
	 * serialVersionUID
	 * このクラスの直列化されたインスタンスに対して JVM が使用するバージョン番号です。
	 */
	private static final long serialVersionUID = 326109668356367276L;
	/**
	 * 整数部長プロパティ
	 * 0以下の場合、整数部の桁数を制限しない
	 */
	protected int integerPartDigit;
	/**
	 * 小数点位置プロパティ
	 * -1の場合、何もしない
	 */
	protected int decimalDigit;
	/**
	 * 丸め処理モード
	 */
	protected int roundingMode;
	/**
	 * Null許可プロパティ
	 */
	protected boolean nullable;
	/**
	 * 保持しているBigDecimal値
	 */
	protected BigDecimal bigDec;
	/**
	 * 許可されている数値以外の項目配列
	 */
	protected String[] allowedStrings;
	/**
	 * 値0に設定メニュー
	 */
	final SwgMenuItem setZeroMenu = new SwgMenuItem();
	/**
	 * コンストラクタ
	 *
	 * @param integerPartDigit 整数部長
	 * @param decimalDigit 小数点位置
	 * @param nullable Null許可
	 * @param defaultValue デフォルト値（初期値）
	 * @throws Exception
	 */
	public SwgNumberField(int integerPartDigit, int decimalDigit, boolean nullable, String defaultValue) throws Exception {
		// The rounding mode and scale must be set before setText runs, because it rounds with
		// both.
		roundingMode = BigDecimal.ROUND_HALF_UP;
		this.integerPartDigit = integerPartDigit;
		this.nullable = nullable;
		super.setHorizontalAlignment(SwingConstants.RIGHT);
		this.setDecimalPosition(decimalDigit);
		// 設定値
		if (defaultValue != null){
			// A null default leaves the field without text and bigDec null; an empty one goes
			// through the nullable rules of setText.
			this.setText(defaultValue);
		}
		// 別途区切りメニューを追加
		popupMenu.addSeparator();
		// 値0に設定メニュー
		setZeroMenu.addActionListener(actionListener);
		// actionPerformed2 recognises clicks from this item by their source and sets the value to
		// zero.
		popupMenu.add(setZeroMenu);
	}

	/**
	 * コンストラクタ
	 *
	 * @throws Exception
	 */
	public SwgNumberField() throws Exception {
		// 初期設定
		roundingMode = BigDecimal.ROUND_HALF_UP;
		// Defaults: no integer-digit limit, nullable, and whole numbers with scale 0.
		this.integerPartDigit = -1;
		this.nullable = true;
		super.setHorizontalAlignment(SwingConstants.RIGHT);
		this.setDecimalPosition(0);
		// 別途区切りメニューを追加
		popupMenu.addSeparator();
		// 値0に設定メニュー
		setZeroMenu.addActionListener(actionListener);
		popupMenu.add(setZeroMenu);
	}
	/**
	 * アクションリスナー
	 *
	 * @param ev イベント
	 */
	@Override
	public void actionPerformed2(ActionEvent ev) throws Exception {
		// SwgTextFieldの派生イベント
		super.actionPerformed2(ev);
		// コンテキストメニュー
		if (ev.getSource() == setZeroMenu) {
			this.setText("0");
		}
	}
	/**
	 * テキスト設定
	 * Swockコンポーネント毎の各処理
	 */
	@Override
	public void setText(String text) {
		if(BcStringUtil.isEmpty(text)){
			if(nullable){
				super.setText("");
			}else{
				// A non-nullable empty field is treated as the text "0", so it ends up showing
				// zero.
				text = "0";
			}
		}
		text = BcStringUtil.trim(text);
		try {
			// BigDecimal変換
			bigDec = BcNumberUtil.parseBigDecimal(text);
			// 小数点位置丸め処理
			if (this.decimalDigit >= 0) {
				// 小数点以下の桁数を設定
				bigDec = bigDec.setScale(this.decimalDigit, this.roundingMode);
			}
			// 整数部最大長処理
			if (this.integerPartDigit > 0) {
				// Keeps only the last integerPartDigit integer digits while keeping sign and
				// fraction, split at BcNumberUtil.pointStr: a limit of 3 turns -12345.68 into
				// -345.68.
				String upper = null, lower = null;
				int pointPos = bigDec.toString().indexOf(BcNumberUtil.pointStr);
				if (pointPos >= 0) {
					upper = bigDec.toString().substring(0, pointPos);
					lower = bigDec.toString().substring(pointPos);
				} else {
					upper = bigDec.toString();
					lower = "";
				}
				String sign = upper.startsWith("-") ? "-" : "";
				upper = upper.substring(sign.length());
				if (upper.length() > this.integerPartDigit) {
					upper = upper.substring(upper.length() - this.integerPartDigit);
				}
				bigDec = new BigDecimal(sign + upper + lower);
			}
			// 表示文字列の設定
			super.setText(BcNumberUtil.toString(bigDec.doubleValue(), decimalDigit));
		} catch (Exception ex) {
			// 特別文字列表示の判断
			boolean isHit = false;
			// Input that does not parse is kept verbatim when it equals one of the allowed
			// strings, with bigDec set to null.
			if(allowedStrings != null){
				for(int i = 0; i < allowedStrings.length; i++){
					if(text.equals(allowedStrings[i])){
						isHit = true;
						break;
					}
				}
			}
			// 表示文字列の設定
			if(isHit){
				super.setText(text);
				bigDec = null;
			}else if(nullable){
				super.setText("");
				bigDec = null;
			}else{
				// Non-nullable fields fall back to zero at the field's scale, e.g. "0.00" when
				// decimalDigit is 2.
				bigDec = new BigDecimal("0");
				if(decimalDigit >= 0){
					// 小数点以下の桁数を設定
					bigDec = bigDec.setScale(this.decimalDigit, this.roundingMode);
				}
				super.setText(bigDec.toString());
			}
		}
	}
	/**
	 * フォーカスイベント処理
	 * Swockコンポーネント毎の各処理
	 */
	@Override
	public void focusEvent(FocusEvent ev){
		super.focusEvent(ev);
		switch (ev.getID()) {
			case FocusEvent.FOCUS_LOST:
				// Leaving the field feeds the typed text back through setText, so rounding and
				// limits also apply to manual edits.
				setText(this.getText());
				break;
			default:
				break;
		}
	}
	/**
	 * コンテキストメニューの状態設定
	 * Swockコンポーネント毎の各処理
	 */
	@Override
	public void setPopupMenuAttribute(){
		// The zero item is usable only while the field is both enabled and editable.
		setZeroMenu.setEnabled(super.isEnabled() && super.isEditable());
		super.setPopupMenuAttribute();
	}
	/**
	 * 整数部（小数点以前の桁数）の取得
	 *
	 * @return 桁数
	 */
	public int getIntegerScale(){
		return integerPartDigit;
	}
	/**
	 * 整数部（小数点以前の桁数）の設定
	 *
	 * @param scale 桁数
	 */
	public void setIntegerScale(int scale){
		this.integerPartDigit = scale;
	}
	/**
	 * 小数点位置の取得
	 *
	 * @return 桁数
	 */
	public int getDecimalPosition(){
		return decimalDigit;
	}
	/**
	 * 小数点位置の設定
	 *
	 * @param scale 桁数
	 */
	public void setDecimalPosition(int scale) throws Exception {
		this.decimalDigit = scale;
		// Only the menu label changes here; the current value is not rounded again until the next
		// setText.
		setZeroMenu.setText("ゼロ (" + BcNumberUtil.toString(0.0, scale) + ") に設定");
	}
	/**
	 * 保持しているBigDecimal値取得
	 *
	 * @return
	 */
	public BigDecimal getBigDecimal(){
		// With no held value, nullable fields give null and others a new unscaled zero.
		if(bigDec != null){
			// 保持値返却
			return bigDec;
		}
		if(this.nullable){
			return null;
		}else{
			return new BigDecimal("0");
		}
	}
	/**
	 * 設定文字列をBigDecimalに変換して設定
	 *
	 * @param number 数値
	 */
	public void setValue(Number number){
		// Numbers go through setText in their toString form, so they get the same rounding and
		// limits as typed text.
		if(number == null){
			setText(null);
		}else{
			setText(number.toString());
		}
	}
	/**
	 * Null許可取得
	 *
	 * @return boolean
	 */
	public boolean isNullable(){
		return this.nullable;
	}
	/**
	 * Null許可設定
	 * @param nullable
	 */
	public void setNullable(boolean nullable){
		this.nullable = nullable;
		// Whenever no value is held, such as empty text or an allowed string, the field is reset
		// to "0", whichever flag was set.
		if(bigDec == null){
			setText("0");
		}
	}
	/**
	 * 許可されている数値以外の項目配列
	 */
	public void setStrings(String[] allowedStrings){
		this.allowedStrings = allowedStrings;
	}

}
