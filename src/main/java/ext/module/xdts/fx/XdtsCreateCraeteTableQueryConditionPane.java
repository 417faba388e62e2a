/*
 * Builds the condition pane for generating a CREATE TABLE statement: target database product,
 * destination table name, output file and error file. The condition is stored with the SQL text
 * cleared.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProcessCondition;

import javafx.stage.Stage;

/**
 * CREATE TABLE 文作成の条件ペインです。
 *
 * 出力先のデータベース製品、テーブル名、出力ファイル、エラーファイルを指定します。
 */
class XdtsCreateCraeteTableQueryConditionPane extends XdtsAbstractConditionPane {

	/** 接続先のデータベース製品ID */
	int productId;

	public XdtsCreateCraeteTableQueryConditionPane(Stage stage, int productId) throws Exception {
		super(stage);
		this.productId = productId;
		setComponent();
	}

	protected void setComponent() throws Exception {
		// 出力先のデータベース製品(既定は接続先と同じ)
		setTargetProdct();
		// A negative productId leaves the combo box at whatever setTargetProdct selected; a
		// non-negative one presets it to the connected product.
		if (productId >= 0) {
			productComboBox.setProductId(productId);
		}

		// テーブル名
		newTableNameField.setPrefColumnCount(40);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().destinationTable), newTableNameField);
		centerPane.addNodeUnit(nodeUnit);

		// 出力先
		setDestFile();

		// エラー
		setErrorFile();

		// 初期化
		FxUtil.defaultInitialize(this);
	}

	@Override
	public void storeCondition(XdtsProcessCondition processCondition) throws Exception {
		super.storeCondition(processCondition);
		// Runs after the base class has filled the condition, so it overrides any SQL text the
		// base stored with null.
		processCondition.sql = null;
	}
}
