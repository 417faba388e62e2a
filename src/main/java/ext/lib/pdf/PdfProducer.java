/*
 * Builds a whole PDF file in memory and writes it out in one go. beginDoc creates the catalog, the
 * document information and a first page, so it must run before newPage, the setters or endDoc,
 * which all use those objects. Objects entered through registerObject get consecutive object
 * numbers from 1, in list order. endDoc writes the header, then every object in that order while
 * noting where each one starts, then a cross-reference table and a trailer that point back to
 * those offsets and to the catalog and information objects.
 */
package ext.lib.pdf;

import ext.lib.pdf.object.PdfCatalog;
import ext.lib.pdf.object.PdfContents;
import ext.lib.pdf.object.PdfFont;
import ext.lib.pdf.object.PdfInformation;
import ext.lib.pdf.object.PdfObject;
import ext.lib.pdf.object.PdfPage;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * PDF文書を組み立てて出力するクラスです。<br>
 * beginDocで開始し、ページ・フォント・しおりのオブジェクトを登録して、endDocでヘッダ、
 * 全オブジェクト、クロスリファレンス表、トレーラーを出力します。
 */
public class PdfProducer {

	/** 出力先 */
	protected OutputStream outputStream;
	/** 登録されたオブジェクト(オブジェクト識別子順) */
	protected List<PdfObject> objectList = new ArrayList<PdfObject>();
	/** 使用フォント(フォントクラス名→フォント) */
	protected Map<String,PdfFont> fontMap = new LinkedHashMap<String,PdfFont>();
	/** カタログ */
	protected PdfCatalog catalog;
	/** 文書情報 */
	protected PdfInformation information;
	/** しおり(使用時のみ生成) */
	protected PdfOutlineTree outlines;
	/** 現在のページ */
	protected PdfPage currentPage;

	public PdfProducer() {
	}

	/**
	 * 文書を開始します。最初のページが用意されます。
	 * @param os 出力先
	 */
	public void beginDoc(OutputStream os) {
		this.outputStream = os;
		catalog = new PdfCatalog();
		catalog.setOwner(this);
		information = new PdfInformation();
		information.setOwner(this);
		newPage();
	}

	/**
	 * 文書を終了し、PDFを出力します。
	 * @throws Exception
	 */
	public void endDoc() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(new PdfHeader().getObjectByteArray());
		// offsets[i] holds the start of object number i+1, because registerObject numbers each
		// object as its list position plus one.
		long[] offsets = new long[objectList.size()];
		for (int i=0; i<objectList.size(); i++) {
			offsets[i] = bos.size();
			bos.write(objectList.get(i).getObjectByteArray());
		}
		int xref = bos.size();
		StringBuilder sb = new StringBuilder();
		sb.append("xref\r\n");
		// The table covers object 0, which is the fixed free entry below, plus one row per object.
		// Each row is exactly 20 bytes, as the PDF format requires; for example, an object
		// starting at byte 15 becomes "0000000015 00000 n".
		sb.append("0 ").append(objectList.size() + 1).append("\r\n");
		sb.append("0000000000 65535 f\r\n");
		for (long offset : offsets) {
			sb.append(String.format("%010d 00000 n\r\n", offset));
		}
		sb.append("trailer\r\n");
		sb.append("<<\r\n");
		sb.append("/Size ").append(objectList.size() + 1).append("\r\n");
		sb.append("/Root ").append(catalog.getObjectId()).append(" 0 R\r\n");
		sb.append("/Info ").append(information.getObjectId()).append(" 0 R\r\n");
		sb.append(">>\r\n");
		sb.append("startxref\r\n");
		// startxref gives the byte position of the "xref" keyword, which was taken before the
		// table was appended.
		sb.append(xref).append("\r\n");
		sb.append("%%EOF\r\n");
		bos.write(sb.toString().getBytes());
		// The stream is flushed but not closed, so the caller still owns it.
		outputStream.write(bos.toByteArray());
		outputStream.flush();
	}

	/** 新しいページを追加し、現在のページとします。 */
	public void newPage() {
		currentPage = new PdfPage();
		catalog.getPages().addPage(currentPage);
	}

	/** 現在のページのコンテンツを返します。 */
	public PdfContents getContents() {
		return currentPage.getContents();
	}

	/** しおりを返します。初回呼び出し時にしおりのルートが作られます。 */
	public PdfOutlineTree getOutlines() {
		// useOutline stays false until this method is first called.
		if (outlines == null) outlines = new PdfOutlineTree(this);
		return outlines;
	}

	/** しおりを使用しているかどうかを返します。 */
	public boolean useOutline() {
		return outlines != null;
	}

	/**
	 * オブジェクトを登録し、オブジェクト識別子を割り当てます。
	 * @param pdfObject
	 */
	public void registerObject(PdfObject pdfObject) {
		objectList.add(pdfObject);
		// The number is the list size after the add, so the first object gets 1. Objects must keep
		// their list positions, because endDoc relies on position and number matching.
		pdfObject.setObjectId(objectList.size());
	}

	/**
	 * フォントクラス名からフォントを返します。未使用のフォントは生成して登録されます。
	 * @param fontName フォントのクラス名
	 * @return フォント
	 */
	public PdfFont getFont(String fontName) {
		PdfFont font = fontMap.get(fontName);
		if (font == null) {
			try {
				font = (PdfFont)Class.forName(fontName).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException ex) {
				throw new IllegalArgumentException(fontName, ex);
			}
			// Fonts are numbered in the order they are first requested, 1 then 2 and so on. This
			// matches the /F1, /F2 counters in getFontArrayString, since the map keeps insertion
			// order.
			fontMap.put(fontName, font);
			font.setName(fontMap.size());
			font.setOwner(this);
		}
		return font;
	}

	/** ページのリソースに記述するフォント一覧(/F1 n 0 R ...)を返します。 */
	public String getFontArrayString() {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (PdfFont font : fontMap.values()) {
			i++;
			sb.append("/F").append(i).append(" ").append(font.getObjectId()).append(" 0 R\r\n");
		}
		return sb.toString();
	}

	public void setTitle(String title) {
		information.setTitle(title);
	}
	public void setAuthor(String author) {
		information.setAuthor(author);
	}
	public void setCreator(String creator) {
		information.setCreator(creator);
	}
	/** ページの幅を設定します。 */
	public void setPageWidth(int width) {
		catalog.getPages().setWidth(width);
	}
	/** ページの高さを設定します。 */
	public void setPageHeight(int height) {
		catalog.getPages().setHeight(height);
	}
}
