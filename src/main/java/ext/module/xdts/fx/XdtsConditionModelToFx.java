/*
 * Builds the screen controls for an extraction condition: one list of label-and-control units for
 * each select context, keyed by context ID. Edit mode adds SELECT, FROM, WHERE and ORDER BY
 * controls whose definitions are created here. Both modes add a unit for each General input and a
 * row-limit field. The static helpers sort units by display order and build a condition showing
 * every column of a table, with one input per column.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.SqlWords;
import ext.lib.sql.context.SqlContext;
import ext.libx.fx.FxxPeriodPane;
import ext.libx.fx.FxxRadioButtonControl;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectColumn;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.model.v0001.XdtsSelectElemet;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;

/**
 * 抽出条件のモデルから画面のコントロールを作成します({@link XdtsFxToConditionModel} の逆)。
 *
 * コントロールの種類は {@link XdtsFxToConditionModel} が読み取るものと対になります。
 * <ul>
 * <li>Select : {@link XdtsSelectColumnPane}(カラム名・別名・順位)</li>
 * <li>From, OrderBy : テキストフィールド、Where : テキストエリア(入力項目にしない WHERE 句)</li>
 * <li>RowLimit : {@link FxNumberField}</li>
 * <li>General : 制御の種類により、テキストフィールド(選択肢がある場合はコンボボックス)、
 * コンボボックス(CheckBox, RadioButton)、{@link FxxPeriodPane}(Date, DateTime)、{@link FxxRadioButtonControl}(Boolean)</li>
 * </ul>
 * Select, From, Where, OrderBy, RowLimit の定義はモデルに持たず、ここで作ります。
 */
public class XdtsConditionModelToFx extends BcLoggableObject {

	/** Select, From, Where, OrderBy の表示順 */
	static final int DISPLAY_ORDER_select = 1;
	/**
	 * These fixed orders place the clause controls ahead of General inputs and the row limit,
	 * which take their start values from ContextType.
	 */
	static final int DISPLAY_ORDER_from = 2;
	static final int DISPLAY_ORDER_where = 3;
	static final int DISPLAY_ORDER_orderBy = 4;

	/**
	 * 抽出条件の画面コントロールを作成します。
	 *
	 * @param extractionCondition 抽出条件
	 * @param userSetting 利用者の前回の入力値(null 可)
	 * @param isEdit true の場合は、SELECT句・FROM句・WHERE句・ORDER BY句のコントロールも作成する(抽出条件の編集用)。
	 *               false の場合は、入力項目と表示件数だけ(検索用)。
	 * @return SELECT文ごとのコントロール
	 */
	public XdtsFxCondition createFxCondition(XdtsExtractionCondition extractionCondition, XdtsUserSetting userSetting, boolean isEdit) throws Exception {
		XdtsFxCondition fxCondition = new XdtsFxCondition();

		for (XdtsSelectContext selectContext : extractionCondition.selectContextList) {
			List<XdtsControlUnit> controlUnitList = new ArrayList<XdtsControlUnit>();

			if (isEdit) {
				// The clause units come first in the list, but sortControlUnit orders units by
				// displayOrder, not by position.
				controlUnitList.add(createSelectUnit(selectContext));
				controlUnitList.add(createTextUnit(XdtsConstants.ContextType.From, DISPLAY_ORDER_from, SqlWords.getInstance().fromClause,
						new FxTextField(BcStringUtil.toString(selectContext.from)), 60));
				FxTextArea whereTextArea = new FxTextArea();
				whereTextArea.setText(BcStringUtil.toString(selectContext.whereBase));
				// Three rows give room for the WHERE terms that were not turned into inputs.
				whereTextArea.setPrefRowCount(3);
				controlUnitList.add(createTextUnit(XdtsConstants.ContextType.Where, DISPLAY_ORDER_where, SqlWords.getInstance().whereClause,
						whereTextArea, 60));
				controlUnitList.add(createTextUnit(XdtsConstants.ContextType.OrderBy, DISPLAY_ORDER_orderBy, SqlWords.getInstance().orderByClause,
						new FxTextField(selectContext.orderBy), 60));
			}

			for (XdtsControlContext controlContext : selectContext.controlContextList) {
				// Only General contexts become units here, so stored contexts of other types are
				// skipped.
				if (controlContext.contextType == XdtsConstants.ContextType.General) {
					controlUnitList.add(createGeneralUnit(controlContext, userSetting));
				}
			}

			// The row limit is added in search mode as well as in edit mode.
			controlUnitList.add(createRowLimitUnit(selectContext));

			// Units are keyed by select-context ID, so a second context with the same ID would
			// replace the first one's list.
			fxCondition.controlUnitMap1.put(selectContext.id, controlUnitList);
		}
		return fxCondition;
	}

	protected XdtsControlUnit createSelectUnit(XdtsSelectContext selectContext) throws Exception {
		XdtsSelectColumnPane selectColumnPane = new XdtsSelectColumnPane();
		for (XdtsSelectColumn selectColumn : selectContext.selectColumnList) {
			List<Object> row = new ArrayList<Object>();
			// Each row is name, alias and order, and it must match the column layout of the pane's
			// table model.
			row.add(BcStringUtil.toString(selectColumn.tableColumnName));
			row.add(selectColumn.alias);
			row.add(selectColumn.order);
			selectColumnPane.tableModel.addRow(row);
		}
		// The view is built after every row has been added.
		selectColumnPane.initTableView();
		selectColumnPane.setPrefSize(560, 200);

		XdtsControlContext controlContext = createControlContext(XdtsConstants.ContextType.Select, DISPLAY_ORDER_select);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().column), selectColumnPane);
		return new XdtsControlUnit(nodeUnit, controlContext);
	}

	protected XdtsControlUnit createTextUnit(XdtsConstants.ContextType contextType, int displayOrder, String label,
			TextInputControl textInputControl, int columnCount) throws Exception {
		// Only these two control types take a column count, and any other control keeps its own
		// width.
		if (textInputControl instanceof FxTextField) {
			((FxTextField) textInputControl).setPrefColumnCount(columnCount);
		} else if (textInputControl instanceof FxTextArea) {
			((FxTextArea) textInputControl).setPrefColumnCount(columnCount);
		}
		XdtsControlContext controlContext = createControlContext(contextType, displayOrder);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(label), textInputControl);
		return new XdtsControlUnit(nodeUnit, controlContext);
	}

	protected XdtsControlUnit createRowLimitUnit(XdtsSelectContext selectContext) throws Exception {
		FxNumberField numberField = new FxNumberField(9, 0, true);
		// A negative limit, such as the -1 the parser sets when LIMIT is not a literal, leaves the
		// field empty.
		if (selectContext.rowLimit >= 0) {
			numberField.setValue(BigDecimal.valueOf(selectContext.rowLimit));
		}
		numberField.setPrefColumnCount(8);
		XdtsControlContext controlContext = createControlContext(XdtsConstants.ContextType.RowLimit, XdtsConstants.ContextType.RowLimit.displayOrderStart);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().rowLimit), numberField);
		return new XdtsControlUnit(nodeUnit, controlContext);
	}

	protected XdtsControlContext createControlContext(XdtsConstants.ContextType contextType, int displayOrder) {
		XdtsControlContext controlContext = new XdtsControlContext();
		controlContext.contextType = contextType;
		// The name is the enum constant's name, so for example the FROM unit is named "From".
		controlContext.name = contextType.name();
		controlContext.displayOrder = displayOrder;
		return controlContext;
	}

	/**
	 * 入力項目(General)のコントロールを作成します。初期値は前回の入力値、利用者の設定値、既定値の順です。
	 */
	protected XdtsControlUnit createGeneralUnit(XdtsControlContext controlContext, XdtsUserSetting userSetting) throws Exception {
		String defaultValue = XdtsUtil.getDefaultValue(controlContext, userSetting);
		List<String> optionList = XdtsUtil.createOptionList(controlContext);
		// A context without a control type is shown as a text field.
		XdtsConstants.ControlType controlType = controlContext.controlType == null ? XdtsConstants.ControlType.Text : controlContext.controlType;

		Node controlNode;
		switch (controlType) {
		case CheckBox:
		case RadioButton: {
			FxComboBox<String> comboBox = new FxComboBox<String>();
			// The leading empty item lets the user select no value.
			comboBox.getItems().add("");
			comboBox.getItems().addAll(optionList);
			comboBox.setValue(defaultValue);
			controlNode = comboBox;
			break;
		}
		case Date:
		case DateTime: {
			FxxPeriodPane periodPane = new FxxPeriodPane(controlType == XdtsConstants.ControlType.Date ? 1 : 2);
			if (!BcStringUtil.isEmpty(defaultValue)) {
				// The default is parsed with the pattern yyyy/MM/dd and sets only the first
				// date-time pane. An empty default leaves the pane unset.
				Calendar calendar = BcTimeUtil.toCalendar(defaultValue, "yyyy/MM/dd");
				periodPane.dateTimePane1.setCalendar(calendar);
			}
			controlNode = periodPane;
			break;
		}
		case Boolean: {
			FxxRadioButtonControl radioButtonControl = new FxxRadioButtonControl(true);
			radioButtonControl.setData(new String[] { Boolean.TRUE.toString(), Boolean.FALSE.toString() },
					new String[] { BcWords.getInstance().yes, BcWords.getInstance().no });
			// Allows a choice of neither yes nor no, which is the starting state when the default
			// matches neither value.
			radioButtonControl.setUnspecified(true);
			radioButtonControl.setInputText(defaultValue);
			controlNode = radioButtonControl;
			break;
		}
		default: {
			// A column count of zero or less falls back to 20.
			int columnCount = controlContext.columnCount > 0 ? controlContext.columnCount : 20;
			// With options, an editable combo box is used so the user can still type a value that
			// is not in the list.
			if (BcCollectionUtil.isEmpty(optionList)) {
				FxTextField textField = new FxTextField(defaultValue);
				textField.setPrefColumnCount(columnCount);
				controlNode = textField;
			} else {
				FxComboBox<String> comboBox = new FxComboBox<String>();
				comboBox.setEditable(true);
				comboBox.getItems().addAll(optionList);
				comboBox.setValue(defaultValue);
				comboBox.columnCount.set(columnCount);
				controlNode = comboBox;
			}
			break;
		}
		}

		String label = controlContext.itemName;
		if (BcStringUtil.isEmpty(label)) {
			// The label uses itemName, then name, then tableColumnName. For example, an empty
			// itemName with name "status" gives the label "status".
			label = BcStringUtil.isEmpty(controlContext.name) ? controlContext.tableColumnName : controlContext.name;
		}
		FxLabel fxLabel = new FxLabel(label);
		if (!BcStringUtil.isEmpty(controlContext.description)) {
			fxLabel.setTooltip(new Tooltip(controlContext.description));
		}
		FxNodeUnit nodeUnit = new FxNodeUnit(fxLabel, controlNode);
		return new XdtsControlUnit(nodeUnit, controlContext);
	}

	/**
	 * コントロールを表示順に並べ替えます(表示順が同じものは元の順)。
	 *
	 * @param controlUnitList コントロール
	 * @param ascending true=昇順、false=降順
	 */
	public static void sortControlUnit(List<XdtsControlUnit> controlUnitList, boolean ascending) {
		Comparator<XdtsControlUnit> comparator = Comparator.comparingInt(controlUnit -> controlUnit.controlContext.displayOrder);
		if (!ascending) {
			// Because the comparator is reversed rather than the list, units with equal display
			// orders keep their original order when sorting descending too.
			comparator = comparator.reversed();
		}
		controlUnitList.sort(comparator);
	}

	/**
	 * テーブル(ビュー)の定義から、全カラムを表示する抽出条件を作成します。
	 * カラムごとに入力項目を持ち、主キーの順に並べ、既定の件数({@link XdtsConstants#ROW_LIMIT_DEFAULT})に制限します。
	 *
	 * @param sqlContext 接続先のSQLコンテキスト
	 * @param mmdModel テーブルの定義
	 * @return 抽出条件
	 */
	public static XdtsExtractionCondition createExtractionCondition(SqlContext sqlContext, MmdModel mmdModel) throws Exception {
		XdtsExtractionCondition extractionCondition = new XdtsExtractionCondition();
		extractionCondition.name = mmdModel.tableName;

		XdtsSelectContext selectContext = new XdtsSelectContext();
		// A table condition has a single context, so its ID is always 1.
		selectContext.id = 1;
		selectContext.from = new XdtsSelectElemet(mmdModel.tableName);
		// The WHERE base is empty, so only the per-column inputs filter rows.
		selectContext.whereBase = new XdtsSelectElemet("");
		selectContext.orderBy = EtcSqlConditionUtil.createCondition(mmdModel).orderByColumnNames;
		selectContext.rowLimit = XdtsConstants.ROW_LIMIT_DEFAULT;

		for (int i = 0; i < mmdModel.getFieldCount(); i++) {
			MmdField mmdField = mmdModel.getField(i);

			XdtsSelectColumn selectColumn = new XdtsSelectColumn();
			selectColumn.tableColumnName = new XdtsSelectElemet(mmdField.columnName);
			selectColumn.order = i + 1;
			selectContext.selectColumnList.add(selectColumn);

			XdtsControlContext controlContext = new XdtsControlContext();
			controlContext.contextType = XdtsConstants.ContextType.General;
			controlContext.name = mmdField.columnName;
			controlContext.tableColumnName = mmdField.columnName;
			// The display name is used when present, and the column name otherwise.
			controlContext.itemName = BcStringUtil.isEmpty(mmdField.displayName) ? mmdField.columnName : mmdField.displayName;
			controlContext.sqlTypeId = mmdField.sqlTypeId;
			controlContext.isAnd = true;
			controlContext.controlType = toControlType(mmdField.sqlTypeId);
			// Text columns search by partial match and all others by exact match.
			controlContext.patternMatch = SqlUtil.isText(mmdField.sqlTypeId)
					? SqlConstants.PatternMatch.partialMatch : SqlConstants.PatternMatch.perfectMatch;
			// Inputs follow field order, so field i gets displayOrderStart + i.
			controlContext.displayOrder = XdtsConstants.ContextType.General.displayOrderStart + i;
			selectContext.controlContextList.add(controlContext);
		}

		extractionCondition.selectContextList.add(selectContext);
		return extractionCondition;
	}

	static XdtsConstants.ControlType toControlType(int sqlTypeId) {
		// For example, TIMESTAMP maps to DateTime, and any type not listed, such as NUMERIC or
		// VARCHAR, maps to Text.
		switch (sqlTypeId) {
		case Types.BIT:
		case Types.BOOLEAN:
			return XdtsConstants.ControlType.Boolean;
		case Types.DATE:
			return XdtsConstants.ControlType.Date;
		case Types.TIMESTAMP:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return XdtsConstants.ControlType.DateTime;
		default:
			return XdtsConstants.ControlType.Text;
		}
	}
}
