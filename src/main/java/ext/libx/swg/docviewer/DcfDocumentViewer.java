/*
 * Shows, prints or exports to PDF a paged document read through a DcfPageReader. The mode, set to
 * MODE_review by the constructor, decides what setBookReader does: review opens a frame around the
 * viewer panel, and both print modes call printOut for the whole book. The frame and the viewer
 * panel are built on first use and share this object's reader and title. setLocalFile reads the
 * reader from a book file, and closing the window deletes that file unless isStored is set.
 * createPdf prefers the local file over the reader as its source.
 */
package ext.libx.swg.docviewer;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.doc.util.DcfBookFile;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.doc.util.DcfPageable;
import ext.lib.doc.util.DcfPrintable;
import ext.lib.pdf.PdfConstants;
import ext.lib.print.DcfPrintUtil;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Locale;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

public class DcfDocumentViewer {

	//フィールド
	protected Component ownerCompo;
	/**
	 * Used as the print job name, the frame title and the PDF file name prefix when no PDF file is
	 * set.
	 */
	protected String title = "untitled";;
	/**
	 * Stays -1 only until the constructor runs; a value other than the three MODE constants makes
	 * setBookReader store the reader and do nothing else.
	 */
	protected int mode = -1;
	/**
	 * While false, closeTransaction deletes localDocFile when the window closes.
	 */
	protected boolean isStored;
	protected DcfPageReader bookReader;


	//コンストラクタ
	public DcfDocumentViewer() throws Exception {
		super();
		this.mode = MODE_review;
	}

	//getter
	public Component getOwnerComponent() {
		return this.ownerCompo;
	}
	public DcfPageReader getPageReader() {
		return this.bookReader;
	}


	//インナークラス
	class DummyDialog extends JDialog{
		/**
		 * Shows a zero-size undecorated dialog in front, opens the printer job's dialog, then
		 * hides and disposes it; returns true only when the user accepts the printer dialog.
		 */
		public boolean printDialog( PrinterJob printerJob,
				PrintRequestAttributeSet printRequestAttributeSet ) {

			setUndecorated( true );
			setSize( 0, 0 );
			setVisible( true );
			toFront();
			boolean b = printerJob.printDialog(
					printRequestAttributeSet );
			setVisible( false );
			dispose();
			return b;
		}
	}

	//Panel
	protected DcfViewerPanel viewrPanel;
	/**
	 * The reader is handed to the panel only when the panel is first built, but checkOption runs
	 * on every call.
	 */
	public DcfViewerPanel getViewerPanel() throws Exception {
		if ( this.viewrPanel == null ) {
			this.viewrPanel = new DcfViewerPanel(this);
			this.viewrPanel.setPageReader(bookReader);
		}

		this.viewrPanel.checkOption();

		return this.viewrPanel;
	}

	//機能別パラメータ
	protected File tempDir;	//	テンポラリディレクトリの指定
	protected File pdfFile;    //	pdf出力先
	protected double outputTopMargin = 0;
	protected double outputLeftMargin = 0;

	public void setTempolaryDirectry(File tempDir) {
		this.tempDir = tempDir;
	}

	/**
	 * @param title : convert to FILE Name String
	 */
	public void setTitle(String title) {
		this.title = title;
		// frame is null until getFrame first builds it, and getFrame then applies the stored title
		// itself.
		if ( this.frame != null ) {
			this.frame.setTitle(title);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setOutputTopMargin(double outputTopMargin) {
		this.outputTopMargin = outputTopMargin;
	}

	public void setOutputLeftMargin(double outputLeftMargin) {
		this.outputLeftMargin = outputLeftMargin;
	}

	public void setOutputPdfFile(File pdfFile) {
		this.pdfFile = pdfFile;
	}

	// DOCのDCFを読み込み
	public boolean setBookReader(DcfPageReader bookReader) throws Exception {
		// Stays false for an empty reader and in review mode; it becomes true only after printOut
		// has sent a job.
		boolean printFlag = false;

		//ブックの有効判定も兼ねる
		if ( bookReader.getPageCount() <= 0 ) {
			JOptionPane.showMessageDialog(getOwnerComponent(),
					"ページはありません。",
					BcWords.getInstance().information,
					JOptionPane.INFORMATION_MESSAGE			);
			return printFlag;
		}

		this.bookReader = bookReader;
		switch ( mode ) {
		case MODE_review:
			// getFrame builds the frame and viewer panel on the first call.
			getFrame().setVisible(true);
			break;
		case MODE_printDialog:
		case MODE_printOut:
			// -1 selects the whole book rather than one page.
			printFlag = printOut(-1);
			break;
		}
		return printFlag;
	}

	// ブック・ファイルから開く
	protected File localDocFile;
	/**
	 * Any earlier reader is replaced by the book file; getViewerPanel here builds the panel with
	 * this reader if it does not exist yet, then page combo events are enabled.
	 */
	public void setLocalFile(File localDocFile) throws Exception {
		BcLogUtil.debug("setLocalFile:localDocFile.getPath()=" +localDocFile.getPath() );
		this.localDocFile = localDocFile;
		DcfBookFile bookFile = new DcfBookFile();
		bookFile.setReadMode(localDocFile);
		this.bookReader = bookFile;
		this.getViewerPanel().pageNoComboEventEnabled = true;
	}

	/**
	 * tempDir must already be set through setTempolaryDirectry; a missing directory is created,
	 * then a uniquely named doc*.tmp file is made inside it.
	 */
	protected File createTemporaryFile() throws  Exception {
		File tempFile = null;
		if ( ! this.tempDir.exists() ) {
			try {
				this.tempDir.mkdirs();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				throw new  Exception("テンポラリファイル用ディレクトリの作成において"
						+ "エラーが発生しました。");
			}
		}
		tempFile = File.createTempFile(
				"doc", ".tmp", this.tempDir  );

		return tempFile;
	}

	protected  void setServerSideTemporaryFileToOfiicial() throws Exception {

	}

	//各種機能呼び出しメソッド
	public boolean printOut(int pageIndex)
			throws Exception {
		boolean printFlag = false;

		//		params(final)
		PrintService printService = DcfPrintUtil.getDefaultPrintService();

		//		params
		PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
		if ( ! BcStringUtil.isEmpty(this.title) ) {
			printRequestAttributeSet.add(new JobName(this.title, Locale.getDefault()));
		}

		//		make
		PrinterJob printerJob = PrinterJob.getPrinterJob();

		// A non-negative index copies that one page into a one-page DcfBook, so pageIndex 3 prints
		// only the fourth page and its format is read as page 0.
		if ( pageIndex >= 0 ) {
			DcfPage dcfPage = bookReader.getPage(pageIndex);
			DcfBook tmpDcfBook = new DcfBook();
			tmpDcfBook.addPage(dcfPage);

			DcfPrintable printable = new DcfPrintable(tmpDcfBook);
			DcfPageable pageable = new DcfPageable(tmpDcfBook);
			PageFormat pageFormat = pageable.getPageFormat(0);
			printerJob.setPrintable(printable, pageFormat);
			printerJob.setPageable(pageable);

			BcLogUtil.debug("printOut:pageFormat.getOrientation()=" + pageFormat.getOrientation());
		} else {
		//		setting
			DcfPrintable printable = new DcfPrintable(bookReader);
			printerJob.setPrintable(printable);
			DcfPageable pageable = new DcfPageable(bookReader);
			printerJob.setPageable(pageable);
		}

		//		run
		switch ( mode ) {
		// Both modes preset one copy in color and print only if the user accepts the printer
		// dialog.
		case MODE_review:
		case MODE_printDialog:
			{
				printRequestAttributeSet.add(new Copies(1));
				printRequestAttributeSet.add(Chromaticity.COLOR);
				DummyDialog dummyDialog = new DummyDialog();
				if ( dummyDialog.printDialog(printerJob, printRequestAttributeSet) ) {
					printerJob.print(printRequestAttributeSet);
					printFlag = true;
				}
				break;
			}
		// Prints one copy to the default print service with no dialog.
		case MODE_printOut:
			{
				DcfPageable pageable = new DcfPageable(bookReader);
				printRequestAttributeSet.add(new Copies(1));
				printerJob.setPrintService(printService);
				printerJob.setPageable(pageable);
				printerJob.print(printRequestAttributeSet);
				printFlag = true;
				break;
			}
		}

		return printFlag;
	}


	public void createPdf() throws Exception {
		// Without an explicit file, the name is title, underscore, a timestamp and the PDF
		// extension constant, as a path relative to the working directory.
		if ( this.pdfFile == null ) {
			this.setOutputPdfFile(
					new File( this.title + "_" +
							BcFileUtil.createYyyyMMddHHmmssSSS() + PdfConstants.EXTENTION_dot_pdf ) );
		}
		DcfPdfDilog pdfDialog = new DcfPdfDilog();
		// A local book file, when set, takes precedence over the reader as the PDF source.
		if ( this.localDocFile != null ) {
			pdfDialog.showAsDialog(this.localDocFile, this.pdfFile, this.title, this.frame);

		} else {
			pdfDialog.showAsDialog(this.bookReader, this.pdfFile, this.title, this.frame);
		}
	}


	/**
	 * Exceptions from deleting the file are logged and swallowed, so the frame is disposed in
	 * every case.
	 */
	protected synchronized void  closeTransaction() {

		if ( this.localDocFile != null ) {
			try {
				if ( ! this.isStored ) {
					this.localDocFile.delete();
				}
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}

		this.frame.dispose();
	}

	protected SwgFrame frame;
	/**
	 * Built once and then reused. DO_NOTHING_ON_CLOSE leaves closing to the listener, so each
	 * close goes through closeTransaction, which disposes the frame.
	 */
	protected SwgFrame getFrame() throws Exception {
		if ( this.frame != null ) {
			return this.frame;
		}

		this.frame = new SwgFrame();
		this.frame.getContentPane().removeAll();

		this.frame.getContentPane().setLayout(new BorderLayout() );
		this.frame.getContentPane().add(getViewerPanel(), BorderLayout.CENTER );

		this.frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					closeTransaction();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		this.frame.setResizable(true);

		if ( ! BcStringUtil.isEmpty(title) ) {
			this.frame.setTitle(title);
		}

		this.frame.setIconImage(AwtImageHelper.getImage("printer_view_64x64.png"));
		SwgUtil.setCenter(this.frame, 0);

		return this.frame;
	}

	/**
	 * 印刷ボタンを有効にするか
	 */
	public boolean printButtonEnabled = true;

	/**
	 * MODE_review opens the viewer, MODE_printDialog prints after a printer dialog, and
	 * MODE_printOut prints straight to the default service.
	 */
	public static final int MODE_review = 11;
	public static final int MODE_printDialog = 21;
	public static final int MODE_printOut  = 22;

}
