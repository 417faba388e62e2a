package ext.lib.pdf.object;

import ext.base.log.BcLogUtil;
import ext.lib.pdf.PdfUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
*
* PDFコンテンツクラス
*
*
*/
public class PdfContents extends PdfObject implements Serializable{

	// serialVersionUID
	private static final long serialVersionUID = -7897322390612415789L;

	// ---------------------------------------------------------------------
	// PROTECTED
	// ---------------------------------------------------------------------
	/** 出力文字列 */
	protected StringBuilder buf;
	/** フォントマップ */
	protected static String FONTMAP_NAME = "ext.lib.pdf.font.fontmap";
	/** 現在のフォントオブジェクト */
	protected PdfFont currentFont;
	/** 現在のフォントサイズ */
	protected double currentFontSize = 10.0;
	/** 現在の文字間スペース */
	protected double currentCharSpace = 0.0;
	/** 現在の単語間スペース */
	protected double currentWordSpace = 0.0;
	/** 現在の行間 */
	protected double currentLeading = 0.0;

	/** オープンパスフラグ */
	protected boolean isPathOpened;
	/** テキストオブジェクト内フラグ */
	protected boolean isInText;

	// Constructor *********************************************************

	/**
	* コンテンツオブジェクトを構築します。
	*/
	public PdfContents() {

		// Starts with an empty stream and no open path or text object. Every drawing call appends
		// to buf in call order.
		this.buf = new StringBuilder();
		this.isPathOpened = false;
		this.isInText = false;

	}// PdfContentsの終了

	/**
	* 内部バッファーに蓄えたコンテンツ内容をバイト配列で取得します。
	*/
	@Override
	protected byte[] getObjectDetail () {

		// 開いたままのパス・テキストを閉じる
		if (this.isPathOpened) closePath();
		// The open path and text are closed before buf is read, because the operators they append
		// must be inside the body that /Length measures.
		if (this.isInText)     endText();

		// コンテンツのオブジェクトタグ作成
		String body = this.buf.toString();
		// /Length counts bytes, not characters, using the same default-charset getBytes as the
		// result, so it matches the stream body. For example, body "BT\nET\n" gives /Length 6.
		String str =
		  	"<<\r\n"
		  + "/Length " + Integer.toString(body.getBytes().length) + "\r\n"
		  + ">>\r\n"
		  + "stream\r\n"
		  + body
		  + "endstream\r\n";

		return str.getBytes();

	}// getObjectDetailの終了

	/**
	* パラメータ演算子：close fill stroke
	*/
	public void closeFillStroke() {

		this.buf.append("b\n");
		this.isPathOpened = false;

	}// closeFillStrokeの終了

	/**
	* パラメータ演算子：fill and stroke
	*/
	public void fillAndStroke() {

		this.buf.append("B\n");

	}// fillAndStrokeの終了

	/**
	* パラメータ演算子：close and eofill stroke
	*/
	public void closePathEofillStroke() {

		this.buf.append("b*\n");
		this.isPathOpened = false;

	}// closePathEofillStrokeの終了

	/**
	* パラメータ演算子：eofill stroke
	*/
	public void eofillStroke() {

		this.buf.append("B*\n");

	}// eofillStrokeの終了

	/**
	* パラメータ演算子：curve to
	*
	* @param x1 x1
	* @param y1 y1
	* @param x2 x2
	* @param y2 y2
	* @param x3 x3
	* @param y3 y3
	*/
	public void curveTo(double x1, double y1,
						double x2, double y2,
						double x3, double y3) {

		this.buf.append(Double.toString(x1) + " " + Double.toString(y1) + " "
					  + Double.toString(x2) + " " + Double.toString(y2) + " "
					  + Double.toString(x3) + " " + Double.toString(y3) + " c\n");

	}// curveToの終了

	/**
	* パラメータ演算子：curve to
	*
	* @param value value
	*/
	public void curveTo(double[] value) {

		// Needs at least six values in x1, y1, x2, y2, x3, y3 order. A shorter array throws
		// ArrayIndexOutOfBoundsException, and extra values are ignored.
		curveTo(	value[0],
					value[1],
					value[2],
					value[3],
					value[4],
					value[5]
				  );

	}// curveToの終了

	/**
	* パラメータ演算子：curve to
	*
	* @param x2 x2
	* @param y2 y2
	* @param x3 x3
	* @param y3 y3
	*/
	public void curveTo(double x2, double y2,
						double x3, double y3) {

			// The v form takes the current point as the first control point, so only two points
			// are written.
			this.buf.append(Double.toString(x2) + " " + Double.toString(y2) + " "
						  + Double.toString(x3) + " " + Double.toString(y3) + " v\n");

	}// curveToの終了

	/**
	* パラメータ演算子：concat
	*
	* @param cm1 cm1
	* @param cm2 cm2
	* @param cm3 cm3
	* @param cm4 cm4
	* @param cm5 cm5
	* @param cm6 cm6
	*/
	public void concat(double cm1, double cm2,
					   double cm3, double cm4,
					   double cm5, double cm6) {

			this.buf.append(Double.toString(cm1) + " " + Double.toString(cm2) + " "
						  + Double.toString(cm3) + " " + Double.toString(cm4) + " "
						  + Double.toString(cm5) + " " + Double.toString(cm6) + " cm\n");

	}// concatの終了

	/**
	* パラメータ演算子：set dash
	*
	* @param pointNum point
	* @param pointSpace space
	* @param phase phase
	*/
	public void setDash(int pointNum, int pointSpace, int phase) {

			this.buf.append("[");
			// Zero or negative lengths are left out of the dash array. For example, (3, 0, 0)
			// gives "[3 ]0 d" and (0, 0, 0) gives "[]0 d", a solid line.
			if (pointNum > 0) this.buf.append(Integer.toString(pointNum) + " ");
			if (pointSpace > 0) this.buf.append(Integer.toString(pointSpace) + " ");

			this.buf.append("]" + Integer.toString(phase) + " d\n");

	}// setDashの終了

	/**
	* パラメータ演算子：begin text
	*/
	public void beginText() {

		// A pending path or text object is closed first, so BT never opens inside another one.
		if (this.isPathOpened) closePath();
		if (this.isInText) endText();

		this.buf.append("BT\n");

	}// beginTextの終了

	/**
	* パラメータ演算子：end text
	*/
	public void endText() {

		this.buf.append("ET\n");

	}// endTextの終了

	/**
	* パラメータ演算子：fill path
	*/
	public void fillPath() {

		this.buf.append("f\n");

	}// fillPathの終了

	/**
	* パラメータ演算子：eofill path
	*/
	public void EofillPath() {

		this.buf.append("f*\n");

	}// EofillPathの終了

	/**
	* パラメータ演算子：close path
	*/
	public void closePath() {

		this.isPathOpened = false;
		this.buf.append("h\n");

	}// closePathの終了

	/**
	* パラメータ演算子：setFlat
	*
	* @param flat flat
	*/
	public void setFlat(int flat) {

		this.buf.append(Integer.toString(flat) + " i\n");

	}// setFlatの終了

	/**
	* パラメータ演算子：setLineJoin
	*
	* @param lineJoin lineJoin
	*/
	public void setLineJoin(int lineJoin) {

		this.buf.append(Integer.toString(lineJoin) + " j\n");

	}// setLineJoinの終了

	/**
	* パラメータ演算子：setLineCap
	*
	* @param lineCap lineCap
	*/
	public void setLineCap(int lineCap) {

		this.buf.append(Integer.toString(lineCap) + " J\n");

	}// setLineCapの終了

	/**
	* パラメータ演算子：line to
	*
	* @param x x
	* @param y y
	*/
	public void lineTo(double x, double y) {

		this.buf.append(Double.toString(x) + " " + Double.toString(y) + " l\n");

	}// lineToの終了

	/**
	* パラメータ演算子：move to
	*
	* @param x x
	* @param y y
	*/
	public void moveTo(double x, double y) {

		this.buf.append(Double.toString(x) + " " + Double.toString(y) + " m\n");

	}// moveToの終了

	/**
	* パラメータ演算子：setMiterLimit
	*
	* @param miterLimit miterLimit
	*/
	public void setMiterLimit(double miterLimit) {

		this.buf.append(Double.toString(miterLimit) + " M\n");

	}// setMiterLimitの終了

	/**
	* パラメータ演算子：end path
	*/
	public void endPath() {

		this.isPathOpened = false;
		this.buf.append("n\n");

	}// endPathの終了

	/**
	* パラメータ演算子：save graphics state
	*/
	public void saveGraphicsState() {

		this.buf.append("q\n");

	}// saveGraphicsStateの終了

	/**
	* パラメータ演算子：restore graphics state
	*/
	public void restoreGraphicsState() {

	    this.buf.append("Q\n");

	}// restoreGraphicsStateの終了

	/**
	* パラメータ演算子：set RGB fill color
	*
	* @param red red
	* @param green green
	* @param blue blue
	*/
	public void setRgbFillColor(int red, int green, int blue) {

		// Components on a 0 to 255 scale become 0.0 to 1.0, so 128 becomes 0.5019608. Values
		// outside that range are not clamped.
		this.buf.append(Float.toString(red / 255f) + " "
					  + Float.toString(green / 255f) + " "
					  + Float.toString(blue / 255f) + " rg\n");

	}// setRgbFillColorの終了

	/**
	* パラメータ演算子：set RGB stroke color
	*
	* @param red red
	* @param green green
	* @param blue blue
	*/
	public void setRgbStrokeColor(int red, int green, int blue) {

		this.buf.append(Float.toString(red / 255f) + " "
					  + Float.toString(green / 255f) + " "
					  + Float.toString(blue / 255f) + " RG\n");

	}// setRgbStrokeColorの終了

	/**
	* パラメータ演算子：close and stroke path
	*/
	public void closeAndStrokePath() {

		this.isPathOpened = false;
		this.buf.append("s\n");

	}// closeAndStrokePathの終了

	/**
	* パラメータ演算子：stroke path
	*/
	public void strokePath() {

		this.buf.append("S\n");

	}// strokePathの終了

	/**
	* 矩形の設定
	*
	* @param x x
	* @param y y
	* @param width width
	* @param height height
	*/
	protected void rectangle(double x, double y, double width, double height) {

		this.buf.append(Double.toString(x) + " " + Double.toString(y) + " "
					  + Double.toString(width) + " " + Double.toString(height) + " re\n");

	}// rectangleの終了

	/**
	* 文字間隔の設定(指定単位はio)
	*
	* @param charSpace 文字間隔
	*/
	public void setCharacterSpacing(double charSpace) {

		this.buf.append(Double.toString(charSpace) + " Tc\n");
		// Kept so measureText and getTextWidth add the same spacing the viewer applies. Setting Tc
		// any other way puts width measurement out of step.
		this.currentCharSpace = charSpace;

	}// setCharacterSpacingの終了

	/**
	* 現在座標の設定(指定単位はio)
	*
	* @param x X座標
	* @param y Y座標
	*/
	public void moveTextPoint(double x, double y) {

		this.buf.append(Double.toString(x) + " " + Double.toString(y) + " Td\n");

	}// moveTextPointの終了

	/**
	* 文字フォントおよびフォントサイズを設定します(指定単位はio)
	*
	* @param fontName フォント名
	* @param fontSize フォントサイズ
	*/
	public void setFont(String fontName, double fontSize) {

		// The resource is named /F plus the font's numeric name, so name 2 at size 12 gives "/F2
		// 12.0 Tf". getCharWidth scales by currentFontSize.
		this.currentFont = getOwner().getFont(fontName);
		this.currentFontSize = fontSize;
		this.buf.append("/F" + Integer.toString(currentFont.getName()) + " "
		+ Double.toString(fontSize) + " Tf\r\n");

	}// setFontの終了

	/**
	* Pdf文字列用のエスケープ文字列
	*
	* @param str str
	*
	* @return result
	*
	* @throws Exception
	*/
	protected String escapeText(String str) throws Exception {

		// Only parentheses and backslash are escaped, each by a preceding backslash, which keeps
		// the literal string balanced. For example, a(b becomes a\(b. A null string throws
		// NullPointerException.
		char[] escapeChars = {'(', ')', '\\'};
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			for (int j = 0; j < escapeChars.length; j++) {
				if (ch == escapeChars[j]) {
					sb.append('\\');
					break;
				}
			}
			sb.append(ch);
		}
		return sb.toString();

	}// escapeTextの終了

	/**
	* テキストをシアウト表示します(指定単位はio)
	*
	* @param text テキスト
	*
	* @throws Exception
	*/
	public void showText(String text) throws Exception {

		buf.append("(" + escapeText(text) + ") " + "Tj\r\n");

	}// showTextの終了

	/**
	* テキストをシアウト表示します(指定単位はio)
	*
	* @param text テキスト
	*/
	public void showJText(String text) {

		buf.append("<" + PdfUtil.toUnicodeString(text) + ">" + " Tj\r\n");

	}// showJTextの終了

	/**
	* 行間処理を指定する
	*
	* @param leading leading
	*/
	public void setLeading(double leading) {

		this.buf.append(Double.toString(leading) + " TL\n");
		// A nonzero leading stops the wrapping textOut from replacing it with the font size.
		this.currentLeading = leading;

	}// setLeadingの終了

	/**
	* 文字修飾設定
	*
	* @param textRenderingMode textRenderingMode
	*/
	public void setTextRenderingMode(int textRenderingMode) {

		this.buf.append(Integer.toString(textRenderingMode) + " Tr\n");

	}// setTextRenderingModeの終了

	/**
	* 文字ライズ設定
	*
	* @param textRise textRise
	*/
	public void setTextRise(double textRise) {

		this.buf.append(Double.toString(textRise) + " Ts\n");

	}// setTextRiseの終了

	/**
	* 単語間スペース設定
	*
	* @param wordSpace wordSpace
	*/
	public void setWordSpacing(double wordSpace) {

		this.buf.append(Double.toString(wordSpace) + " Tw\n");
		this.currentWordSpace = wordSpace;

	}// setWordSpacingの終了

	/**
	* 横倍率指定
	*
	* @param value value
	*/
	public void setHorizontalScaling(double value) {

		this.buf.append(Double.toString(value) + " Tz\n");

	}// setHorizontalScalingの終了

	/**
	* 次の行先頭へ移動
	*/
	public void moveToStartOfNextLine() {

		// T* moves down by the current leading, so lines written by showTextEx(List) overlap when
		// leading is 0.
		this.buf.append("T*\n");

	}// moveToStartOfNextLineの終了

	/**
	* 線幅設定
	*
	* @param lineWidth lineWidth
	*/
	public void setLineWidth(double lineWidth) {

		this.buf.append(Double.toString(lineWidth) + " w\n");

	}// setLineWidthの終了

	/**
	* クリッピング
	*/
	public void clip() {

		this.buf.append("W\n");

	}// clipの終了

	/**
	* Eクリッピング
	*/
	public void eoclip() {

		this.buf.append("W*\n");

	}// eoclipの終了

	/**
	* デフオルトフォントを取得
	*
	* @return デフォルトフォント
	*/
	protected String getDefaultFont() {

	    // The bundle is looked up on each call. A missing bundle or DefaultFont key throws
	    // MissingResourceException.
	    ResourceBundle b = ResourceBundle.getBundle(FONTMAP_NAME);
		return b.getString("DefaultFont");

	}// getDefaultFontの終了

	/**
	* 切り抜き矩形設定
	*
	* @param x x
	* @param y y
	* @param width width
	* @param height height
	*/
	public void clipRect(double x, double y, double width, double height) {

		// The q pushed here is not popped, so the clip stays in force until changeFontType()
		// writes the matching Q. Each clipRect needs one such call.
		saveGraphicsState();
		rectangle(x, y, width, height);
		clip();
		endPath();

	}// clipRectの終了

	/**
	* 文字タイプ変更(ＧＳを解除する)
	*/
	public void changeFontType() {

		restoreGraphicsState();

	}// changeFontTypeの終了

	/**
	* 文字タイプ変更
	*
	* @param isMultibyteFont isMultibyteFont
	* @param isNoSet isNoSet
	*/
	protected void changeFontType(boolean isMultibyteFont, boolean isNoSet) {

		// With no font chosen yet, the default font at the current size (10.0 unless changed) is
		// set first, which writes a Tf.
		if (this.currentFont == null) {
			String defaultFont = getDefaultFont();
			setFont(defaultFont, this.currentFontSize);
		}

		// フォントタイプ(MultibyteFont)が違う場合
		if (this.currentFont.isMultibyteFont() != isMultibyteFont) {
		    // When the current font's multibyte flag differs from the one needed, the bundle maps
		    // the current font's class name to a font of the other kind.
		    ResourceBundle b = ResourceBundle.getBundle(FONTMAP_NAME);
			String currentFontName = this.currentFont.getClass().getName();
			try {
				String fName = b.getString(currentFontName);
				// With isNoSet, the font is swapped without writing Tf, so measuring leaves the
				// stream untouched.
				if (!isNoSet) {
					setFont(fName, this.currentFontSize);
				} else {
					this.currentFont = getOwner().getFont(fName);
				}
			}
			catch (MissingResourceException e) {
				// A missing mapping is only logged. currentFont stays as it was, and later text is
				// measured or written with it.
				BcLogUtil.error(e);
			}

		}

	}// changeFontTypeの終了

	/**
	* 線を描画する(指定単位はio)
	*
	* @param x1 開始点x座標
	* @param y1 開始点y座標
	* @param x2 終了点x座標
	* @param y2 終了点y座標
	*/
	public void drawLine(double x1, double y1, double x2, double y2) {

		moveTo(x1, y1);
   		lineTo(x2, y2);
   		strokePath();
   		endPath();

	}// drawLineの終了

	/**
	* 線を描画する(指定単位はio)
	*
	* @param x1 開始点x座標
	* @param y1 開始点y座標
	* @param x2 終了点x座標
	* @param y2 終了点y座標
	* @param lineWidth lineWidth
	*/
	public void drawLine(double x1, double y1, double x2, double y2, double lineWidth) {

		// The width is not saved or restored, so it stays in force for later drawing.
		setLineWidth(lineWidth);
	    moveTo(x1, y1);
        lineTo(x2, y2);
		strokePath();
		endPath();

	}// drawLineの終了

	/**
	* 矩形を描画する(指定単位はio)
	*
	* @param x x
	* @param y y
	* @param width width
	* @param height height
	*/
	public void drawRect(double x, double y, double width, double height) {

		rectangle(x, y, width, height);
		closeAndStrokePath();

	}// drawRectの終了

	/**
	* 塗りつぶし矩形を描画する(指定単位はio)
	*
	* @param x x
	* @param y y
	* @param width width
	* @param height height
	*/
	public void fillRect(double x, double y, double width, double height) {

		rectangle(x, y, width, height);
		closePath();
		fillPath();

	}// fillRectの終了

	/**
	* アウトライン矩形を描画する(指定単位はio)
	*
	* @param x x
	* @param y y
	* @param width width
	* @param height height
	*/
	public void drawAndFillRect(double x, double y, double width, double height) {

		rectangle(x, y, width, height);
		closePath();
		fillAndStroke();

	}// drawAndFillRectの終了

	/**
	* シアウトする(指定単位はio)
	*
	* @param x x
	* @param y y
	* @param text text
	* @param fontSize fontSize
	*
	* @throws Exception
	*/
	public void textOut(double x, double y, String text, double fontSize) throws Exception {

		beginText();
		moveTextPoint(x, y);
		setFont(getDefaultFont(), fontSize);
		showTextEx(splitText(text));
		endText();

	}// textOutの終了

	/**
	* シアウトする(指定単位はio)
	*
	* @param x x
	* @param y y
	* @param text text
	* @param jFontObj jFontObj
	* @param fontSize fontSize
	*
	* @throws Exception
	*/
	public void textOut(double x, double y, String text, String jFontObj, double fontSize) throws Exception {

		beginText();
		moveTextPoint(x, y);
		setFont(jFontObj, fontSize);
		showTextEx(splitText(text));
		endText();

	}// textOutの終了

	/**
	* テキストオブジェクト開始からテキストオブジェクト終了まで１つのシアウト表示(指定単位はio)
	*
	* @param x x
	* @param y y
	* @param text text
	*
	* @throws Exception
	*/
	public void textOut(double x, double y, String text) throws Exception {

		beginText();
		moveTextPoint(x, y);
		// No Tf is written here. showTextEx picks the font and falls back to the default when none
		// is set.
		showTextEx(splitText(text));
		endText();

	}// textOutの終了

	/**
	* テキストのシアウト表示(指定単位はio)
	*
	* @param x x
	* @param y y
	* @param ioWidth ioWidth
	* @param text text
	*
	* @throws Exception
	*/
	public void textOut(double x, double y, double ioWidth, String text) throws Exception {

		// A leading of 0.0 counts as unset and is replaced by the font size so that T* advances
		// one line. For example, size 10.0 writes "10.0 TL".
		if (this.currentLeading == 0.0) {
			setLeading(this.currentFontSize);
		}
		beginText();
		moveTextPoint(x, y);
		// formatText ends every line with a newline, so splitText yields one entry per wrapped
		// line and no empty trailing entry.
		String formatedText = formatText(text, ioWidth);
		List textList = splitText(formatedText);
		showTextEx(textList);
		endText();

	}// textOutの終了

   /**
	* 改行文字を基準に分割しリスト
	*
	* @param text 文字列
	*
	* @return テキストリスト
	*/
    public ArrayList splitText(String text) {

    	// Each newline ends an entry, so "a\n\nb" gives [a, "", b] and "a\n" gives [a]. Empty text
    	// gives an empty list, and null throws NullPointerException.
    	ArrayList list = new ArrayList();
    	int strPos = 0;
    	int len = text.length();
    	for (int i = 0; i < len; i++) {
			if(text.charAt(i) == '\n') {
				String s = new String(text.substring(strPos, i));
				list.add(s);
				strPos = i + 1;
			}
    	}
    	if(len > 0 && text.charAt(len-1) != '\n')
    	{
			String s = new String(text.substring(strPos, len));
			list.add(s);
    	}
		return list;

    }// splitTextの終了

    /**
	* フォントの文字幅(1000単位)をフォントサイズに応じた幅に変換
	*
	* @param ch ch
	*
	* @return getCharWidth
	*/
    private double getCharWidth(char ch) {

    	// Characters above 0xFF switch to the multibyte font without writing Tf. The others pass
    	// isNoSet false, so switching back does write a Tf.
    	if (ch > 0xFF) changeFontType(true, true);
    	else changeFontType(false, false);

    	// Font widths are in thousandths of the font size, so width 500 at size 12 gives 6.0.
    	return this.currentFont.getCharWidth(ch) * currentFontSize / 1000;

    }// getCharWidthの終了

	/**
	* 指定幅に応じた単位を取得
	* (シアウト最後に改行コードは付かない)
	*
	* @param text テキスト
	* @param ioWidth ioWidth
	*
	* @return 文字位置
	*/
	public int measureText(String text, double ioWidth) {

		double w = 0.0;
		int len = text.length();
		int ret = 0;

		// Breaks fall only after a space or after a character above 0xFF, so a run of single-byte
		// characters without spaces is never split.
		for (int i = 0; i < len; i++) {
			char ch = text.charAt(i);
			w += getCharWidth( ch );
			w += this.currentCharSpace;

			if (ch == ' ') {
				w += this.currentWordSpace;
				if (ioWidth < w) break;
				ret = i + 1;
			} else if (text.charAt(i) > 0xFF) {
				// 句読点は幅を超えても行末に残す
				if ((ioWidth < w) && ch != '。' && ch != '、') break;
				ret = i + 1;
			}

		}

		// Returns the whole length when everything fits or no break point was found, so the result
		// is never 0 for non-empty text. For example, with width 30 and each character 10 wide,
		// "あいうえ" returns 3, because え brings w to 40.
		if ((w < ioWidth) || ret == 0) ret = len;
		return ret;

	}// measureTextの終了

	/**
	* 指定単位をもとに書式設定する
	* 日本語文章に特化した整形処理
	*
	* (シアウトするごとに改行コードは、付く)
	*
	* @param text テキスト
	* @param ioWidth ioWidth
	*
	* @return 整形後の文字列
	*/
	public String formatText(String text, double ioWidth) {
		int len = text.length();
		StringBuilder sb = new StringBuilder("");

		int strPos = 0;
		// measureText returns at least 1 for non-empty text, so strPos advances on every pass and
		// the loop ends. Empty text gives an empty string.
		while (strPos < len) {
			int ret = measureText(text.substring(strPos), ioWidth);
			sb.append(text.substring(strPos, strPos + ret));
			sb.append("\n");
			strPos += ret;
		}

		return sb.toString();

	}// formatTextの終了

	/**
	* 指定文字までの幅を取得
	*
	* @param text テキスト
	*
	* @return 指定文字までの幅
	*/
	public double getTextWidth(String text) {

		// Same sum as measureText but without breaking: each character adds its width plus
		// character spacing, and each space also adds word spacing.
		double w = 0.0;
		int len = text.length();
		for (int i = 0; i < len; i++) {
			char ch = text.charAt(i);
			w += getCharWidth(ch);
			w += this.currentCharSpace;
			if (ch == ' ') {
				w += this.currentWordSpace;
			}
		}

		return w;

	}// getTextWidthの終了

	/**
	* テキストのシアウト表示
	* シングル用に全・半角文字をシアウト表示用に対応
	*
	* @param text テキスト
	*
	* @throws Exception
	*/
	public void showTextEx(String text) throws Exception {
		// IsMbcFontCharMode is true while the current run holds characters up to 0xFF, which go
		// out through showText. Characters above 0xFF go through showJText. For example, "AあB" is
		// written as three runs.
		boolean IsMbcFontCharMode = true;
		int strPos = 0;
		int len = text.length();
		for (int i = 0; i < len; i++) {
			if (text.charAt(i) > 0xFF) {
				if (IsMbcFontCharMode) {
					// Text that starts with a character above 0xFF flushes an empty run here,
					// which writes "() Tj".
					String subString = text.substring(strPos, i);

					changeFontType(false, false);
					showText(subString);

					IsMbcFontCharMode = false;
					strPos = i;
				}
			} else if (text.charAt(i) <= 0xFF && !IsMbcFontCharMode) {
				String subString = text.substring(strPos, i);

				changeFontType(true, false);
				showJText(subString);

				IsMbcFontCharMode = true;
				strPos = i;
			}
		}
		// strPos never exceeds len, so the last run is always written, even when empty.
		if (strPos <= len) {
			String subString = text.substring(strPos, len);
			if (IsMbcFontCharMode) {
				changeFontType(false, false);
				showText(subString);
			} else {
				changeFontType(true, false);
				showJText(subString);
			}
		}

	}// showTextExの終了

	/**
	* リストのシアウト表示
	*
	* @param textList textList
	*
	* @throws Exception
	*/
    public void showTextEx(List textList) throws Exception {

    	for(int i = 0; i < textList.size(); i++) {
			// Entries must be Strings, or a ClassCastException is thrown. T* follows every entry,
			// including the last.
			showTextEx((String)textList.get(i));
			moveToStartOfNextLine();
   		}

    }// showTextExの終了

    public void drawImage() throws Exception {}

    public void drawImage_bak() {
			BcLogUtil.debug("drawImage..................................");
			this.buf.append(
			"0 0.5 0 rg\n"
		  + "144 0 0 144 72 144 cm\n"
		  + "BI\n"
		  + "/W 16\n"
		  + "/H 16\n"
		  + "/BPC 1\n"
		  + "/F /AHx\n"
		  + "/IM true\n"
		  + "ID\n"
		  + "0FFF\n"
		  + "0FFF\n"
		  + "0FFF\n"
		  + "0FFF\n"
		  + "00FF\n"
		  + "00FF\n"
		  + "00FF\n"
		  + "00FF\n"
		  + "000F\n"
		  + "000F\n"
		  + "000F\n"
		  + "000F\n"
		  + "0000\n"
		  + "0000\n"
		  + "0000\n"
		  + "0000>\n"
		  + "EI"
		  );
    }// drawImage_bakの終了

}// PdfContentsの終了
