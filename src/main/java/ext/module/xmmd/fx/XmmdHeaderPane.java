/*
 * Shows and edits the header of an XmmdModel: schema id, table name and logical name. The
 * constructor builds three labelled controls. setXmmd keeps the model reference and fills the
 * controls, and storeData copies the control values back into that same model, so it needs a prior
 * setXmmd call. Only the two name fields accept input; the schema id is shown read-only but is
 * still written back by storeData.
 */
package ext.module.xmmd.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xmmd.common.XmmdWords;
import ext.module.xmmd.model.XmmdModel;

import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;

/**
 * XmmdHeader
 * 
 * 
 */
public class XmmdHeaderPane extends BorderPane {
    // centerPane
    FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);

    // controls
    // schemaId
    FxNumberField schemaIdField = new FxNumberField();
    // tableName
    FxTextField tableNameField = new FxTextField();
    // logicalName
    FxTextField logicalNameField = new FxTextField();

    // xmmdModel
    XmmdModel xmmdModel;

    // constructor
    public XmmdHeaderPane() throws Exception {
        super();

        // setComponant places the flow pane at the center itself before adding the units to it.
        setComponant();

    }

    // setComponant
    protected void setComponant() throws Exception {
        setCenter(centerPane);

        // schemaId
        schemaIdField.setPrefColumnCount(6);
        FxNodeUnit controlUnit = new FxNodeUnit(new Label(XmmdWords.getInstance().schemaId),
            schemaIdField);
        centerPane.addNodeUnit(controlUnit);
        // tableName
        tableNameField.setPrefColumnCount(40);
        controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().tableName), tableNameField);
        centerPane.addNodeUnit(controlUnit);
        // logicalName
        logicalNameField.setPrefColumnCount(40);
        controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().logicalName), logicalNameField);
        centerPane.addNodeUnit(controlUnit);

        // only table name and logical name are editable
        FxUtil.setEditable(this, false);
        tableNameField.setEditable(true);
        logicalNameField.setEditable(true);
    }

    // setXmmd
    public void setXmmd(XmmdModel xmmdModel) throws Exception {
        // The model is held by reference, so storeData changes the caller's object.
        this.xmmdModel = xmmdModel;

        // schemaId
        schemaIdField.setValue(Integer.valueOf(xmmdModel.schemaId));
        // tableName
        tableNameField.setText(xmmdModel.tableName);
        // logicalName
        logicalNameField.setText(xmmdModel.logicalName);

    }

    // storeData
    protected void storeData() throws Exception {
        // schemaId
        xmmdModel.schemaId = schemaIdField.getBigDecimal().intValue();
        // tableName
        xmmdModel.tableName = tableNameField.getText();
        // logicalName
        xmmdModel.logicalName = logicalNameField.getText();

    }

}
