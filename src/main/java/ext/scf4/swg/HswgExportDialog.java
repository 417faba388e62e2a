/*
 * Wraps the export settings form in a panel with OK and Cancel buttons and shows it as a modal
 * dialog or as a standalone frame. On construction it loads the wizard's condition object and
 * destination path into the form. OK stores the edited settings and path back on the wizard,
 * closes the window and asks the wizard to start the export; Cancel or closing the window only
 * closes it.
 */
package ext.scf4.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class HswgExportDialog extends SwgDecoratePanel {

	//--------------------------member
	private static final long serialVersionUID = -3785696547402000062L;

	protected String title;
	protected HswgExportWizerd exportWizerd;
	/**
	 * Created when the field is initialised, so it already exists when the constructor passes it
	 * the wizard's condition.
	 */
	protected HswgExportConditionPanel exportConditionPanel = new HswgExportConditionPanel();

	protected Window window;

	//-----------------------------construct
	public HswgExportDialog(HswgExportWizerd exportWizerd)  throws Exception {
		this.exportWizerd = exportWizerd;
		// The panel keeps the wizard's own condition object, so reading it back on OK updates that
		// same instance.
		exportConditionPanel.setExportCondition(exportWizerd.getExportCondition());
		exportConditionPanel.filePathField.setText(exportWizerd.destFilePath);

		setBorderSize(10, 40, 8, 8);
		setLine();

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		String explanation = "各種項目を設定して下さい。「完了」ボタン押下により出力を開始します。";
		setDescription(explanation, -1);

		centerPanel.setLayout(new BorderLayout());

		centerPanel.add(exportConditionPanel, BorderLayout.CENTER);
		// This default title is replaced when HswgExportWizerd.start calls setTitle before showing
		// the window.
		setTitle(BcWords.getInstance().dataExport);
	}

	//--------------------------get-set

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	//---------------------------event handler
	protected void okButtonAction() throws Exception {
		// The settings and path must be stored before doExport1, because the progress panel and
		// the export read destFilePath and the condition from the wizard.
		exportWizerd.setExportCondition(exportConditionPanel.getExportCondition());
		exportWizerd.destFilePath = exportConditionPanel.filePathField.getText();
		close();
		exportWizerd.doExport1();
	}

	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		close();
	}

	//--------------------------other method
	@Override
	public void close() {
		// window is assigned only in showAsDialog or showAsFrame, so close must come after one of
		// them.
		window.dispose();
	}

	// as Dialog
	public void showAsDialog(Component ownerCompo) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// Modal, so setVisible blocks the caller until close disposes the dialog.
		dialog.setModal(true);
		dialog.setResizable(false);
		// The default close is turned off so that the window's close box goes through
		// cancelButtonAction, which disposes the window itself.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent ev) {
					try { cancelButtonAction();
					} catch(Exception ex) { handleException(ex);
					}
				}
			}
		);
		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getImage_icon("export_64x64.png"));
		window = dialog;

		SwgUtil.setCenter(window, 980d, 460d);
		window.setVisible(true);
	}

	// as Frame
	public void showAsFrame() throws Exception {
		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.setResizable(false);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent ev) {
					// Sends an ACTION_PERFORMED event whose source is cancelButton through the
					// inherited actionPerformed1, so closing the frame is handled as a
					// cancel-button action.
					HswgExportDialog.this.actionPerformed1(
						new ActionEvent(cancelButton,ActionEvent.ACTION_PERFORMED, null)
					);
				}
			}
		);
		frame.setTitle(title);
		frame.setIconImage(AwtImageHelper.getImage_icon("export_64x64.png"));
		window = frame;

		SwgUtil.setCenter(window, 920d, 460d);
		window.setVisible(true);
		window.toFront();
	}

} // end//////////////////////////////////////////////////////////////////////////
