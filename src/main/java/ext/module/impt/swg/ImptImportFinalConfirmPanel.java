/*
 * Last wizard step: OK starts the work chosen by pa.mode, and Cancel hands off to the wizard
 * panel. OK sets pa.isExecute, disables all three buttons and closes the wizard. Then, for mode
 * 11, it starts an ImptImportExecuteThread; for mode 21, it constructs an ImptE6ExchangeThread
 * with this panel.
 */
package ext.module.impt.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgWizerdStep;

import javax.swing.JOptionPane;

public class ImptImportFinalConfirmPanel extends SwgDecoratePanel implements SwgWizerdStep {

    private static final long serialVersionUID = 8723575891191878797L;

    ImptImportPanel pa;

    public ImptImportFinalConfirmPanel(ImptImportPanel pa) throws Exception {
    this.pa = pa;

    setBorderSize(64, 48, 10, 10);
    setDescription("[" + BcWords.getInstance().completion + "]により開始します。");
    setLine();
    setPreviousButton(BcWords.getInstance().previous_arrow);
    setOkButton(BcWords.getInstance().completion);
    setCancelButton(BcWords.getInstance().cancel);

    }

    @Override
    protected void previousButtonAction() {
    int processId = pa.importCondition.processId;
    }

    @Override
    protected void okButtonAction() {
    //ボタンを非有効化
    pa.isExecute = true;
    previousButton.setEnabled(false);
    okButton.setEnabled(false);
    cancelButton.setEnabled(false);

    // Any other mode value starts nothing and leaves the buttons disabled.
    switch(pa.mode) {
    case 11:
        pa.close();

        // Failures while building the thread, such as creating its uploader, are logged and shown
        // with the exception object as the message.
        try {
        ImptImportExecuteThread importExecuteThread = new ImptImportExecuteThread(pa);
        importExecuteThread.start();

        } catch(Exception ex) {
        BcLogUtil.error(ex);
        JOptionPane.showMessageDialog(this, ex, BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
        }

        break;

    case 21:
        pa.close();

        try {
        // Only constructed here; this panel is passed to it along with the wizard panel.
        new ImptE6ExchangeThread(pa, this);
        } catch(Exception ex) {
        BcLogUtil.error(ex);
        JOptionPane.showMessageDialog(this, ex, BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
        }
        break;
    }
    }

    @Override
    protected void cancelButtonAction() {
    pa.cancelButtonAction();
    }

    @Override
    public void preShow() throws Exception {

    }

    @Override
    public void shown() throws Exception {

    }

    @Override
    public void exit() throws Exception {

    }
}
