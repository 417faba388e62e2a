/*
 * Starts JavaFX once, builds an extraction condition from a two-field ITEM table model, and
 * round-trips it through the screen. On the FX thread, the editing screen's controls are built, a
 * value and a row limit are entered, storeData writes them into the condition and user setting,
 * and XdtsSqlCreator produces SQL. A second pass builds the search screen from the same condition
 * and reuses the same user setting. It checks that the stored value returns as the initial choice
 * and that text typed over it is what the SQL uses.
 */
package ext.module.xdts.fx;

import static ext.lib.fx.FxTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.lib.fx.FxTestSupport;
import ext.lib.fx.control.FxNumberField;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsSqlCreator;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectContext;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ComboBox;
import javafx.scene.control.TextInputControl;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 抽出条件 → 画面のコントロール(XdtsConditionModelToFx) → 抽出条件(XdtsFxToConditionModel) の往復と、そのSQL。
 */
class XdtsConditionModelToFxTest {

	@BeforeAll
	static void startFx() {
		FxTestSupport.startFx();
	}

	/**
	 * Only the column name and SQL type are set, which is all the condition builder is given for
	 * each field here.
	 */
	static MmdField field(String columnName, int sqlTypeId) {
		MmdField mmdField = new MmdField();
		mmdField.columnName = columnName;
		mmdField.sqlTypeId = sqlTypeId;
		return mmdField;
	}

	static List<XdtsConstants.ContextType> types(List<XdtsControlUnit> controlUnitList) {
		List<XdtsConstants.ContextType> typeList = new ArrayList<>();
		for (XdtsControlUnit controlUnit : controlUnitList) {
			typeList.add(controlUnit.controlContext.contextType);
		}
		return typeList;
	}

	@Test
	void conditionGoesToControlsAndBackIntoSql() throws Exception {
		MmdModel mmdModel = new MmdModel();
		mmdModel.tableName = "ITEM";
		mmdModel.addField(field("ID", Types.INTEGER));
		mmdModel.addField(field("NAME", Types.VARCHAR));
		SqlContext sqlContext = SqlContextFactory.getSqlContext(SqlConstants.DatabaseProduct.H2);
		// The default condition is built from the table model alone. Its first select context is
		// the one checked below.
		XdtsExtractionCondition extractionCondition = XdtsConditionModelToFx.createExtractionCondition(sqlContext, mmdModel);
		XdtsSelectContext selectContext = extractionCondition.selectContextList.get(0);
		XdtsUserSetting userSetting = new XdtsUserSetting();

		String sql = onFx(() -> {
			// 編集用: SELECT句・FROM句・WHERE句・ORDER BY句、カラムごとの入力項目、表示件数の順
			XdtsFxCondition fxCondition = new XdtsConditionModelToFx().createFxCondition(extractionCondition, userSetting, true);
			// controlUnitMap1 is keyed by select context id. The units are sorted so that index
			// positions match the order asserted next.
			List<XdtsControlUnit> controlUnitList = fxCondition.controlUnitMap1.get(selectContext.id);
			XdtsConditionModelToFx.sortControlUnit(controlUnitList, true);
			assertEquals(List.of(XdtsConstants.ContextType.Select, XdtsConstants.ContextType.From, XdtsConstants.ContextType.Where,
					XdtsConstants.ContextType.OrderBy, XdtsConstants.ContextType.General, XdtsConstants.ContextType.General,
					XdtsConstants.ContextType.RowLimit), types(controlUnitList));
			// The select-column pane's table has one row per field, the FROM text is the table
			// name, and the row limit starts at 100.
			assertEquals(2, ((XdtsSelectColumnPane) controlUnitList.get(0).nodeUnit.getRightNodeList().get(0)).tableModel.getRowCount());
			assertEquals("ITEM", ((TextInputControl) controlUnitList.get(1).nodeUnit.getRightNodeList().get(0)).getText());
			FxNumberField rowLimitField = (FxNumberField) controlUnitList.get(6).nodeUnit.getRightNodeList().get(0);
			assertEquals(100L, rowLimitField.getBigDecimal().longValue());

			// NAME に値を入れ、件数を変えて戻す
			((TextInputControl) controlUnitList.get(5).nodeUnit.getRightNodeList().get(0)).setText("app");
			rowLimitField.setValue(BigDecimal.valueOf(10));
			new XdtsFxToConditionModel().storeData(sqlContext, extractionCondition, fxCondition, userSetting);
			return new XdtsSqlCreator().createSelectString(sqlContext, extractionCondition, userSetting);
		});

		assertEquals(10L, selectContext.rowLimit);
		assertEquals(2, selectContext.selectColumnList.size());
		assertEquals("app", userSetting.map.get("NAME"));
		// Only NAME has a value, so the WHERE clause has one LIKE '%app%' term and ID is left out.
		// LIMIT takes the 10 entered above.
		assertEquals("SELECT ID, NAME FROM ITEM WHERE (NAME LIKE '%app%') LIMIT 10", sql);

		// 検索用: 入力項目と表示件数だけで、前回の値が初期値(入力した値は選択肢)になる
		String nameValue = onFx(() -> {
			// Passing false builds the search screen: input items and row limit only, with no
			// SELECT, FROM, WHERE or ORDER BY units.
			XdtsFxCondition fxCondition = new XdtsConditionModelToFx().createFxCondition(extractionCondition, new XdtsUserSetting(), false);
			List<XdtsControlUnit> controlUnitList = fxCondition.controlUnitMap1.get(selectContext.id);
			assertEquals(List.of(XdtsConstants.ContextType.General, XdtsConstants.ContextType.General, XdtsConstants.ContextType.RowLimit),
					types(controlUnitList));
			ComboBox<String> comboBox = (ComboBox<String>) controlUnitList.get(1).nodeUnit.getRightNodeList().get(0);
			// The combo box value followed by its item list gives app[app], the value stored by
			// the first pass.
			String shown = comboBox.getValue() + comboBox.getItems();
			// 前回の値の上に打った文字(Enterもフォーカス移動もなし)で検索する
			comboBox.getEditor().setText("Gyoza");
			new XdtsFxToConditionModel().storeData(sqlContext, extractionCondition, fxCondition, userSetting);
			return shown + new XdtsSqlCreator().createSelectString(sqlContext, extractionCondition, userSetting);
		});
		// The expected string joins the combo box's initial value and choices with the SQL,
		// showing that the editor text is read even though it was never committed.
		assertEquals("app[app]SELECT ID, NAME FROM ITEM WHERE (NAME LIKE '%Gyoza%') LIMIT 10", nameValue);
	}
}
