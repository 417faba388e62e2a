/*
 * A panel that lays out a year field, the label "年", a month field and the label "月" in one row at
 * absolute positions. Widths come from SwgUtil text sizing, with gaps taken from getColDiff.
 * setFont sets the font on the panel and both fields and then repeats the layout, so sizes follow
 * the font. The getters turn the field values into Integers, or null when a field is empty.
 */
package ext.lib.swg;

import java.awt.Dimension;
import java.awt.Font;

/******************************************************************************************
 * 年月パネルです。
 * - 年月をフィールドとして持ちます。
 ******************************************************************************************/
public class SwgYearMonthPanel extends SwgPanel {
	private static final long serialVersionUID = 7450717720349139180L;

	/** 年フィールド */
	public SwgNumberField yeayField = new SwgNumberField(-1,0,true,null);
	
	/** 月フィールド */
	public SwgNumberField monthField = new SwgNumberField(-1,0,true,null);

	/**
	 * コンストラクタです。
	 */
	public SwgYearMonthPanel() throws Exception {

		setComponent();
	}

	/**
	 * フォント設定時の処理です。
	 */
	public void setFont(Font font){
		// The field check below is needed because setFont can run before the field initializers
		// have run, for example when called from a superclass constructor, and at that point both
		// fields are null.
		super.setFont(font);

		// コンポーネントが設定されていなければ無視
		if(yeayField == null) return;
		
		yeayField.setFont(font);
		monthField.setFont(font);
		setComponent();
	}

	
	/**
	 * コンポーネントの配置をします。
	 */
	public void setComponent() {

		// The year field is sized for 4 characters and the month field for 2, each with the
		// text-field margins added.
		yeayField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(),4));
		monthField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(),2));
		
		SwgLabel yearLabel = new SwgLabel("年");
		yearLabel.setPreferredSize(SwgUtil.getTextFieldSize(getFont(),1));
		
		SwgLabel monthLabel = new SwgLabel("月");
		monthLabel.setPreferredSize(SwgUtil.getTextFieldSize(getFont(),1));
		
		int colDiff = SwgUtil.getColDiff(getFont());
		
		// The int += double steps narrow the result back to int. Example: with characters 8 wide,
		// the gap is 1 and the widths are 44, 20, 28 and 20, so xPos ends at 116.
		int xPos = 0;
		SwgUtil.setLocation(this, yeayField, xPos, 0);
		xPos += yeayField.getPreferredSize().getWidth() + colDiff;

		SwgUtil.setLocation(this, yearLabel, xPos, 0);
		xPos += yearLabel.getPreferredSize().getWidth() + colDiff;
		
		SwgUtil.setLocation(this, monthField, xPos, 0);
		xPos += monthField.getPreferredSize().getWidth() + colDiff;
		
		SwgUtil.setLocation(this, monthLabel, xPos, 0);
		xPos += monthLabel.getPreferredSize().getWidth() + colDiff;
		
		// The panel's preferred width includes the trailing gap after the last label. Its height
		// is taken from the year field.
		Dimension dim = new Dimension(xPos,yeayField.getPreferredSize().height);
		setPreferredSize(dim);
	}

	/**
	 * 使用可否を設定します。
	 * 
	 * @param isEnabled 使用可否
	 */
	public void setEnabled(boolean isEnabled) {
		// Only the two fields are enabled or disabled here; the panel itself is left as it is.
		yeayField.setEnabled(isEnabled);
		monthField.setEnabled(isEnabled);
	}

	/**
	 * 入力可否を設定します。
	 * @param isEditable 入力可否
	 */
	public void setEditable(boolean isEditable) {
		yeayField.setEditable(isEditable);
		monthField.setEditable(isEditable);
	}

	public Integer getYyyy() {
		Integer yyyy = null; 
		if(yeayField.getBigDecimal() != null){
			// intValue drops any fractional part, so 2024.7 would give 2024.
			yyyy =  new Integer(yeayField.getBigDecimal().intValue());
		}
		return yyyy;
	}
	
	public Integer getMm() {
		Integer MM = null; 
		if(monthField.getBigDecimal() != null){
			MM =  new Integer(monthField.getBigDecimal().intValue());
		}
		return MM;
	}
}
