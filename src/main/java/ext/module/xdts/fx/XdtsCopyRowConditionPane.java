/*
 * Builds the condition form for the two row-copy modes. Copying to another database adds a
 * destination data source and table, row-copy options and a commit mode. Creating INSERT SQL adds
 * a target product, preset to the connected product when known, and an output directory. Both
 * modes share the WHERE text area and the error-file setting. storeCondition adds the destination
 * profile only when the destination pane exists.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;

import javafx.stage.Stage;

/**
 * 行を複写する処理(INSERT文作成、他DBへの複写)の条件ペインです。
 *
 * INSERT文作成({@link XdtsTransferPane.Mode#createInsertSql})では、出力先のデータベース製品と出力先ディレクトリを、
 * 他DBへの複写({@link XdtsTransferPane.Mode#copyToOtherDb})では、複写先のデータソースと複写の方法を指定します。
 * どちらも、対象行を絞り込む WHERE 句を指定できます。
 */
class XdtsCopyRowConditionPane extends XdtsAbstractConditionPane {

	XdtsTransferPane.Mode mode;

	/** 接続先のデータベース製品ID(不明な場合は -1) */
	int productId;

	/** 複写先のデータソース */
	XdtsDatasourcePane datasourcePane2;

	/**
	 * The mode and productId must be assigned before setComponent runs, because it reads both of
	 * them.
	 */
	public XdtsCopyRowConditionPane(Stage stage, XdtsTransferPane.Mode mode, int productId) throws Exception {
		super(stage);
		this.mode = mode;
		this.productId = productId;
		setComponent();
	}

	protected void setComponent() throws Exception {
		FxNodeUnit nodeUnit;

		if (mode == XdtsTransferPane.Mode.copyToOtherDb) {
			// 複写先
			datasourcePane2 = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.destination);
			nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().destinationDatasource), datasourcePane2);
			centerPane.addNodeUnit(nodeUnit);

			// The destination table field is shown only in the copy mode.
			newTableNameField.setPrefColumnCount(40);
			nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().destinationTable), newTableNameField);
			centerPane.addNodeUnit(nodeUnit);

			// 再作成・TRUNCATE・行コピー
			setRowCopyOption();
			// In the copy mode, row copying is checked by default.
			copyRowsCheckBox.setSelected(true);
		} else {
			// 出力先のデータベース製品(既定は接続先と同じ)
			setTargetProdct();
			// A productId of -1, meaning unknown, leaves the combo box at its own initial choice.
			if (productId >= 0) {
				productComboBox.setProductId(productId);
			}
		}

		// 抽出条件
		conditionTextArea.setPrefColumnCount(60);
		conditionTextArea.setPrefRowCount(4);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().wherePhrase), conditionTextArea);
		centerPane.addNodeUnit(nodeUnit);

		if (mode == XdtsTransferPane.Mode.copyToOtherDb) {
			// トランザクション
			setCommitMode();
		} else {
			// 出力先
			setDestDir();
		}

		// エラー
		setErrorFile();

		// 初期化
		FxUtil.defaultInitialize(this);
	}

	@Override
	public void storeCondition(XdtsProcessCondition processCondition) throws Exception {
		super.storeCondition(processCondition);
		// The pane exists only in copyToOtherDb mode, so profile2 is left as it was in INSERT SQL
		// mode.
		if (datasourcePane2 != null) {
			XdtsProfile profile2 = new XdtsProfile();
			datasourcePane2.storeData(profile2);
			processCondition.profile2 = profile2;
		}
	}
}
