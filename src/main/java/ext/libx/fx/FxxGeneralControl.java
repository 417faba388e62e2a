/*
 * Compound input control: an editable text field on the left and, on the right, an HBox with a
 * read-only name field and an optional small "i" button. setControlSize rebuilds that layout and
 * sets the preferred size from a column count. Text the user edits goes through textEdited to
 * imputTextChanged, which rewrites it with textFormatter when one is set. An action whose source
 * is the option button reaches actionPerformed, which calls the empty optionButtonAction hook for
 * subclasses to override.
 */
package ext.libx.fx;

import ext.base.util.BcTextFormatter;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;
import ext.libx.etc.model.EtcInputText;

import javafx.event.ActionEvent;
import javafx.event.EventType;
import javafx.geometry.Dimension2D;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;

/**
 * タイトル右横の各種コントロール
 */
public class FxxGeneralControl extends FxBorderPane implements EtcInputText
{
	public static final int MODE_detail = 1;// 詳細項目用
	public static final int MODE_condition = 2;// 条件用
	int paddingSize = 4;
	public FxTextField imputTextField = new InnerInputTextField();
	/** nameTextFieldとoptionButtonを格納し、右に配置 */
	protected HBox hBox = new HBox();
	/** 名称 */
	public FxTextField nameTextField = new InnerNameTextField();
	/** 詳細ボタン */
	protected FxButton optionButton = new FxButton();
	/** 入力テキスト制限 */
	protected BcTextFormatter textFormatter;

	public FxxGeneralControl() throws Exception
	{
		// The name field only displays text; InnerNameTextField also keeps it out of the Tab focus
		// order.
		nameTextField.setEditable(false);

		optionButton.setOnAction(actionEventHandler);
	}

	@Override
	public String getInputText() throws Exception
	{
		return imputTextField.getText();
	}

	@Override
	public void setInputText(String value) throws Exception
	{
		imputTextField.setText(value);
	}

	public void setValue(FxxGeneralControl generalControl) throws Exception
	{
		// Copies both texts from another control; formatter and layout are left as they are.
		imputTextField.setText(generalControl.imputTextField.getText());
		nameTextField.setText(generalControl.nameTextField.getText());
	}

	/**
	 *
	 * @param inputColumnCount 入力コントロールの桁数
	 * @param nameColumnCount 名称テキストの桁数
	 * @param optionButtonEnabled オプションボタンを使用するかどうか
	 * @throws Exception
	 */
	public void setControlSize(int inputColumnCount, int nameColumnCount, boolean optionButtonEnabled) throws Exception
	{
		// Both child lists are cleared first, so calling this again replaces the layout instead of
		// adding duplicate nodes.
		getChildren().clear();
		hBox.getChildren().clear();
		int columnCountSum = 0;

		imputTextField.setPrefColumnCount(inputColumnCount);
		columnCountSum = columnCountSum + inputColumnCount;
		setLeft(imputTextField);

		// Zero or negative skips the name field and adds no columns for it.
		if(nameColumnCount > 0)// 名称が指定されている
		{
			nameTextField.setPrefColumnCount(nameColumnCount);
			hBox.getChildren().add(nameTextField);
			columnCountSum = columnCountSum + nameColumnCount;
		}
		// One extra column for the gap before the button; e.g. 10 input, 20 name and a button give
		// 10+20+1+2 = 33 columns.
		columnCountSum = columnCountSum + 1;

		// フィールドコントロールとボタンの間
		if(optionButtonEnabled)// オプションボタンを使う場合
		{
			optionButton.setText("i");
			optionButton.setFont(FxFontUtil.font_10_black);
			hBox.getChildren().add(optionButton);
			columnCountSum = columnCountSum + 2;
			// The fixed 20 by 18 button counts as two columns in the width sum.
			FxUtil.setFixedSize(optionButton, 20, 18);
		}
		setRight(hBox);

		// Width comes from the column total at the default font, not from the children's own
		// sizes.
		Dimension2D dim2d = FxUtil.getTextFieldSize(FxFontUtil.getDefaultFont(), columnCountSum);
		FxUtil.setPrefSize(this, dim2d);
	}

	public void setControlSize(int textColumnCount, int nameColumnCount) throws Exception
	{
		setControlSize(textColumnCount, nameColumnCount, false);
	}

	public BcTextFormatter getTextFormatter() throws Exception
	{
		return textFormatter;
	}

	public void setTextFormatter(BcTextFormatter textFormatter) throws Exception
	{
		this.textFormatter = textFormatter;
	}

	protected void imputTextChanged(String text) throws Exception
	{
		// With no formatter the typed text stays as entered.
		if(textFormatter != null)
		{
			String newText = textFormatter.format(text);
			setInputText(newText);
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);

		// Only the option button triggers the hook; other sources stop after the superclass
		// handling.
		if(ev.getSource() == optionButton)
		{
			optionButtonAction();
		}
	}

	public void optionButtonAction() throws Exception
	{
	}

	class InnerInputTextField extends FxTextField
	{
		public InnerInputTextField() throws Exception
		{
		}

		@Override
		protected void keyEvent(KeyEvent ev) throws Exception
		{
			super.keyEvent(ev);
			ev.getEventType();
			EventType type;
			type = KeyEvent.KEY_PRESSED;
		}

		@Override
		protected void textEdited() throws Exception
		{
			super.textEdited();
			imputTextChanged(getText());
		}
	}

	class InnerNameTextField extends FxTextField
	{
		public InnerNameTextField() throws Exception
		{
			setFocusTraversable(false);
		}

		@Override
		public void focusIn() throws Exception
		{
			super.focusIn();
		}
	}
}
