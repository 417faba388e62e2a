/*
 * Wizard step that collects the data number range and the skip-on-exception flag into
 * pa.importCondition and picks the next step. When an import is being resumed, preShow fills the
 * start number from the last completed row and locks the field. nextButtonAction copies the field
 * values, then scans the mappers for one named 外部被ばく測定開始日. If one is found, the next step is the
 * panel named ext.module.rdex.swg.RdexImportConfigPanel; otherwise it is the final confirmation
 * panel.
 */
package ext.module.impt.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptMapper;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ImptImportGeneralOptionPanel extends SwgDecoratePanel implements SwgWizerdStep {

    private static final long serialVersionUID = 8893174644779293704L;

    protected SwgNumberField startDataNoField = new SwgNumberField(-1, 0, false, "1");
    protected SwgNumberField endDataNoField = new SwgNumberField(-1, 0, false, "-1");
    protected JCheckBox skipOnException = new JCheckBox();

    protected ImptImportPanel pa;

    public ImptImportGeneralOptionPanel(ImptImportPanel pa) throws Exception {
    this.pa = pa;

    setBorderSize(64, 48, 10, 10);
    setLine();
    setPreviousButton(BcWords.getInstance().previous_arrow);
    // A positive resumeImportId marks a resumed import; both branches set the next and cancel
    // buttons.
    if(pa.importCondition.resumeImportId <= 0) {
        setPreviousButton(BcWords.getInstance().previous_arrow);
        setNextButton(BcWords.getInstance().next_arrow);
        setCancelButton(BcWords.getInstance().cancel);
    } else {
        setNextButton(BcWords.getInstance().next_arrow);
        setCancelButton(BcWords.getInstance().cancel);
    }

    setDescription(ImptWords.getInstance().データ取込 + "に関するオプションを設定して下さい。", -1);

    skipOnException.setSelected(false);
    setComponent();
    }

    protected void setComponent() {
    int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
    int rowGap = SwgUtil.getRowDiff(getFont());
    int colGap = SwgUtil.getColDiff(getFont());

    int c1x = 0;
    int c1w = 120;
    // The field column starts one gap to the right of the 120-wide label column; with a column gap
    // of 8, fields sit at x = 128.
    int c2x = c1x +c1w+colGap;
    int ly = rowHeight;

    SwgUtil.setLocation(centerPanel,
            new JLabel(ImptWords.getInstance().取込開始データNo, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(centerPanel, startDataNoField, c2x, ly, 60.0, rowHeight);

    ly+=rowHeight+rowGap;
    SwgUtil.setLocation(centerPanel,
            new JLabel(ImptWords.getInstance().取込終了データNo, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(centerPanel, endDataNoField, c2x, ly, 60.0, rowHeight);

    ly+=rowHeight+rowGap;

    // Advanced twice, so one empty row is left between the end number and the checkbox.
    ly+=rowHeight+rowGap;
    skipOnException.setText("例外の行をスキップ");
    SwgUtil.setLocation(centerPanel, skipOnException, c1x, ly, -1.0, rowHeight);
    }

    @Override
    protected void previousButtonAction() {
    pa.setPanel(ImptImportMappingPanel.class.getName());
    }

    @Override
    protected void nextButtonAction() {
    pa.importCondition.startDataNo = BcNumberUtil.parseInteger(startDataNoField.getText());
    pa.importCondition.endDataNo = BcNumberUtil.parseInteger(endDataNoField.getText());
    pa.importCondition.skipOnException = skipOnException.isSelected();

    // 外部被ばく線量の場合
    boolean isDoseData = false;
    for(int i=0; i<pa.importDefine.getMapperCount(); i++) {
        ImptMapper mapper = pa.importDefine.getMapper(i);
        // Exact name match; the loop stops at the first matching mapper, and no match leaves
        // isDoseData false.
        if(BcStringUtil.equals(mapper.name, "外部被ばく測定開始日")) {
        isDoseData = true;
        break;
        }
    }

    if(isDoseData) {
        // The target step is given by class name as a string rather than as a class reference.
        pa.setPanel("ext.module.rdex.swg.RdexImportConfigPanel");
    } else {
        pa.setPanel(ImptImportFinalConfirmPanel.class.getName());
    }
    }

    @Override
    protected void cancelButtonAction() {
    pa.cancelButtonAction();
    }

    @Override
    public void preShow() throws Exception {
    if(pa.importCondition.resumeImportId > 0) {
        // Resumes at the row after the last completed one: a completeRow of 250 gives a start of
        // 251. The field is made read-only so the start cannot be changed.
        startDataNoField.setText(Integer.toString(pa.importContext.completeRow+1));
        startDataNoField.setEditable(false);
    }
    }

    @Override
    public void shown() throws Exception {

    }

    @Override
    public void exit() throws Exception {

    }

}
