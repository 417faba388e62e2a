/*
 * Measures and paints an NW-7 barcode from a value string. createData wraps the value in start and
 * stop codes unless it already begins with one, and getPattern maps each character to seven 0/1
 * widths with bars at the even positions. getSize and drawBarcode walk the same data and add a gap
 * between characters. When fontSize is positive, the original value is printed centred below the
 * bars, and getSize adds that text's height.
 */
package ext.lib.barcode.renderer;

import ext.base.core.BcStringUtil;
import ext.lib.doc.util.DcfDocumentUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import nlc.lib.barcode.DcfBarcodeRenderer;
import nlc.lib.barcode.DcfNw7Context;

/**
 * NW-7(CODABAR)のバーコードを描画します。
 * <p>
 * 1文字を4本のバーと3つのスペース(細・太)で表し、文字間にはギャップを置きます。
 * 値がスタートコード(a～d)で始まらない場合は、コンテキストのスタート／ストップコードで囲みます。
 * </p>
 */
public class DcfNw7Renderer implements DcfBarcodeRenderer {

	/** 各文字のパターン(0=細、1=太). 並びは {@link DcfNw7Context#chars} と同じ. */
	protected static final String[] PATTERNS = {
		"0000011", // 0
		"0000110", // 1
		"0001001", // 2
		"1100000", // 3
		"0010010", // 4
		"1000010", // 5
		"0100001", // 6
		"0100100", // 7
		"0110000", // 8
		"1001000", // 9
		"0001100", // -
		"0011000", // $
		"1000101", // :
		"1010001", // /
		"1010100", // .
		"0010101", // +
		"0011010", // a
		"0101001", // b
		"0001011", // c
		"0001110", // d
	};

	/** NW7コンテキスト. */
	protected DcfNw7Context nw7Context;

	/**
	 * コンストラクタ。
	 * @param nw7Context NW7コンテキスト
	 */
	public DcfNw7Renderer(DcfNw7Context nw7Context) {
		this.nw7Context = nw7Context;
	}

	@Override
	public double[] getSize(String value) throws Exception {
		String data = createData(value);
		double width = 0;
		for (int i = 0; i < data.length(); i++) {
			String pattern = getPattern(data.charAt(i));
			for (int j = 0; j < pattern.length(); j++) {
				width += getElementWidth(pattern.charAt(j));
			}
		}
		// Gaps sit only between characters, so data "a123a" has five characters and four gaps.
		width += DcfDocumentUtil.mmToPixel(nw7Context.characterGap) * (data.length() - 1);
		double height = DcfDocumentUtil.mmToPixel(nw7Context.barHeight);
		if (nw7Context.fontSize > 0) {
			TextLayout textLayout = DcfDocumentUtil.createDefaultTextLayout(createFont(), null);
			height += textLayout.getAscent() + textLayout.getDescent();
		}
		return new double[] { width, height };
	}

	@Override
	public void drawBarcode(Graphics2D g2d, double bx, double by, String value) throws Exception {
		String data = createData(value);
		double barHeight = DcfDocumentUtil.mmToPixel(nw7Context.barHeight);
		double gap = DcfDocumentUtil.mmToPixel(nw7Context.characterGap);

		g2d.setColor(Color.black);
		double x = bx;
		for (int i = 0; i < data.length(); i++) {
			if (i > 0) {
				// There is no gap before the first character, which matches the (length - 1) gaps
				// counted in getSize.
				x += gap;
			}
			String pattern = getPattern(data.charAt(i));
			for (int j = 0; j < pattern.length(); j++) {
				double width = getElementWidth(pattern.charAt(j));
				// 偶数番目がバー、奇数番目がスペース
				if (j % 2 == 0) {
					g2d.fill(new Rectangle2D.Double(x, by, width, barHeight));
				}
				x += width;
			}
		}

		// バーの下に値を中央揃えで描画
		if (nw7Context.fontSize > 0) {
			Font font = createFont();
			// The caption uses value, not data, so start and stop codes added by createData are
			// not printed; it is centred over x - bx, the total width just drawn.
			TextLayout textLayout = new TextLayout(value, font, DcfDocumentUtil.createDefaultFontRenderContext());
			double tx = bx + ((x - bx) - textLayout.getAdvance()) / 2;
			// ty is the caption baseline, placed one ascent below the bottom of the bars.
			double ty = by + barHeight + textLayout.getAscent();
			g2d.setFont(font);
			g2d.drawString(value, (float) tx, (float) ty);
		}
	}

	/**
	 * 値の下に描画する文字のフォントを作成します。
	 * @return フォント
	 */
	protected Font createFont() {
		return new Font("Dialog", Font.PLAIN, nw7Context.fontSize);
	}

	/**
	 * 要素の幅を求めます。
	 * @param wide '1'=太、'0'=細
	 * @return 幅(pixel)
	 */
	protected double getElementWidth(char wide) {
		if (wide == '1') {
			// Wide elements, bar or space, use widwBarWidth; narrow ones use narowBarWidth.
			return DcfDocumentUtil.mmToPixel(nw7Context.widwBarWidth);
		}
		return DcfDocumentUtil.mmToPixel(nw7Context.narowBarWidth);
	}

	/**
	 * 文字のパターンを取得します。
	 * @param c 文字(スタート／ストップコードは大文字も可)
	 * @return パターン(0=細、1=太)
	 */
	protected String getPattern(char c) throws Exception {
		// Lowercasing lets upper-case start and stop codes match the lowercase entries; PATTERNS
		// follows the same order as DcfNw7Context.chars, so the matching index selects the
		// pattern.
		char c2 = Character.toLowerCase(c);
		for (int i = 0; i < DcfNw7Context.chars.length; i++) {
			if (DcfNw7Context.chars[i] == c2) {
				return PATTERNS[i];
			}
		}
		throw new Exception("NW-7 に文字 '" + c + "' は使用できません。");
	}

	/**
	 * スタート／ストップコードを含むバーコードデータを作成します。
	 * @param value 値
	 * @return バーコードデータ
	 */
	protected String createData(String value) throws Exception {
		if (BcStringUtil.isEmpty(value)) {
			throw new Exception("NW-7 の値がありません。");
		}
		// Only the first character is checked; a value that starts with a start code is used
		// unchanged, whatever its last character is.
		if (isStartStopCode(value.charAt(0))) {
			// 値にスタート／ストップコードが含まれている
			return value;
		}
		char startCode = nw7Context.startCode;
		// An unset start code ('\0') falls back to START_a, and an unset stop code copies the
		// start code, so "123" with neither set becomes START_a + "123" + START_a.
		if (startCode == '\0') {
			startCode = DcfNw7Context.START_a;
		}
		char stopCode = nw7Context.stopCode;
		if (stopCode == '\0') {
			stopCode = startCode;
		}
		return new StringBuilder().append(startCode).append(value).append(stopCode).toString();
	}

	/**
	 * スタート／ストップコードかを判定します。
	 * @param c 文字
	 * @return true:スタート／ストップコード
	 */
	protected boolean isStartStopCode(char c) {
		char c2 = Character.toLowerCase(c);
		return c2 >= DcfNw7Context.START_a && c2 <= DcfNw7Context.START_d;
	}
}
