/*
 * Copies what the user entered in the JavaFX condition controls back into the select contexts of
 * an extraction condition. storeData walks each select context and fetches its control units from
 * fxCondition.controlUnitMap1 by context id. storeData_L2 resets that context's where-clause
 * builder and passes each unit's first right-hand node to storeData_L3. storeData_L3 branches on
 * the control's context type. Select, From, Where, OrderBy and RowLimit overwrite fields of the
 * select context. General turns the control's value into a column condition, appends it to the
 * where clause and can record it in the user setting.
 */
package ext.module.xdts.fx;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.fx.control.FxNumberField;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlWherecClauseSql;
import ext.libx.etc.model.EtcColumnCondition;
import ext.libx.fx.FxxPeriodPane;
import ext.libx.fx.FxxRadioButtonControl;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectColumn;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.model.v0001.XdtsSelectElemet;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextInputControl;

public class XdtsFxToConditionModel extends BcLoggableObject {

	public void storeData(SqlContext sqlContext, XdtsExtractionCondition extractionCondition,
			XdtsFxCondition fxCondition, XdtsUserSetting userSetting) throws Exception {
		for (int i = 0; i < extractionCondition.selectContextList.size(); i++) {
			XdtsSelectContext selectContext = extractionCondition.selectContextList.get(i);
			// Every select context id needs an entry in controlUnitMap1; a missing one yields
			// null, and the for-each loop in storeData_L2 cannot iterate a null collection.
			List<XdtsControlUnit> controlUnitList = fxCondition.controlUnitMap1.get(selectContext.id);
			storeData_L2(sqlContext, selectContext, controlUnitList, userSetting);
		}
	}

	public void storeData_L2(SqlContext sqlContext, XdtsSelectContext selectContext,
			Collection<XdtsControlUnit> controlUnitCollection, XdtsUserSetting userSetting) throws Exception {
		// A fresh builder on every call means General conditions from an earlier store are not
		// added to the where clause a second time.
		selectContext.wherecClauseSql = new SqlWherecClauseSql();
		for (XdtsControlUnit controlUnit : controlUnitCollection) {
			// Only the first right-hand node of each unit is read as the input control; the label
			// side is ignored.
			Node controlNode = controlUnit.nodeUnit.getRightNodeList().get(0);
			storeData_L3(sqlContext, selectContext, controlUnit.controlContext, controlNode, userSetting);
		}
	}

	public void storeData_L3(SqlContext sqlContext, XdtsSelectContext selectContext,
			XdtsControlContext controlContext, Node controlNode, XdtsUserSetting userSetting) throws Exception {

		if (controlContext.contextType == XdtsConstants.ContextType.Select) {
			// The node must be the select-column pane. Columns 0, 1 and 2 of its table model hold
			// template, alias and order.
			XdtsSelectColumnPane selectColumnPane = (XdtsSelectColumnPane) controlNode;
			// The column list is cleared and rebuilt from the table rows, so table row order
			// becomes list order.
			selectContext.selectColumnList.clear();
			for (int i = 0; i < selectColumnPane.tableModel.getRowCount(); i++) {
				XdtsSelectColumn selectColumn = new XdtsSelectColumn();
				selectColumn.tableColumnName = new XdtsSelectElemet();
				selectColumn.tableColumnName.template = (String) selectColumnPane.tableModel.getValueAt(i, 0);
				selectColumn.alias = (String) selectColumnPane.tableModel.getValueAt(i, 1);
				selectColumn.order = (Integer) selectColumnPane.tableModel.getValueAt(i, 2);
				selectContext.selectColumnList.add(selectColumn);
			}
		} else if (controlContext.contextType == XdtsConstants.ContextType.From) {
			TextInputControl textInputControl = (TextInputControl) controlNode;
			XdtsSelectElemet elemet = new XdtsSelectElemet();
			elemet.template = textInputControl.getText();
			selectContext.from = elemet;
		} else if (controlContext.contextType == XdtsConstants.ContextType.Where) {
			TextInputControl textInputControl = (TextInputControl) controlNode;
			selectContext.whereBase.template = textInputControl.getText();
		} else if (controlContext.contextType == XdtsConstants.ContextType.OrderBy) {
			TextInputControl textInputControl = (TextInputControl) controlNode;
			selectContext.orderBy = textInputControl.getText();
		} else if (controlContext.contextType == XdtsConstants.ContextType.RowLimit) {
			FxNumberField numberField = (FxNumberField) controlNode;
			// -1 remains when the field is blank or negative: an entry of -5 or an empty field
			// gives -1. An entry of 100 gives 100 and also appends "100" to the control's input
			// values.
			selectContext.rowLimit = -1L;
			if (numberField.getBigDecimal() != null && numberField.getBigDecimal().longValue() >= 0) {
				// longValue drops any fraction, so 12.7 is stored as 12.
				selectContext.rowLimit = numberField.getBigDecimal().longValue();
				controlContext.inputValueList.add(Long.toString(selectContext.rowLimit));
			}
		} else if (controlContext.contextType == XdtsConstants.ContextType.General) {
			EtcColumnCondition columnCondition = createColumnCondition(controlContext, controlNode);
			// The raw value is appended to the control's input value list even when it is null or
			// empty.
			controlContext.inputValueList.add(columnCondition.value);
			EtcSqlConditionUtil.createWhereClause_L2(sqlContext, selectContext.wherecClauseSql, columnCondition);
			// With a null userSetting nothing is recorded; otherwise the value is stored as a
			// string under the control's name.
			if (userSetting != null) {
				userSetting.addEntry(controlContext.name, BcStringUtil.toString(columnCondition.value));
			}
		}
	}

	public EtcColumnCondition createColumnCondition(XdtsControlContext controlContext, Node controlNode)
			throws Exception {
		// The column name, SQL type, and/or flag and pattern-match setting come from the control
		// context; only the value depends on the kind of node.
		EtcColumnCondition columnCondition = new EtcColumnCondition();
		columnCondition.tableColumnName = controlContext.tableColumnName;
		columnCondition.sqlTypeId = controlContext.sqlTypeId;
		columnCondition.isAnd = controlContext.isAnd;
		columnCondition.patternMatch = controlContext.patternMatch;
		createColumnCondition_L2(columnCondition, controlNode);
		return columnCondition;
	}

	public void createColumnCondition_L2(EtcColumnCondition columnCondition, Node controlNode) throws Exception {

		// Nodes that match none of these four types leave value unset.
		if (controlNode instanceof TextInputControl) {
			TextInputControl textInputControl = (TextInputControl) controlNode;
			columnCondition.value = textInputControl.getText();
		} else if (controlNode instanceof ComboBox) {
			@SuppressWarnings("unchecked")
			ComboBox<Object> comboBox = (ComboBox<Object>) controlNode;
			comboBox.commitValue(); // 編集可能な場合、Enterやフォーカス移動がなくてもエディタの文字を値にする
			Object value = comboBox.getValue();
			columnCondition.value = BcStringUtil.toString(value);
		} else if (controlNode instanceof FxxPeriodPane) {
			FxxPeriodPane periodPane = (FxxPeriodPane) controlNode;
			Calendar calendar = periodPane.dateTimePane1.getCalendar();
			// Only the date part is kept; the time of day held by the calendar is dropped by the
			// yyyy/MM/dd pattern.
			columnCondition.value = BcTimeUtil.toString(calendar, "yyyy/MM/dd");
		} else if (controlNode instanceof FxxRadioButtonControl) {
			FxxRadioButtonControl radioButtonControl = (FxxRadioButtonControl) controlNode;
			String strValue = radioButtonControl.getInputText();
			// An empty selection leaves the value null. Any other text is parsed with false as the
			// fallback, so the stored value is always the text "true" or "false".
			columnCondition.value = null;
			if (!BcStringUtil.isEmpty(strValue)) {
				Boolean bool = BcBooleanUtil.parseBoolean(strValue, false);
				columnCondition.value = bool.toString();
			}
		}
	}
}
