/*
 * Static helpers that connect the document model to iText: coordinate conversion for
 * ItextGraphics2D, rectangle and colour conversion, PDF merging, and font lookup. Font lookup
 * works in layers. getBaseFont first asks getBaseFontName for a file path, which exists only for
 * seven named system fonts. If there is none and an alternative is wanted, it maps the name to an
 * AWT logical font and resolves that through getBaseFontByLogicalName to a Japanese CID font. join
 * reads a list of PDFs, such as the temporary files from ItextPdfConverter.createPdf, and copies
 * every page into one file.
 */
package ext.lib.itext;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.RandomAccessFileOrArray;

import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtFontUtil;
import ext.lib.doc.util.DcfDocumentUtil;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ItextUtil {

	///////////////////////////////////////////////////////////////////////////////////
	// 定数自由領域
	///////////////////////////////////////////////////////////////////////////////////

	/** 座標Ｙ変換の調整値１ */
	static float yAjust1 = 25;
	/** 座標Ｙ変換の調整値２ */
	static float yAjust2 = 10;

	///////////////////////////////////////////////////////////////////////////////////
	// メンバー関数自由領域
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * コンストラクタ
	 */
	private ItextUtil() throws Exception {
	}

	/**
	 * X座標をPDF座標に変換します。
	 *
	 * @param pageFormat
	 *            ページサイズ
	 * @param exX
	 *            X
	 * @return PDF X（pixel)
	 */
	public static float toPdfX(PageFormat pageFormat, double exX) throws Exception {
		// Narrows exX to float with no shift or scaling.
		float pdfX = (float) exX;
		return pdfX;
	}

	/**
	 * Y座標をPDF座標に変換します。
	 *
	 * @param pageFormat
	 *            ページサイズ
	 * @param exY
	 *            Y
	 * @return PDF Y（pixel）
	 */
	public static float toPdfY(PageFormat pageFormat, double exY) throws Exception {
		// Flips Y by subtracting it from the page height converted with inch72ToPixel, then adds
		// yAjust1 and subtracts yAjust2, a net shift of +15. Example: if the converted height were
		// 800 and exY were 100, the result is 800 - 100 + 25 - 10 = 715.
		float pdfY = (float) (DcfDocumentUtil.inch72ToPixel(pageFormat.getHeight()) - exY + yAjust1 - yAjust2);
		return pdfY;
	}

	/**
	 * PDF Rectangleの生成
	 *
	 * @param x
	 *            起点Ｘ（pixel）
	 * @param y
	 *            起点Y（pixel）
	 * @param width
	 *            幅
	 * @param height
	 *            高さ
	 * @return Rectangle
	 */
	public static com.itextpdf.text.Rectangle toRectangle(double x, double y, double width, double height)
			throws Exception {
		// The lower-left corner is (x, y) and the upper-right is (x + width, y + height). For
		// example, (10, 20, 100, 50) gives corners (10, 20) and (110, 70).
		com.itextpdf.text.Rectangle rectangle = new com.itextpdf.text.Rectangle((float) x, (float) y,
				(float) (x + width), (float) (y + height));
		return rectangle;
	}

	/**
	 * PDF Rectangleの生成
	 *
	 * @param width
	 *            幅
	 * @param height
	 *            高さ
	 * @return Rectangle
	 */
	public static com.itextpdf.text.Rectangle toRectangle(double width, double height) throws Exception {
		// Puts the rectangle at the origin; ItextPdfConverter builds its page size this way.
		return toRectangle(0, 0, width, height);
	}

	/**
	 * PDF Rectangleの生成
	 *
	 * @param rectangledouble
	 *            rectangle double
	 * @return Rectangle
	 */
	public static com.itextpdf.text.Rectangle toRectangle(Rectangle2D.Double rectangledouble) throws Exception {
		// The values are cast to float and then widened back to double by the four-argument
		// overload, so any precision beyond float is dropped.
		return toRectangle((float) rectangledouble.x, (float) rectangledouble.y, (float) rectangledouble.width,
				(float) rectangledouble.height);
	}

	/**
	 * AWT色から PDF BaseColor へ変換
	 *
	 * @param awtColor
	 *            AWT色
	 * @return PDF BaseColor
	 */
	public static BaseColor toBaseColor(Color awtColor) throws Exception {
		// BaseColor gets only red, green and blue, so the result is opaque even when the AWT
		// colour is translucent.
		BaseColor baseColor = new BaseColor(awtColor.getRed(), awtColor.getGreen(), awtColor.getBlue());
		return baseColor;
	}

	/**
	 * pdfファイルをマージする。
	 *
	 * @param destFile
	 *            出力ファイルパス
	 * @param inputFileList
	 *            入力ファイルパスリスト
	 * @throws Exception
	 */
	public static void join(File destFile, List<File> inputFileList) throws Exception {

		BcLogUtil.info(new StringBuilder("join:destFile=").append(destFile.getPath()).toString());
		BcLogUtil.info(new StringBuilder("join:inputFileList.size()=").append(inputFileList.size()).toString());

		Document document = null;
		PdfCopy copy = null;
		try {
			for (int i = 0; i < inputFileList.size(); i++) {

				File inputFile = inputFileList.get(i);
				BcLogUtil.info(new StringBuilder("join:inputPath=").append(inputFile.getPath()).toString());

				// 入力ドキュメントを読み込む
				PdfReader reader = new PdfReader(new RandomAccessFileOrArray(inputFile.getPath()), null);
				// 名前付き出力先を統合する。
				reader.consolidateNamedDestinations();
				// 最初のドキュメントのドキュメントとライターの準備
				if (document == null) {
					// The output document takes its page size from the first page of the first
					// input, rotation included, while PdfCopy adds each imported page at that
					// page's own size.
					document = new Document(reader.getPageSizeWithRotation(1));
					copy = new PdfCopy(document, new FileOutputStream(destFile));
					document.open();
				}

				// ドキュメントの全ページをループ
				int pageCount = reader.getNumberOfPages();
				// iText numbers pages from 1, so j runs from 1 to pageCount inclusive.
				for (int j = 1; j <= pageCount; j++) {
					PdfImportedPage page = copy.getImportedPage(reader, j);
					copy.addPage(page);
				}
				// Each reader is closed once its pages are copied, before the next input file is
				// opened.
				reader.close();
			}
			copy.close();
			document.close();

		} catch (IOException ex) {
			throw ex;
		} catch (DocumentException ex) {
			throw ex;
		} finally {
			// Also runs when an exception occurs, so a failure partway through still closes the
			// output document and the copy.
			if (document != null) {
				document.close();
			}
			if (copy != null) {
				copy.close();
			}
		}
	}

	/**
	 * Times-Roman
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_TimesRoman() throws Exception {
		// The standard Type 1 fonts here use WinAnsi encoding, which covers only Western
		// single-byte characters.
		return BaseFont.createFont(BaseFont.TIMES_ROMAN, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/**
	 * Times-Bold
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_TimesBold() throws Exception {
		return BaseFont.createFont(BaseFont.TIMES_BOLD, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/**
	 * Times-Italic
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_TimesItalic() throws Exception {
		return BaseFont.createFont(BaseFont.TIMES_ITALIC, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/**
	 * Times-BoldItalic
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_TimesBoldItalic() throws Exception {
		return BaseFont.createFont(BaseFont.TIMES_BOLDITALIC, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/**
	 * Helvetica
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_Helvetica() throws Exception {
		return BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/**
	 * Helvetica-Oblique
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_HelveticaOblique() throws Exception {
		return BaseFont.createFont(BaseFont.HELVETICA_OBLIQUE, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/**
	 * Helvetica-BoldOblique
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_HelveticaBoldOblique() throws Exception {
		return BaseFont.createFont(BaseFont.HELVETICA_BOLDOBLIQUE, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/**
	 * Courier
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_Courier() throws Exception {
		return BaseFont.createFont(BaseFont.COURIER, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/**
	 * Courier-Bold
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_CourierBold() throws Exception {
		return BaseFont.createFont(BaseFont.COURIER_BOLD, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/**
	 * Courier-Oblique
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_CourierOblique() throws Exception {
		return BaseFont.createFont(BaseFont.COURIER_OBLIQUE, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/**
	 * Courier-BoldOblique
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_CourierBoldOblique() throws Exception {
		return BaseFont.createFont(BaseFont.COURIER_BOLDOBLIQUE, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/**
	 * Symbol
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_Symbol() throws Exception {
		return BaseFont.createFont(BaseFont.SYMBOL, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/**
	 * ZapfDingbats
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_ZapfDingbats() throws Exception {
		return BaseFont.createFont(BaseFont.ZAPFDINGBATS, BaseFont.WINANSI, BaseFont.EMBEDDED);
	}

	/* Japanese fonts */
	/**
	 * HeiseiMin-W3
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_HeiseiMinW3() throws Exception {
		// UniJIS-UCS2-H is a Unicode-to-Japanese CMap, so these CID fonts accept Japanese text.
		return BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", BaseFont.EMBEDDED);
	}

	/**
	 * HeiseiKakuGo-W5
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_HeiseiKakuGoW5() throws Exception {
		return BaseFont.createFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", BaseFont.EMBEDDED);
	}

	/**
	 * KozMinPro-Regular
	 *
	 * @return BaseFont
	 */
	public static BaseFont font_KozMinProRegular() throws Exception {

		return BaseFont.createFont("KozMinPro-Regular", "UniJIS-UCS2-H", BaseFont.EMBEDDED);
	}

	/**
	 * 論理フォント名からＰＤＦフォントを取得します。
	 *
	 * @param logicalFontName
	 *            論理フォント名
	 * @return BaseFont
	 * @throws Exception
	 */
	public static BaseFont getBaseFontByLogicalName(String logicalFontName) throws Exception {

		BaseFont baseFont = null;
		// Only the exact names Serif and SansSerif map to a font; any other name returns null, and
		// a null name throws.
		if (logicalFontName.equals("Serif")) {
			baseFont = ItextUtil.font_HeiseiMinW3();

		} else if (logicalFontName.equals("SansSerif")) {
			baseFont = ItextUtil.font_HeiseiKakuGoW5();
		}
		return baseFont;
	}

	/**
	 * 物理フォント名からＰＤＦのBaseFontのファイルパスを取得します。
	 *
	 * @param physicalFontName
	 *            物理フォント名
	 * @return BaseFontのファイルパス
	 */
	public static String getBaseFontName(String physicalFontName) throws Exception {

		String baseFontName = null;

		// Only these seven names can get a path, and the match is exact, full-width characters
		// included.
		if ("ＭＳ 明朝".equals(physicalFontName) || "ＭＳ Ｐ明朝".equals(physicalFontName)
				|| "ＭＳ ゴシック".equals(physicalFontName) || "ＭＳ Ｐゴシック".equals(physicalFontName)
				|| "MS UI Gothic".equals(physicalFontName) || "メイリオ".equals(physicalFontName)
				|| "Meiryo UI".equals(physicalFontName)) {

			File fontFile = AwtFontUtil.getFontFile(physicalFontName);
			if (fontFile != null) {
				baseFontName = fontFile.getPath();
				// The ",0" suffix picks the first font inside a TrueType collection file, which is
				// the form iText expects for collection paths.
				baseFontName = baseFontName + ",0";
			}
		}
		// Returns null when the name is not listed or when AwtFontUtil finds no file for it.
		return baseFontName;
	}

	/**
	 * 物理フォント名からＰＤＦのBaseFontを取得します。
	 *
	 * @param physicalFontName
	 *            物理フォント名
	 * @param alternative
	 *            true Default フォント返却
	 * @return BaseFont
	 */
	public static BaseFont getBaseFont(String physicalFontName, boolean alternative) throws Exception {

		BaseFont baseFont = null;
		String baseFontName = getBaseFontName(physicalFontName);
		if (baseFontName != null) {
			// A font found on disk is referenced by its path with Identity-H encoding and is not
			// embedded, so showing the PDF depends on that font being available where it is read.
			baseFont = BaseFont.createFont(baseFontName, BaseFont.IDENTITY_H, BaseFont.NOT_EMBEDDED);
		} else {
			// With alternative false, an unlisted name returns null. With it true, a name that has
			// no logical mapping throws. A logical name other than Serif or SansSerif still
			// returns null, which ItextGraphics2D.setFont turns into an exception.
			if (alternative) {
				String logicalFontName = AwtFontUtil.toLogicalFontName(physicalFontName);
				if (logicalFontName != null) {
					baseFont = ItextUtil.getBaseFontByLogicalName(logicalFontName);
				} else {
					throw new Exception(new StringBuilder("Not support font '").append(physicalFontName).append("'.")
							.toString());
				}
			}
		}
		return baseFont;
	}

	/**
	 * Manual check that resolves the path for one listed font name and prints it, also sending it
	 * to the debug log; errors are logged, not thrown.
	 */
	public static void main(String args[]) {

		try {

			System.out.println("baseFontName=22");

			String baseFontName = getBaseFontName("ＭＳ Ｐゴシック");
			System.out.println(new StringBuilder("baseFontName=").append(baseFontName).toString());
			BcLogUtil.debug(new StringBuilder("baseFontName=").append(baseFontName).toString());

		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}
}
