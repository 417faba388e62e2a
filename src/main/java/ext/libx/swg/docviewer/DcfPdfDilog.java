/*
 * A settings panel, shown in a modal dialog, that collects a destination path and optional
 * document metadata and then writes a PDF from either a book file or a page reader. setComponent
 * lays the controls out once, with absolute coordinates, during construction. The showAsDialog
 * overloads store the source, prefill the path, wrap the panel in a dialog and block until it is
 * disposed. okButtonAction creates missing parent folders, copies the text fields into
 * PdfInformation and converts the book file when one was given, otherwise the page reader. It
 * closes on success and on failure logs and shows the error. Closing from the window frame runs
 * the cancel path.
 */
package ext.libx.swg.docviewer;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.doc.util.DcfBookFile;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.pdf.PdfBookConverter;
import ext.lib.pdf.PdfConstants;
import ext.lib.pdf.object.PdfInformation;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class DcfPdfDilog extends SwgDecoratePanel {

	private static final long serialVersionUID = 8824895699647148289L;
	protected SwgComboBox formatVersionCombo = new SwgComboBox();
	protected SwgTextField destFilePathField = new SwgTextField();
	protected SwgTextField titleField        = new SwgTextField();
	protected SwgTextField subTitleField     = new SwgTextField();
	protected SwgTextField authorField       = new SwgTextField();

	protected SwgFileChooser fileChooser = new SwgFileChooser();

	/**
	 * Each entry becomes one item of the format combo box when the format row is shown.
	 */
	protected String[]   formatNames = new String[] {
			"PDF Ver 1.2"
	};

	/**
	 * When non-null, okButtonAction uses it in preference to pageReader.
	 */
	protected File           zipFile;
	protected DcfPageReader  pageReader;

	/**
	 * Read by setComponent during construction, when both flags still hold their initial false;
	 * setting them later adds no rows.
	 */
	public boolean formatVersionFlag = false;
	public boolean titleFlag = false;

	/**
	 * Set by showAsDialog; close disposes it, so close needs a prior showAsDialog call.
	 */
	protected Window   window;

	/**
	 * PDF出力設定パネルを作成します。
	 */
	public DcfPdfDilog() throws Exception {
		setBorderSize(20, 40, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		setDescription("PDF 出力に関する設定を行って下さい。");

		setLine();

		//ファイルチューザの設定
		fileChooser.setDialogTitle("PDF ファイルの選択");
		fileChooser.setDialogType(SwgFileChooser.SAVE_DIALOG);
		fileChooser.setFileSelectionMode(SwgFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);

		//コントロールを設定します。
		setComponent();

		SwgUtil.setCenter(this, 640, 420);

		zipFile    = null;
		pageReader = null;
	}

	/**
	 * コントロールを設定します。UI処理を行います。
	 */
	protected void setComponent() {
		//表示系
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2  = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap   = SwgUtil.getRowDiff(getFont());
		int colGap   = SwgUtil.getColDiff(getFont());

		int c1w = 100;

		int c1x = 8;
		int c2x = c1x + c1w + colGap;
		int ly  = 8;

		if (formatVersionFlag) {
			SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().format, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
			SwgUtil.setLocation(centerPanel, formatVersionCombo, c2x, ly, 320, rowHeight2);

			for (int i = 0; i < formatNames.length; i++) {
				formatVersionCombo.addItem(formatNames[i]);
			}
			ly += rowHeight2 + rowGap;

			// The second advance leaves an empty row below the format row.
			ly += rowHeight2 + rowGap;
		}

		//出力先
		SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().destination, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(centerPanel, destFilePathField, c2x, ly, 420, rowHeight2);

		JButton filerButton = new JButton("参照");
		SwgUtil.setLocation(centerPanel, filerButton, c2x + 420, ly, -1, rowHeight2);

		filerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Filters are cleared on each click, so the chooser shows every file.
				fileChooser.resetChoosableFileFilters();
				// Only approval updates the path; cancelling leaves the field as it was.
				switch (fileChooser.showDialog(window, "選択") ) {
				case JFileChooser.APPROVE_OPTION:
					File destFile = new File(fileChooser.getSelectedFile().getPath());

					String fileExtention = BcFileUtil.getExtention(destFile);
					// Appends the PdfConstants extension unless the extension is already pdf in
					// any case, so "a.PDF" is kept while "report" gains the suffix.
					if (!BcStringUtil.equalsIgnoreCase(fileExtention, "pdf") ) {
						destFile = new File(destFile.getPath() + PdfConstants.EXTENTION_dot_pdf);
					}
					destFilePathField.setText(destFile.getPath());
					break;
				}
			}
		});

		ly += rowHeight2 + rowGap;

		if (titleFlag) {
			//ドキュメント表題
			SwgUtil.setLocation(centerPanel, new JLabel("タイトル", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
			SwgUtil.setLocation(centerPanel, titleField, c2x, ly, 240, rowHeight2);

			// Rows are advanced by the text-field height although each row is placed with the
			// browse-button height.
			ly += rowHeight + rowGap;
			SwgUtil.setLocation(centerPanel, new JLabel("サブタイトル", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
			SwgUtil.setLocation(centerPanel, subTitleField, c2x, ly, 240, rowHeight2);

			ly += rowHeight + rowGap;
			SwgUtil.setLocation(centerPanel, new JLabel("作成者", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
			SwgUtil.setLocation(centerPanel, authorField, c2x, ly, 240, rowHeight2);

			ly += rowHeight + rowGap;
		}

	}


	/**
	 * Okボタンハンドラ
	 */
	protected void okButtonAction() {
		File pdfFile = new File(destFilePathField.getText());

		//出力先フォルダーを作成します。
		File parentFile = pdfFile.getParentFile();
		// Without a parent, as for a bare file name, no folder is created.
		if (parentFile != null && !parentFile.exists() ) {
			parentFile.mkdirs();
		}

		//PDF生成時に設定するPDF情報設定します。
		PdfInformation pdfInfo = new PdfInformation();
		pdfInfo.setTitle(titleField.getText());                  //タイトル
		pdfInfo.setSubject(subTitleField.getText());             //サブタイトル
		pdfInfo.setAuthor(authorField.getText());                //作成者

		//PDF生成
		try {
			PdfBookConverter pdfGenerator = new PdfBookConverter();
			// Only one source is converted; the book file is opened in read mode first.
			if (zipFile != null) {
				DcfBookFile bookFile = new DcfBookFile();
				bookFile.setReadMode(zipFile);
				pdfGenerator.createPdf(pdfInfo, bookFile, pdfFile);
			} else {
				pdfGenerator.createPdf(pdfInfo, pageReader, pdfFile);
			}

			// Reached only after a successful conversion, so on failure the dialog stays open for
			// another try.
			close();

		}catch (Exception ex) {
			BcLogUtil.error(ex);
			// Shows the exception text to the user after logging it.
			JOptionPane.showConfirmDialog(this, ex.toString(),
					BcWords.getInstance().exception, JOptionPane.YES_NO_OPTION);
		}
	}

	/**
	 * Cancelボタンハンドラ
	 */
	protected void cancelButtonAction() throws Exception {
		close();
	}

	/**
	 * ダイヤログを閉じます。
	 */
	public void close() throws Exception {
		super.close();

		// Disposing the modal dialog ends the setVisible call in showAsDialog.
		window.dispose();
	}

	/**
	 * 選択時のダイヤログを表示します。
	 * 
	 * @param dispFile
	 *            出力対象のブックファイル
	 * @param destFile
	 *            出力PDFファイル
	 * @param title
	 *            ダイヤログタイトル名
	 * @param ownerCompo
	 *            親部品
	 */
	public void showAsDialog(File dispFile, File destFile, String title, Component ownerCompo) throws Exception {
		// zipFile set here makes okButtonAction convert the book file.
		this.zipFile = dispFile;
		if (destFile != null) {
			destFilePathField.setText(destFile.getPath());
		}

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// Frame closing is routed through the listener below to cancelButtonAction, and any
		// exception it throws is swallowed.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				}
				catch (Exception ex) {}
			}
		});

		window = dialog;

		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(dialog, 660, 400);

		// Blocks here because the dialog is modal, until close disposes it.
		dialog.setVisible(true);
	}
	/**
	 * Same flow as the book-file overload, but keeps a page reader as the source; zipFile keeps
	 * whatever value it already had, and okButtonAction still prefers it when non-null.
	 */
	public void showAsDialog(DcfPageReader pageFiler, File destFile, String title, Component ownerCompo) throws Exception {
		this.pageReader = pageFiler;
		if (destFile != null) {
			destFilePathField.setText(destFile.getPath());
		}

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				}
				catch (Exception ex) {}
			}
		});

		window = dialog;

		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(dialog, 660, 400);

		dialog.setVisible(true);
	}

}
