/*
 * Edits one document template record in a modal Swing dialog. showAsDialog loads the record
 * through setDataId, puts the panel in a dialog that ignores the window's close button, and blocks
 * until the window is disposed; it then returns resBool. The OK action checks that code and name
 * are filled and that any chosen template file exists. It uploads that file to the server's
 * temporary directory, waits for the upload to finish, then passes the record and the bare file
 * name to putDocumentTemplate. Cancelling, either with the button or by closing the window, drops
 * the record and disposes the dialog. close() relies on window, which showAsDialog sets before the
 * dialog becomes visible.
 */
package ext.module.dcmn.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;
import ext.scf2.stub.ScfFileStub;
import ext.scf5.model.ScfFileResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * 帳票テンプレートの編集パネル。
 * テンプレートファイル（Excel）を指定した場合はサーバの一時ディレクトリへアップロードして登録します。
 */
public class DcmnDocumentTemplatePanel extends SwgDecoratePanel {

	private static final long serialVersionUID = -6150934415276623087L;

	/**
	 * Read-only display of the record id, disabled in the constructor; only setDataId writes it.
	 */
	protected SwgNumberField idField = new SwgNumberField(-1, 0, false, "-1");
	protected SwgTextField codeField = new SwgTextField();
	protected SwgTextField nameField = new SwgTextField();
	protected SwgTextField noteField = new SwgTextField();
	protected SwgNumberField fileResourceIdField = new SwgNumberField(-1, 0, false, "-1");
	protected SwgTextField fileResourceNameField = new SwgTextField();
	protected SwgTextField templateFilePathField = new SwgTextField();// テンプレートファイルのパス
	protected SwgButton templateFileBrowsButton = new SwgButton("参照");

	protected SwgFileChooser fileChooser = new SwgFileChooser();

	protected DcmnDocumentTemplate documentTemplate;

	/**
	 * Reset to false by setDataId and set to true only after putDocumentTemplate returns, so it is
	 * the value showAsDialog reports once the modal dialog ends.
	 */
	protected boolean resBool;
	/**
	 * Set in showAsDialog; close() disposes it, so close() can only run after showAsDialog has
	 * assigned it.
	 */
	protected Window window;

	public DcmnDocumentTemplatePanel() throws Exception {
		setBorderSize(20, 40, 10, 10);
		setLine();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		// The inherited actionListener passes the browse button's clicks to actionPerformed2.
		templateFileBrowsButton.addActionListener(actionListener);
		idField.setEditable(false);
		fileResourceIdField.setEditable(false);
		fileResourceNameField.setEditable(false);
		setComponent();
	}

	/**
	 * Lays out the fields at absolute positions: right-aligned labels 80 wide in the first column,
	 * fields starting at c2x, and rowHeight plus rowGap added to ly for each row. With rowHeight
	 * 20 and rowGap 5, the rows sit at y 20, 45, 70 and 95. One row is then skipped, so the
	 * resource ID row lands at 145.
	 */
	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowDiff(this.getFont());
		int colGap = SwgUtil.getColDiff(this.getFont());
		int c1x = 0;
		int c1w = 80;
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;
		SwgUtil.setLocation(centerPanel, new JLabel("ID", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, idField, c2x, ly, 60.0, rowHeight);
		ly = ly + rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("コード", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, codeField, c2x, ly, 120.0, rowHeight);
		ly = ly + rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("名称", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, nameField, c2x, ly, 400.0, rowHeight);
		ly = ly + rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("備考", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, noteField, c2x, ly, 300.0, rowHeight);
		ly = ly + rowHeight + rowGap;
		// 空行
		ly = ly + rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("リソースID", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, fileResourceIdField, c2x, ly, 60.0, rowHeight);
		ly = ly + rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("リソース名", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, fileResourceNameField, c2x, ly, 400.0, rowHeight);
		ly = ly + rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("テンプレート", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, templateFilePathField, c2x, ly, 520.0, rowHeight);
		// The browse button starts at c2x + 520, directly after the 520-wide path field.
		SwgUtil.setLocation(centerPanel, templateFileBrowsButton, c2x + 520, ly, -1.0, rowHeight);
	}

	/**
	 * An id of zero or less starts a new, empty record, and the text fields are left as they are.
	 * A positive id loads the record and, only when fileResourceId is above zero, its file
	 * resource. resBool is cleared so that a reused panel starts unsubmitted.
	 */
	protected void setDataId(int documentTemplateId) throws Exception {
		resBool = false;
		if (documentTemplateId <= 0) {
			documentTemplate = new DcmnDocumentTemplate();
		} else {
			documentTemplate = DcmnDocumentTemplateStub.getInstance().getTemplate(documentTemplateId);
			codeField.setText(documentTemplate.code);
			nameField.setText(documentTemplate.name);
			noteField.setText(documentTemplate.note);
			if (documentTemplate.fileResourceId > 0) {
				ScfFileResource fileResource = DcmnDocumentTemplateStub.getInstance().getFileResource(documentTemplate.fileResourceId);
				fileResourceIdField.setText(Integer.toString(fileResource.getDataId()));
				fileResourceNameField.setText(fileResource.fileName);
			}
		}
		idField.setText(Integer.toString(documentTemplate.getDataId()));
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if (ev.getSource() == templateFileBrowsButton) {
			// Filters are reset on every open, and the current path is preselected only when the
			// field is not empty. The path field changes only when the user approves the dialog.
			fileChooser.resetChoosableFileFilters();
			if (!BcStringUtil.isEmpty(templateFilePathField.getText())) {
				fileChooser.setSelectedFile(new File(templateFilePathField.getText()));
			}
			if (fileChooser.showDialog(this, BcWords.getInstance().select) == JFileChooser.APPROVE_OPTION) {
				templateFilePathField.setText(fileChooser.getSelectedFile().getPath());
			}
		}
	}

	@Override
	protected void okButtonAction() throws Exception {
		// Every validation message is collected first and shown in one warning. The dialog stays
		// open and nothing is saved while any message exists.
		List<String> msgList = new ArrayList<String>();
		BcDataCheckUtil.textNotNullable(codeField.getText(), "コード", msgList);
		BcDataCheckUtil.textNotNullable(nameField.getText(), "名称", msgList);
		File templateFile = null;
		// An empty path leaves templateFile null, so no upload happens and fileName stays null for
		// putDocumentTemplate.
		if (!BcStringUtil.isEmpty(templateFilePathField.getText())) {
			templateFile = new File(templateFilePathField.getText());
			if (!templateFile.exists()) {
				msgList.add("テンプレートファイルが存在しません。");
			}
		}
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		// テンプレートファイルをサーバの一時ディレクトリへアップロード
		String fileName = null;
		if (templateFile != null) {
			ScfFileUploader fileUploader = new ScfFileUploader(ScfClientContainer.getInstance().getAgent());
			BcMonitor mon = new BcMonitor();
			fileUploader.upload(templateFile, ScfFileStub.getInstance().getTemporaryDirPath(), mon, null);
			// sync blocks until the upload ends. The exception is checked only after that. If it
			// is thrown, the record is neither filled nor saved, resBool stays false, and the
			// dialog stays open.
			mon.sync();
			if (fileUploader.getException() != null) {
				throw fileUploader.getException();
			}
			// Only the name is passed to the stub, matching the file just uploaded into the
			// temporary directory.
			fileName = templateFile.getName();
		}
		// The record is filled only after any upload has succeeded, so a failed upload leaves
		// documentTemplate untouched.
		documentTemplate.code = codeField.getText();
		documentTemplate.name = nameField.getText();
		documentTemplate.note = noteField.getText();
		DcmnDocumentTemplateStub.getInstance().putDocumentTemplate(documentTemplate, fileName);
		resBool = true;
		close();
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		// resBool is left false here, so showAsDialog reports that nothing was registered.
		documentTemplate = null;
		close();
	}

	@Override
	public void close() {
		// Disposing the modal dialog ends the blocking setVisible call in showAsDialog.
		window.dispose();
	}

	/**
	 * ダイアログで表示します。
	 * @param documentTemplateId テンプレートID（新規の場合は -1）
	 * @param ownerCompo 親コンポーネント
	 * @return 登録した場合は true
	 */
	public boolean showAsDialog(int documentTemplateId, Component ownerCompo) throws Exception {
		// The data is loaded before the dialog exists, so a load failure throws before any window
		// opens.
		setDataId(documentTemplateId);
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The close button does nothing by itself; the listener below sends it through
		// cancelButtonAction. Exceptions there are logged because windowClosing cannot throw them.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		// Must be set before setVisible, because setVisible on a modal dialog blocks and the OK
		// and cancel actions call close() while it is showing.
		window = dialog;
		dialog.setTitle("帳票テンプレート");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(dialog, 700.0, 380.0);
		// Returns only after the window is disposed, so resBool reflects the user's final action.
		dialog.setVisible(true);
		return resBool;
	}

}
