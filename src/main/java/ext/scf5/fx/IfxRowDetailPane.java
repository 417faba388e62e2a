/*
 * Read-only detail form for a single table row. setMmdFieldList must run first: it adds one label
 * and non-editable text field per field and records the fields in controlList. setRow then writes
 * each row value into the text field at the same index.
 */
package ext.scf5.fx;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Control;

/**
 * 한 행의 각 컬럼 값을 읽기 전용 textfield로 보여주는 디테일 팬.
 */
public class IfxRowDetailPane extends FxBorderPane {
	protected FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);

	public IfxRowDetailPane() throws Exception {
		super();
		this.setCenter(centerPane);
	}


	protected List<MmdField> mmdFieldList;
	protected List<Control> controlList = new ArrayList<Control>();
	public void setMmdFieldList(List<MmdField> mmdFieldList) throws Exception {
		this.mmdFieldList = mmdFieldList;
		controlList.clear();
		for (int i = 0; i < mmdFieldList.size(); i++) {
			MmdField mmdField = mmdFieldList.get(i);

			FxLabel label = new FxLabel();
			label.setText(mmdField.tableColumnName);
			FxTextField textField = new FxTextField();
			// Fields with no positive width get 20 columns; for example, columnCount 0 gives 20
			// and 35 gives 35.
			int prefColumnCount = 20;
			if (mmdField.columnCount > 0) {
				prefColumnCount = mmdField.columnCount;
			}

			textField.setPrefColumnCount(prefColumnCount);
			textField.setEditable(false);
			FxNodeUnit nodeUnit = new FxNodeUnit(label, textField);
			centerPane.addNodeUnit(nodeUnit);
			controlList.add(textField);

		}

	}

	public void setRow(List<Object> row) throws Exception {
		// Values are matched to fields by position, so the row needs at least as many entries as
		// there are fields, and extra entries are ignored.
		for (int i = 0; i < mmdFieldList.size(); i++) {

			MmdField mmdField = mmdFieldList.get(i);
			// The cast holds because setMmdFieldList adds only FxTextField objects to controlList.
			FxTextField textField = (FxTextField)controlList.get(i);

			Object value = row.get(i);
			BcStringUtil.toString(value);
			textField.setText(BcStringUtil.toString(value));

		}


	}
	
    @Override
    protected void layoutChildren() {
    	
        super.layoutChildren();
        // FxUtil.defaultInitialize is applied again on every layout pass; layoutChildren cannot
        // throw checked exceptions, so failures are only logged.
        try {
			FxUtil.defaultInitialize(this);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
    }
}
