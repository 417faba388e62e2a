/*
 * Edits one import definition index record in a modal dialog, with an optional definition file
 * that is uploaded to the server's temporary directory before the record is saved. showAsDialog
 * first calls setDataId to create or fetch the record, then builds the dialog, stores it in
 * window, and blocks in setVisible until the dialog is disposed. okButtonAction validates the
 * input, uploads the file, copies the fields into defineIndex, calls putDefineIndex, sets resBool
 * and closes. Cancel and the title-bar close only close. The caller gets resBool back, which is
 * true only after a completed OK.
 */
package ext.module.impt.swg;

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
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.stub.ImptGeneralStub;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;
import ext.scf2.stub.ScfFileStub;
import ext.scf5.model.ScfFileResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class ImptDefineIndexPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = 6362726440747051428L;

	protected SwgNumberField idField = new SwgNumberField(-1, 0, false, "-1");
	protected SwgTextField codeField = new SwgTextField();
	protected SwgTextField nameField = new SwgTextField();
	protected SwgNumberField classIdField = new SwgNumberField(-1, 0, false, "-1");
	protected SwgNumberField displayNoField = new SwgNumberField(-1, 0, false, "-1");
	protected SwgTextField noteField = new SwgTextField();
	protected SwgNumberField fileResourceIdField = new SwgNumberField(-1, 0, false, "-1");
	protected SwgTextField fileResourceNameField = new SwgTextField();
	protected SwgTextField defFilePathField = new SwgTextField();// 定義ファイルのパス
	protected SwgButton defFileBrowsButton = new SwgButton("参照");

	/**
	 * One chooser per panel; its filters are reset and the current path is preselected each time
	 * it is opened.
	 */
	protected SwgFileChooser fileChooser = new SwgFileChooser();
	

	protected ScfFileUploader fileUploader;
	

	/**
	 * Record being edited: set by setDataId, filled by okButtonAction, and set to null on cancel.
	 */
	protected ImptDefineIndex defineIndex;

	/**
	 * Value returned by showAsDialog; setDataId resets it to false and only a finished
	 * okButtonAction sets it to true.
	 */
	protected boolean resBool;
	/**
	 * Set by showAsDialog before the dialog is shown, so close() must not run before showAsDialog.
	 */
	protected Window window;
	protected Component thisComp;

	/**
	 * {@link ImptDefineIndexPanel}インスタンスを生成します。
	 * 
	 * @throws Exception
	 */
	public ImptDefineIndexPanel() throws Exception {
		setBorderSize(20, 40, 10, 10);
		setLine();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);
		// Kept so the anonymous listener below can pass the panel as the chooser's parent, because
		// this inside the listener is the listener itself.
		thisComp = this;
		defFileBrowsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				fileChooser.resetChoosableFileFilters();

				// An empty path field leaves the chooser's previous selection as it is.
				if (!BcStringUtil.isEmpty(defFilePathField.getText())) {
					fileChooser.setSelectedFile(new File(defFilePathField.getText()));
				}

				int res = fileChooser.showDialog(thisComp, "選択");
				switch (res) {
					// Only an approved choice replaces the path text; cancel or error leaves it
					// unchanged.
					case JFileChooser.APPROVE_OPTION:
						defFilePathField.setText(fileChooser.getSelectedFile().getPath());
						break;
					default:
						break;
				}

			}
		});
		idField.setEditable(false);
		fileResourceIdField.setEditable(false);
		fileResourceNameField.setEditable(false);
		// The uploader is bound to the client container's agent and is used only when a definition
		// file is chosen.
		fileUploader = new ScfFileUploader(ScfClientContainer.getInstance().getAgent());
		setComponent();
	}
	
	/**
	 * Places the components with absolute coordinates: labels are 80 wide at x 0, and fields start
	 * at 80 plus colGap. Each row moves ly down by rowHeight plus rowGap, so with rowHeight 24 and
	 * rowGap 4 the rows start at y 24, 52, 80 and so on.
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

		SwgUtil.setLocation(centerPanel, new JLabel("区分ID", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, classIdField, c2x, ly, 60.0, rowHeight);
		ly = ly + rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("表示順位", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, displayNoField, c2x, ly, 60.0, rowHeight);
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

		SwgUtil.setLocation(centerPanel, new JLabel("定義ファイル", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, defFilePathField, c2x, ly, 520.0, rowHeight);
		SwgUtil.setLocation(centerPanel, defFileBrowsButton, c2x + 520, ly, -1.0, rowHeight);
		ly = ly + rowHeight + rowGap;
		
	}

	/**
	 * An id of zero or less creates a new ImptDefineIndex and fills only the id field. A positive
	 * id fetches the record and then its file resource by fileResourceId, so the resource name
	 * shown is the one stored on the server.
	 */
	protected void setDataId(int defineIndexId) throws Exception {
		resBool = false;
		if (defineIndexId <= 0) {
			defineIndex = new ImptDefineIndex();
			idField.setText(Integer.toString(defineIndex.getDataId()));
		} else {
			defineIndex = ImptGeneralStub.getInstance().getDefineIndex(defineIndexId);
			idField.setText(Integer.toString(defineIndex.getDataId()));
			codeField.setText(defineIndex.code);
			nameField.setText(defineIndex.name);
			classIdField.setText(Integer.toString(defineIndex.classId));
			displayNoField.setText(Integer.toString(defineIndex.displayNo));
			noteField.setText(defineIndex.note);
			ScfFileResource fileResource = ImptGeneralStub.getInstance().getFileResource(defineIndex.fileResourceId);
			fileResourceIdField.setText(Integer.toString(fileResource.getDataId()));
			fileResourceNameField.setText(fileResource.fileName);
		}
		
	}
	
	@Override
	protected void okButtonAction() throws Exception {
		// Collects every validation message first so that all problems are shown together in one
		// warning.
		ArrayList msgList = new ArrayList();
		BcDataCheckUtil.textNotNullable(codeField.getText(), "コード", msgList);
		BcDataCheckUtil.textNotNullable(nameField.getText(), "名称", msgList);
		File defFile = null;
		// The definition file is optional; only a non-empty path is checked, and it must exist on
		// the local disk.
		if (!BcStringUtil.isEmpty(defFilePathField.getText())) {
			defFile = new File(defFilePathField.getText());
			if (!(defFile.exists())) {
				msgList.add("定義ファイルが存在しません。");
			}
		}
		// On any message the method returns before uploading or saving, and the dialog stays open
		// for correction.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		// 定義ファイルをサーバの一時ディレクトリへアップロード
		if (defFile != null) {
			// mon.sync() blocks until the upload monitor is released. This puts the file on the
			// server before putDefineIndex is called with only its bare name.
			String svDirPath = ScfFileStub.getInstance().getTemporaryDirPath();
			BcMonitor mon = new BcMonitor();
			fileUploader.upload(defFile, svDirPath, mon, null);
			mon.sync();
		}
		defineIndex.code = codeField.getText();
		defineIndex.name = nameField.getText();
		// BigDecimal.intValue drops any fraction, so 3.7 becomes 3.
		defineIndex.classId = classIdField.getBigDecimal().intValue();;
		defineIndex.displayNo = displayNoField.getBigDecimal().intValue();
		defineIndex.note = noteField.getText();
		// Null is passed when no file was chosen, so an edit can be saved without replacing the
		// definition file.
		if (defFile != null) {
			ImptGeneralStub.getInstance().putDefineIndex(defineIndex, defFile.getName());
		} else {
			ImptGeneralStub.getInstance().putDefineIndex(defineIndex, null);
		}
		// Set before close so that showAsDialog, which resumes once the window is disposed,
		// returns true.
		resBool = true;
		close();
	}
	
	@Override
	protected void cancelButtonAction() throws Exception {
		// resBool stays false here, so the caller sees a cancel.
		defineIndex = null;
		close();
	}

	@Override
	public void close() {
		window.dispose();
	}
	
	
	public boolean showAsDialog(int defineIndexId, Component ownerCompo) throws Exception {
		// Loading happens before the dialog exists, so a failing fetch throws to the caller and no
		// dialog is shown.
		this.setDataId(defineIndexId);;
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The title-bar close is routed to cancelButtonAction through the listener below, which
		// disposes the window itself. Exceptions are logged because windowClosing cannot throw
		// them.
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
		// Must be assigned before setVisible, because the modal dialog blocks here and close()
		// uses window while it is open.
		window = dialog;
		dialog.setTitle(ImptWords.getInstance().データ取込定義);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(dialog, 700.0, 420.0);
		// setVisible on a modal dialog returns only after dispose, and at that point resBool holds
		// the outcome.
		dialog.setVisible(true);
		return resBool;
	}

}
