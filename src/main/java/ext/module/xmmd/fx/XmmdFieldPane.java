/*
 * A JavaFX form for viewing and editing the column metadata held in one XmmdField. The constructor
 * puts a vertical flow pane in the center and fills it with labeled controls. setXmmdField copies
 * the model's values into those controls and keeps a reference to the model. storeData writes the
 * control values back into that same object. Because xmmdField starts as null, setXmmdField must
 * run before storeData.
 */
package ext.module.xmmd.fx;

import ext.base.core.BcConstants;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;
import ext.module.xmmd.common.XmmdWords;
import ext.module.xmmd.model.XmmdField;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.text.Font;

/**
 * XmmdField
 * 
 * 
 */
public class XmmdFieldPane extends FxBorderPane {
    // centerPane
    FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);

    // controls

    // columnName
    FxTextField columnNameField = new FxTextField();
    // sqlTypeId
    XmmdSqlTypeChoiceBox sqlTypeChoiceBox = new XmmdSqlTypeChoiceBox();
    // dataSize
    FxNumberField dataSizeField = new FxNumberField();
    // nullable
    CheckBox nullableCheckBox = new CheckBox();
    // decimal Digit
    FxNumberField decimalDigitField = new FxNumberField();
    // rounding Mode
    FxNumberField roundingModeField = new FxNumberField();
    // ordinal Position
    FxNumberField ordinalPositionField = new FxNumberField();
    // column Size
    FxNumberField columnSizeField = new FxNumberField();
    // row Size
    FxNumberField rowSizeField = new FxNumberField();
    // horizonal Alignment
    FxNumberField horizonalAlignmentField = new FxNumberField();
    // vertical Alignment
    FxNumberField verticalAlignmentField = new FxNumberField();
    // format
    FxTextField formatField = new FxTextField();
    // displayClass
    FxTextField displayJClassField = new FxTextField();
    // logicalName
    FxTextField logicalNameField = new FxTextField();
    // wordCode
    FxTextField wordCodeField = new FxTextField();
    // note
    FxTextField noteField = new FxTextField();

    // xmmdField
    protected XmmdField xmmdField;

    // constructor
    public XmmdFieldPane() throws Exception {
        super();
        setCenter(centerPane);
        // setComponant runs after setCenter, so centerPane is already a child of this pane when
        // setComponant ends by applying the font to the whole pane.
        setComponant();

    }

    // setComponant
    protected void setComponant() throws Exception {
        // columnName
        columnNameField.setPrefColumnCount(40);
        // Each control is paired with its label in an FxNodeUnit and added to centerPane. The same
        // controlUnit variable is reassigned for every later pair, so each unit must be added
        // before the variable is reused.
        FxNodeUnit controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().columnName),
            columnNameField);
        centerPane.addNodeUnit(controlUnit);
        // sqlTypeId
        sqlTypeChoiceBox.setPrefSize(160.0, 20.0);
        // The choice box gets a fixed preferred size of 160 by 20 instead of a column count, and
        // its label comes from SqlWords rather than BcWords.
        controlUnit = new FxNodeUnit(new Label(SqlWords.getInstance().jdbcType), sqlTypeChoiceBox);
        centerPane.addNodeUnit(controlUnit);
        // dataSize
        dataSizeField.setPrefColumnCount(8);
        controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().size), dataSizeField);
        centerPane.addNodeUnit(controlUnit);
        // null able
        controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().nullable), nullableCheckBox);
        // The checkbox gets no size setting. Its checked state stands for the model's nullable
        // code, which is converted in both setXmmdField and storeData.
        centerPane.addNodeUnit(controlUnit);
        // decimal Digit
        decimalDigitField.setPrefColumnCount(4);
        controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().decimalPosition),
            decimalDigitField);
        centerPane.addNodeUnit(controlUnit);
        // rounding Mode
        roundingModeField.setPrefColumnCount(4);
        controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().roundingMode),
            roundingModeField);
        centerPane.addNodeUnit(controlUnit);
        // ordinal Position
        ordinalPositionField.setPrefColumnCount(4);
        controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().ordinalPosition),
            ordinalPositionField);
        centerPane.addNodeUnit(controlUnit);
        // column Size
        columnSizeField.setPrefColumnCount(4);
        // These two labels, and those for format and the display class, take their text from
        // XmmdWords rather than BcWords.
        controlUnit = new FxNodeUnit(new Label(XmmdWords.getInstance().表示列数), columnSizeField);
        centerPane.addNodeUnit(controlUnit);
        // row Size
        rowSizeField.setPrefColumnCount(4);
        controlUnit = new FxNodeUnit(new Label(XmmdWords.getInstance().表示行数), rowSizeField);
        centerPane.addNodeUnit(controlUnit);
        // horizonal Alignment
        controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().horizonalAlignment),
            horizonalAlignmentField);
        // Both alignment fields, like the display class field, get no preferred column count, so
        // they keep the control's default width.
        centerPane.addNodeUnit(controlUnit);
        // vertical Alignment
        controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().virticalAlignment),
            verticalAlignmentField);
        centerPane.addNodeUnit(controlUnit);
        // format
        formatField.setPrefColumnCount(40);
        controlUnit = new FxNodeUnit(new Label(XmmdWords.getInstance().フォーマット), formatField);
        centerPane.addNodeUnit(controlUnit);
        // displayClass
        controlUnit = new FxNodeUnit(new Label(XmmdWords.getInstance().表示用Javaクラス),
            displayJClassField);
        centerPane.addNodeUnit(controlUnit);
        // logicalName
        logicalNameField.setPrefColumnCount(40);
        controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().logicalName), logicalNameField);
        centerPane.addNodeUnit(controlUnit);
        // wordCode
        wordCodeField.setPrefColumnCount(40);
        // The word code label is the only one taken from XdtsWords.
        controlUnit = new FxNodeUnit(new Label(XdtsWords.getInstance().wordCode), wordCodeField);
        centerPane.addNodeUnit(controlUnit);
        // note
        noteField.setPrefColumnCount(60);
        controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().note), noteField);
        centerPane.addNodeUnit(controlUnit);

        // log sql type changes
        sqlTypeChoiceBox.valueProperty().addListener(new ChangeListener<String>() {
            // The listener only logs each new selection at debug level. A selection change does
            // not touch xmmdField; the model is updated only when storeData runs.
            @Override
            public void changed(ObservableValue ov, String oldValue, String newValue) {
                BcLogUtil.debug("t2=" + newValue);
            }
        });

        // The font is applied last, once every unit has been added to centerPane, through the
        // setFont method below.
        setFont(FxFontUtil.font_12b);
    }

    // set font
    public void setFont(Font font) throws Exception {
        // The preferred size is recomputed right after the font is set, so it is measured with the
        // new font.
        FxUtil.setFont(this, font);
        FxUtil.setPrefSize(this);
    }

    /**
     * set XmmdField
     * 
     * @param xmmdField
     * @throws Exception
     */
    public void setXmmdField(XmmdField xmmdField) throws Exception {
        // The reference is kept so that storeData can write into this same object. A null argument
        // fails on the next line, after the field has already been set to null. The checkbox is
        // checked only when nullable equals Existence.TRUE.value, so any other code shows as
        // unchecked. dataSize goes in as a Long and the other numeric values as Integers.
        this.xmmdField = xmmdField;

        // columnName
        columnNameField.setText(xmmdField.columnName);

        // sqlTypeId
        sqlTypeChoiceBox.setSqlTypeId(xmmdField.sqlTypeId);

        // dataSize
        dataSizeField.setValue(Long.valueOf(xmmdField.dataSize));
        // nullable
        nullableCheckBox.setSelected(xmmdField.nullable == BcConstants.Existence.TRUE.value);
        // decimal Digit
        decimalDigitField.setValue(Integer.valueOf(xmmdField.decimalDigit));
        // rounding Mode
        roundingModeField.setValue(Integer.valueOf(xmmdField.roundingMode));
        // ordinal Position
        ordinalPositionField.setValue(Integer.valueOf(xmmdField.ordinalPosition));
        // column Size
        columnSizeField.setValue(Integer.valueOf(xmmdField.columnSize));
        // row Size
        rowSizeField.setValue(Integer.valueOf(xmmdField.rowSize));
        // horizonal Alignment
        horizonalAlignmentField.setValue(Integer.valueOf(xmmdField.horizonalAlignment));
        // vertical Alignment
        verticalAlignmentField.setValue(Integer.valueOf(xmmdField.verticalAlignment));
        // format
        formatField.setText(xmmdField.format);
        // displayClass
        displayJClassField.setText(xmmdField.displayClass);
        // logicalName
        logicalNameField.setText(xmmdField.logicalName);
        // wordCode
        wordCodeField.setText(xmmdField.wordCode);
        // note
        noteField.setText(xmmdField.note);
    }

    // storeData
    public void storeData() throws Exception {
        // columnName
        xmmdField.columnName = columnNameField.getText();
        // sqlTypeId
        xmmdField.sqlTypeId = sqlTypeChoiceBox.getSqlTypeId();
        // dataSize
        xmmdField.dataSize = dataSizeField.getBigDecimal().intValue();
        // nullable
        if (nullableCheckBox.isSelected()) {
            // Only the TRUE and FALSE codes are ever written back. A model loaded with any third
            // code, which shows unchecked, is saved as FALSE. Each number field is read with
            // getBigDecimal().intValue(), which drops the fraction, so 12.7 is stored as 12, and
            // values beyond int range keep only their low 32 bits.
            xmmdField.nullable = BcConstants.Existence.TRUE.value;
        } else {
            // An unchecked box is stored as Existence.FALSE.value.
            xmmdField.nullable = BcConstants.Existence.FALSE.value;
        }
        // decimal Digit
        xmmdField.decimalDigit = decimalDigitField.getBigDecimal().intValue();
        // rounding Mode
        xmmdField.roundingMode = roundingModeField.getBigDecimal().intValue();
        // ordinal Position
        xmmdField.ordinalPosition = ordinalPositionField.getBigDecimal().intValue();
        // column Size
        xmmdField.columnSize = columnSizeField.getBigDecimal().intValue();
        // row Size
        xmmdField.rowSize = rowSizeField.getBigDecimal().intValue();
        // horizonal Alignment
        xmmdField.horizonalAlignment = horizonalAlignmentField.getBigDecimal().intValue();
        // vertical Alignment
        xmmdField.verticalAlignment = verticalAlignmentField.getBigDecimal().intValue();
        // format
        xmmdField.format = formatField.getText();
        // displayClass
        xmmdField.displayClass = displayJClassField.getText();
        // logicalName
        xmmdField.logicalName = logicalNameField.getText();
        // wordCode
        xmmdField.wordCode = wordCodeField.getText();
        // note
        xmmdField.note = noteField.getText();
    }
}
