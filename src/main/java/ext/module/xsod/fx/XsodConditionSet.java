/*
 * Supplies the filter inputs for the list screens: an item-name text field and a start/end date
 * pair for the registration period. Each input comes wrapped in a public labelled unit that a
 * screen can place. getCondition turns the current input into a Wbs1ArticleCondition.
 * setConditionSet copies the raw text from another set, and clear empties all three fields.
 */
package ext.module.xsod.fx;

import ext.lib.fx.control.FxDateField;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxNodeUnit;
import ext.libx.etc.util.EtcAbstractConditionSet;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xsod.common.XsodWords;

/**
 * リスト画面（商品・カテゴリ・売上）の抽出条件の入力部品のセット。
 */
public class XsodConditionSet extends EtcAbstractConditionSet {

	/** 品名 */
	FxTextField itemNameField = new FxTextField();
	public FxNodeUnit itemNameUnit;

	/** 登録期間 */
	FxDateField addDateStartField = new FxDateField();
	FxDateField addDateEndField = new FxDateField();
	public FxNodeUnit addPeriodUnit;

	public XsodConditionSet() throws Exception {
		// Sizes the name field to about 16 characters.
		itemNameField.setPrefColumnCount(16);
		itemNameUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().品名.toString()), itemNameField);

		addPeriodUnit = new FxNodeUnit(new FxLabel("登録期間"), addDateStartField, new FxLabel("～"), addDateEndField);
	}

	/**
	 * 別の条件セットの入力値を引き継ぐ。
	 */
	public void setConditionSet(XsodConditionSet conditionSet) throws Exception {
		// Only the text is copied, so the dates are parsed again from that text when getCondition
		// is next called.
		itemNameField.setText(conditionSet.itemNameField.getText());
		addDateStartField.setText(conditionSet.addDateStartField.getText());
		addDateEndField.setText(conditionSet.addDateEndField.getText());
	}

	@Override
	public void clear() throws Exception {
		itemNameField.setText(null);
		addDateStartField.setText(null);
		addDateEndField.setText(null);
	}

	/**
	 * 入力値から条件を作成する。
	 */
	public Wbs1ArticleCondition getCondition() throws Exception {
		Wbs1ArticleCondition condition = new Wbs1ArticleCondition();
		condition.itemName = itemNameField.getText();
		// The dates go into the condition as the yyyyMMdd values returned by the date fields, not
		// as the raw field text.
		condition.addDateStart = addDateStartField.getYyyyMMdd();
		condition.addDateEnd = addDateEndField.getYyyyMMdd();
		return condition;
	}
}
