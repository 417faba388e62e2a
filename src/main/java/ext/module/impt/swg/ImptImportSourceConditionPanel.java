/*
 * First wizard step: the user picks a stored import definition or a definition file, one or more
 * source files and, in mode 21, an output path. The browse buttons fill the text fields through
 * one shared file chooser. nextButtonAction checks everything at once, asks for confirmation in
 * mode 11 when a file has an earlier import, then copies the definition, condition and file list
 * onto the frame and moves to the mapping step.
 */
package ext.module.impt.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptImportDefineParser;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.stub.ImptGeneralStub;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * データ取込ウィザードの最初のステップ：取込定義とソースファイルを指定します。
 */
public class ImptImportSourceConditionPanel extends SwgDecoratePanel implements SwgWizerdStep {

	private static final long serialVersionUID = 2281398553624120147L;

	protected SwgComboBox defineIndexCombo = new SwgComboBox();
	protected SwgTextField defFilePathField = new SwgTextField();// 定義ファイルのパス
	protected SwgButton defFileBrowsButton = new SwgButton("参照");
	protected SwgTextField sourceFilePathField = new SwgTextField();// ソースファイルのパス（複数はパス区切り文字で区切る）
	protected SwgButton sourceFileBrowsButton = new SwgButton("参照");
	protected SwgTextField outputFilePathField = new SwgTextField();// エクスチェンジの出力先
	protected SwgButton outputFileBrowsButton = new SwgButton("参照");

	/**
	 * All three browse buttons share one chooser, so its filters are reset and multi-selection is
	 * set again on every use.
	 */
	protected SwgFileChooser fileChooser = new SwgFileChooser();

	/**
	 * Kept parallel to the combo items; the selected combo index is used directly as an index into
	 * this list.
	 */
	protected List<ImptDefineIndex> defineIndexList;

	protected ImptImportPanel pa;

	public ImptImportSourceConditionPanel(ImptImportPanel pa) throws Exception {
		this.pa = pa;

		setBorderSize(64, 48, 10, 10);
		setLine();
		setNextButton(BcWords.getInstance().next_arrow);
		setCancelButton(BcWords.getInstance().cancel);
		setDescription(ImptWords.getInstance().データ取込定義 + "とデータソースのファイルを指定して下さい。", -1);

		defFileBrowsButton.addActionListener(actionListener);
		sourceFileBrowsButton.addActionListener(actionListener);
		outputFileBrowsButton.addActionListener(actionListener);

		// 先頭は「定義ファイルによる指定」
		defineIndexList = ImptGeneralStub.getInstance().getDefineIndexList();
		// Items are added in list order, which keeps combo positions aligned with defineIndexList.
		for (int i = 0; i < defineIndexList.size(); i++) {
			defineIndexCombo.addItem(defineIndexList.get(i).name);
		}
		setComponent();
	}

	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowDiff(getFont());
		int colGap = SwgUtil.getColDiff(getFont());
		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;
		// Layout starts one row height down, leaving a blank row above the first field.
		int ly = rowHeight;

		SwgUtil.setLocation(centerPanel, new JLabel(ImptWords.getInstance().データ取込定義, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, defineIndexCombo, c2x, ly, 400.0, rowHeight);
		ly = ly + rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("定義ファイル", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, defFilePathField, c2x, ly, 440.0, rowHeight);
		SwgUtil.setLocation(centerPanel, defFileBrowsButton, c2x + 440, ly, -1.0, rowHeight);
		ly = ly + rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("データソース", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, sourceFilePathField, c2x, ly, 440.0, rowHeight);
		SwgUtil.setLocation(centerPanel, sourceFileBrowsButton, c2x + 440, ly, -1.0, rowHeight);
		ly = ly + rowHeight + rowGap;

		// The output row exists only in mode 21; in other modes its field stays empty and is never
		// checked.
		if (pa.mode == 21) {
			SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().destination, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, outputFilePathField, c2x, ly, 440.0, rowHeight);
			SwgUtil.setLocation(centerPanel, outputFileBrowsButton, c2x + 440, ly, -1.0, rowHeight);
		}
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		fileChooser.resetChoosableFileFilters();
		if (ev.getSource() == defFileBrowsButton) {
			fileChooser.setMultiSelectionEnabled(false);
			if (fileChooser.showDialog(this, BcWords.getInstance().select) == JFileChooser.APPROVE_OPTION) {
				defFilePathField.setText(fileChooser.getSelectedFile().getPath());
			}
		} else if (ev.getSource() == sourceFileBrowsButton) {
			fileChooser.setMultiSelectionEnabled(true);
			if (fileChooser.showDialog(this, BcWords.getInstance().select) == JFileChooser.APPROVE_OPTION) {
				StringBuilder paths = new StringBuilder();
				for (File file : fileChooser.getSelectedFiles()) {
					if (paths.length() > 0) {
						// Several selected paths are joined with the platform path separator, the
						// same separator nextButtonAction splits on.
						paths.append(File.pathSeparator);
					}
					paths.append(file.getPath());
				}
				sourceFilePathField.setText(paths.toString());
			}
		} else if (ev.getSource() == outputFileBrowsButton) {
			fileChooser.setMultiSelectionEnabled(false);
			if (fileChooser.showDialog(this, BcWords.getInstance().select) == JFileChooser.APPROVE_OPTION) {
				outputFilePathField.setText(fileChooser.getSelectedFile().getPath());
			}
		}
	}

	@Override
	protected void nextButtonAction() throws Exception {
		List<String> msgList = new ArrayList<String>();

		// With no selection (index -1) the first entry is used.
		ImptDefineIndex defineIndex = defineIndexList.get(Math.max(defineIndexCombo.getSelectedIndex(), 0));
		File defFile = null;
		// A non-positive data id marks the entry that uses a definition file, and only then is a
		// file path required and checked. Otherwise defFile stays null, which later selects the
		// stored definition.
		if (defineIndex.getDataId() <= 0) {
			defFile = new File(defFilePathField.getText());
			if (BcStringUtil.isEmpty(defFilePathField.getText()) || !defFile.exists()) {
				msgList.add("定義ファイルが存在しません。");
			}
		}

		List<File> sourceFileList = new ArrayList<File>();
		if (!BcStringUtil.isEmpty(sourceFilePathField.getText())) {
			// Splits the field on the path separator, dropping empty parts and trimming the rest;
			// on Windows "a.csv; b.csv" yields a.csv and b.csv.
			for (String path : sourceFilePathField.getText().split(File.pathSeparator)) {
				if (!BcStringUtil.isEmpty(path)) {
					sourceFileList.add(new File(path.trim()));
				}
			}
		}
		if (sourceFileList.isEmpty()) {
			msgList.add("データソースを指定して下さい。");
		}
		for (File file : sourceFileList) {
			if (!file.exists()) {
				msgList.add(file.getPath() + " が存在しません。");
			}
		}
		if (pa.mode == 21 && BcStringUtil.isEmpty(outputFilePathField.getText())) {
			msgList.add(BcWords.getInstance().destination + "を指定して下さい。");
		}
		// All problems are gathered and shown together in one warning, and the step stays put
		// until they are fixed.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		// 同じファイルの取込歴があれば確認する
		if (pa.mode == 11) {
			for (File file : sourceFileList) {
				ImptImportContext importContext = ImptGeneralStub.getInstance().getImportContextByLastModified(file);
				if (importContext != null) {
					String msg = ImptWords.getInstance().craeteDuplicateImportMessage(importContext, file) + "\n取り込みますか？";
					if (JOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return;
					}
				}
			}
		}

		// The frame is updated only after checks and confirmations pass. sourceUrl holds only the
		// first file's path, while the full list goes to pa.sourceFileList.
		pa.defineIndex = defineIndex;
		if (defFile == null) {
			pa.importDefine = ImptGeneralStub.getInstance().getImportDefine(defineIndex.fileResourceId);
			pa.importCondition.defFileName = defineIndex.name;
		} else {
			pa.importDefine = new ImptImportDefineParser().parse(defFile);
			pa.importCondition.defFileName = defFile.getName();
		}
		pa.importCondition.defineIndexId = defineIndex.getDataId();
		pa.importCondition.sourceUrl = sourceFileList.get(0).getPath();
		pa.sourceFileList = sourceFileList;
		pa.outpuFilePath = outputFilePathField.getText();

		pa.setPanel(ImptImportMappingPanel.class.getName());
	}

	@Override
	protected void cancelButtonAction() {
		pa.cancelButtonAction();
	}

	/**
	 * This step does nothing around being shown or left.
	 */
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
