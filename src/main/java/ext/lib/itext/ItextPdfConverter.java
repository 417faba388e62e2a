/*
 * Converts the pages of a page reader into one or more temporary PDF files with iText. createPdf
 * walks the pages in order and asks drawPage to start a new PDF whenever a page's size differs
 * from the previous page's. For example, pages sized A, A, B give two files: pages 1 and 2 in the
 * first, page 3 in the second. The document, writer, page size and file list are kept in fields
 * across these calls, and createPdf closes the last open document when the loop ends.
 */
package ext.lib.itext;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.doc.renderer.DcfTextRenderer;
import ext.lib.doc.util.DcfBookUtil;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.html.ruby.HtmlRubyParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;

/**
 * DcfReaderをiTextでPDF変換する。
 *
 */
public class ItextPdfConverter extends BcLoggableObject {

	///////////////////////////////////////////////////////////////////////////////////
	// メンバー変数自由領域
	///////////////////////////////////////////////////////////////////////////////////

	/** ページ･リーダ */
	protected DcfPageReader pageReader;
	/** 一時展開ディレクトリ */
	protected File tempDir;
	/** ページＦｏｒｍａｔ */
	protected DcfPageFormat pageFormat;
	/** PDFページサイズ */
	protected Rectangle pageSize;
	/** itext ドキュメント */
	protected Document document;
	/** itext PdfWriter */
	public PdfWriter pdfwriter;
	/** 作成ファイル一覧 */
	protected ArrayList<File> destFileList;

	/** 図形描画クラス */
	protected DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();
	/** Ruby付きテキストパーサー */
	protected HtmlRubyParser rubyHtmlParser = new HtmlRubyParser();
	/** テキスト描画クラス */
	protected DcfTextRenderer textRenderer = new DcfTextRenderer(null);

	///////////////////////////////////////////////////////////////////////////////////
	// メンバー関数自由領域
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * コンストラクタ
	 */
	public ItextPdfConverter() throws Exception {
		setLogger(BcLogUtil.getDefaultLogger());
	}

	/**
	 * PDF を作成する
	 *
	 * @param pageReader
	 *            ページ･リーダ
	 * @param tempDir
	 *            一時展開ディレクトリ
	 * @return 作成PDF一時ファイルリスト
	 * @throws Exception
	 */
	public List<File> createPdf(DcfPageReader pageReader, File tempDir) throws Exception {

		this.pageReader = pageReader;
		this.tempDir = tempDir;
		this.destFileList = new ArrayList<File>();
		// With no pages, an empty list is returned before the temp directory is created.
		if (pageReader.getPageCount() <= 0) {
			return destFileList;
		}

		BcFileUtil.mkdirs(tempDir);

		// ページループ
		DcfPageFormat prePageFormat = null;
		getLogger().info(new StringBuilder("ブックページ数=").append(pageReader.getPageCount()).toString());
		for (int i = 0; i < pageReader.getPageCount(); i++) {

			DcfPage dcfPage = pageReader.getPage(i);
			DcfPageFormat pageFormat = dcfPage.getPageFormat();
			boolean newPdf = true;
			// The first page always starts a PDF; later pages start one only when their format's
			// size differs from the page before.
			if (i > 0) {
				// ページフォーマットが異なる場合は、新規ドキュメントに分離する。
				newPdf = !(DcfBookUtil.isSameSize(prePageFormat, pageFormat));
			}
			drawPage(dcfPage, i + 1, newPdf);
			// Keeps this format as the reference for the next page's size check.
			prePageFormat = pageFormat;
		}

		// Earlier documents are closed by drawPage when a new PDF starts, so only the last one is
		// still open here.
		if (this.document != null) {
			try {
				this.document.close();
			} catch (Exception ex) {
				// A close failure is logged rather than thrown, so the file list is still
				// returned.
				getLogger().error(ex);
			}
		}
		return destFileList;
	}

	/**
	 * ページを描画する
	 *
	 * @param dcfPage
	 *            ページ
	 * @param pageNo
	 *            ページ番号（1 始まり）
	 * @param newPdf
	 *            true:新規PDF,false:連続PDF
	 * @throws Exception
	 */
	public void drawPage(DcfPage dcfPage, int pageNo, boolean newPdf) throws Exception {

		// A fresh document already has its first page open after open(), so newPage is only needed
		// on the continued path.
		if (newPdf) {
			// A non-null writer means an earlier PDF is still open; it is closed here so its file
			// is finished before a new one starts.
			if (this.pdfwriter != null) {
				this.document.close();
				this.pdfwriter.close();
			}

			// PDF 出力ドキュメント
			this.pageFormat = dcfPage.getPageFormat();
			this.pageSize = ItextUtil.toRectangle(this.pageFormat.getWidth(), this.pageFormat.getHeight());
			// Zero margins let drawing use the whole page area.
			this.document = new Document(this.pageSize, 0, 0, 0, 0);

			// テンポラリファイル名
			File destFile = File.createTempFile("temp_", ".pdf", this.tempDir);
			getLogger().info(new StringBuilder("テンポラリファイルパス=").append(destFile.getPath()).toString());
			// Each file is recorded as soon as it is created, so the list stays in page order.
			destFileList.add(destFile);
			FileOutputStream os = new FileOutputStream(destFile);

			// PdfWriter
			this.pdfwriter = PdfWriter.getInstance(this.document, os);
			// Sets the output PDF version to 1.7.
			pdfwriter.setPdfVersion('7');
			// PDFイベント（何もしない）
			pdfwriter.setPageEvent(new PdfPageEventHelper() {
				// These overrides have empty bodies, so page, chapter and section events add
				// nothing to the output.
				public void onStartPage(PdfWriter writer, Document document) {
				}

				public void onChapter(PdfWriter writer, Document document, float paragraphPosition, Paragraph title) {
				}

				public void onSection(PdfWriter writer, Document document, float paragraphPosition, int depth,
						Paragraph title) {
				}

				public void onEndPage(PdfWriter writer, Document document) {
				}
			});

			document.open();
			// Title and author are set only when the reader supplies a non-empty value.
			if (BcStringUtil.isEmpty(this.pageReader.getTitle()) == false) {
				document.addTitle(this.pageReader.getTitle());
			}
			if (BcStringUtil.isEmpty(this.pageReader.getAuthor()) == false) {
				document.addAuthor(this.pageReader.getAuthor());
			}
			document.addHeader("Expires", "0");
			document.addKeywords("iText,pdf");
			document.addCreator("Extreme Java program");

		} else if (pageNo > 1) {
			// ２ページ目以降
			document.newPage();
		}

		// Both new and continued pages are drawn at origin (0, 0) on the writer's direct content,
		// through a Graphics2D wrapper that is disposed after the shape renderer finishes.
		drawPage(dcfPage, 0.0, 0.0);
	}

	/*
	 * ページを描画する
	 *
	 * @param dcfPage ページ
	 *
	 * @param osX 原点Ｘ（座標変換後）
	 *
	 * @param osY 原点Ｙ（座標変換後）
	 *
	 * @throws Exception
	 */
	protected void drawPage(DcfPage dcfPage, double osX, double osY) throws Exception {
		// 直接取得
		PdfContentByte pdfContentByte = pdfwriter.getDirectContent();
		// Graphics2D オブジェクトの作成
		ItextGraphics2D g2d = new ItextGraphics2D(pdfContentByte, this.pageSize.getWidth(), this.pageSize.getHeight(),
				dcfPage.getPageFormat());
		// 図形描画
		this.shapeRenderer.drawPage(g2d, osX, osY, dcfPage);
		// 最後呼び出す
		g2d.dispose();
	}
}
