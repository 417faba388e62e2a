/*
 * Read-only wizard step that shows the loaded import definition in two tables: the data source
 * column definitions and the mappers. preShow rebuilds both table models from pa.importDefine each
 * time the step is shown, so importDefine must be set before then. It clears the center panel and
 * stacks the tables in a two-row grid, with column info above and mapping info below. Previous
 * returns to the source condition step, and next moves to the option step that matches pa.mode.
 */
package ext.module.impt.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptMapper;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JScrollPane;

public class ImptImportMappingPanel extends SwgDecoratePanel implements SwgWizerdStep {

	private static final long serialVersionUID = -5138993977188584157L;

	protected ImptImportPanel pa;

	public ImptImportMappingPanel(ImptImportPanel pa) throws Exception {
		this.pa = pa;

		setBorderSize(64, 48, 10, 10);
		setLine();
		setPreviousButton(BcWords.getInstance().previous_arrow);
		setNextButton(BcWords.getInstance().next_arrow);
		setCancelButton(BcWords.getInstance().cancel);

		String msg = "データソースのマッピング情報は下記の通りです。内容が正しければ次のステップに進んでください。";
		setDescription(msg);
	}

	@Override
	protected void previousButtonAction() {
		pa.setPanel(ImptImportSourceConditionPanel.class.getName());
	}

	@Override
	protected void nextButtonAction() {
		// Mode 11 goes to the import options and mode 21 to the E6 exchange options; any other
		// value leaves the wizard on this step.
		switch(pa.mode) {
		case 11:
			pa.setPanel(ImptImportGeneralOptionPanel.class.getName());
			break;
		case 21:
			pa.setPanel(ImptE6ExchangeGeneralOptionPanel.class.getName());
			break;
		}
	}

	@Override
	protected void cancelButtonAction() {
		pa.cancelButtonAction();
	}

	@Override
	public void preShow() throws Exception {
		// データソース定義情報テーブルの作成
		BcTableColumnModel defineColumnModel = new BcTableColumnModel();
		BcTableModel defineTableModel = new BcTableModel(defineColumnModel);
		createDefineInfoTable(defineTableModel, defineColumnModel);
		SwgTableView defineTableView = new SwgTableView(defineTableModel, defineColumnModel);
		JScrollPane defineScrollPane = new JScrollPane(defineTableView);

		// マッピング情報テーブルの作成
		BcTableColumnModel indexColumnModel = new BcTableColumnModel();
		BcTableModel indexTableModel = new BcTableModel(indexColumnModel);
		createDataSourceIndexTable(indexTableModel, indexColumnModel);
		SwgTableView indexTableView = new SwgTableView(indexTableModel, indexColumnModel);
		JScrollPane indexScrollPane = new JScrollPane(indexTableView);

		// 指定情報クリア
		centerPanel.removeAll();

		// Two rows and one column: the definition table takes the top half and the mapping table
		// the bottom half.
		centerPanel.setLayout(new GridLayout(2, 1));

		SwgPanel defineInfoPanel = new SwgPanel();
		defineInfoPanel.setBorderTitle(ImptWords.getInstance().データソース列情報);
		defineInfoPanel.setLayout(new BorderLayout());
		defineInfoPanel.add(defineScrollPane, BorderLayout.CENTER);
		centerPanel.add(defineInfoPanel);

		SwgPanel mappingInfoPanel = new SwgPanel();
		mappingInfoPanel.setBorderTitle(ImptWords.getInstance().マッピング情報);
		mappingInfoPanel.setLayout(new BorderLayout());
		mappingInfoPanel.add(indexScrollPane, BorderLayout.CENTER);
		centerPanel.add(mappingInfoPanel);
	}

	@Override
	public void shown() throws Exception {

	}

	@Override
	public void exit() throws Exception {

	}

	/**
	 * Builds the four columns No., column name, size and format, then adds one row per metadata
	 * field of pa.importDefine.
	 */
	protected void createDefineInfoTable(
		BcTableModel tableModel,
		BcTableColumnModel tableColumnModel) throws Exception {

		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// テーブル列作成
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.dataClass = Integer.class;
		mmdField.columnCount = 4;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("No.");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(ImptWords.getInstance().列名);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.dataClass = Integer.class;
		mmdField.columnCount = 6;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("サイズ");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("フォーマット");
		tableColumnModel.addColumn(tableColumn);

		// テーブルを編集不可に
		SwgTableViewUtil.setEditable(tableColumnModel, false);

		// テーブルにスキーマ値設定
		for(int i=0; i<pa.importDefine.getModelMetaDataFieldCount(); i++) {
			MmdField field = pa.importDefine.getModelMetaDataField(i);
			ArrayList valueList = new ArrayList();
			// Row numbers start at 1: the third field (i = 2) shows 3. Values are added in column
			// order and as strings, even for the Integer columns.
			valueList.add(Integer.toString(i+1));
			valueList.add(field.fieldName);
			valueList.add(Integer.toString(field.dataSize));
			valueList.add(field.formatPattern);
			tableModel.addRow(valueList);
		}
	}

	/**
	 * Builds the five columns No., column name, mapping name, script engine and script, then adds
	 * one row per mapper.
	 */
	protected void createDataSourceIndexTable(
		BcTableModel tableModel,
		BcTableColumnModel tableColumnModel) throws Exception {

		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// テーブル列作成
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.dataClass = Integer.class;
		mmdField.columnCount = 4;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("No.");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(ImptWords.getInstance().列名);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(ImptWords.getInstance().マッピング名);
		tableColumnModel.addColumn(tableColumn);


		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		// The HTML header splits the label over two lines.
		tableColumn.setHeaderValue("<html>スクリプト<br>エンジン</html>");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 32;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(ImptWords.getInstance().スクリプト);
		tableColumnModel.addColumn(tableColumn);

		// テーブルを編集不可に
		SwgTableViewUtil.setEditable(tableColumnModel, false);

		// テーブルにスキーマ値設定
		for(int i=0; i<pa.importDefine.getMapperCount(); i++) {
			ImptMapper mapper = pa.importDefine.getMapper(i);
			ArrayList valueList = new ArrayList();
			valueList.add(Integer.toString(i+1));
			// Each mapper's mmdField is read here, so every mapper needs one set; its field name
			// fills the column name cell.
			valueList.add(mapper.mmdField.fieldName);
			valueList.add(mapper.name);
			valueList.add(mapper.scriptEngineName);
			valueList.add(mapper.script);
			tableModel.addRow(valueList);
		}
	}
}
