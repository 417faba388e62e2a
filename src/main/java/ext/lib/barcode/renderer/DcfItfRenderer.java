/*
 * Encodes a digit string as an ITF bar pattern and either measures or paints it. createPattern
 * validates the value, pads an odd length with a check digit, and interleaves each digit pair
 * between the start and stop codes into one string of 0/1 widths. getSize sums element widths over
 * that string, and drawBarcode walks it again, filling only the bars. Widths and height come from
 * the context in millimetres and are converted to pixels.
 */
package ext.lib.barcode.renderer;

import ext.base.core.BcStringUtil;
import ext.lib.doc.util.DcfDocumentUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import nlc.lib.barcode.DcfBarcodeRenderer;
import nlc.lib.barcode.DcfBarcodeUtil;
import nlc.lib.barcode.DcfItfContext;

/**
 * ITF(Interleaved 2 of 5)のバーコードを描画します。
 * <p>
 * 2桁ずつ組にして、1桁目をバー、2桁目をスペースで表します。
 * 桁数が奇数の場合は、モジュラス10／ウェイト3のチェックデジットを付加して偶数桁にします。
 * </p>
 */
public class DcfItfRenderer implements DcfBarcodeRenderer {

	/** 各数字のパターン(0=細、1=太). */
	protected static final String[] PATTERNS = {
		"00110", // 0
		"10001", // 1
		"01001", // 2
		"11000", // 3
		"00101", // 4
		"10100", // 5
		"01100", // 6
		"00011", // 7
		"10010", // 8
		"01010", // 9
	};

	/** スタートコード(細バー、細スペース、細バー、細スペース). */
	protected static final String START = "0000";

	/** ストップコード(太バー、細スペース、細バー). */
	protected static final String STOP = "100";

	/** ITFコンテキスト. */
	protected DcfItfContext itfContext;

	/**
	 * コンストラクタ。
	 * @param itfContext ITFコンテキスト
	 */
	public DcfItfRenderer(DcfItfContext itfContext) {
		this.itfContext = itfContext;
	}

	@Override
	public double[] getSize(String value) throws Exception {
		String pattern = createPattern(value);
		double width = 0;
		for (int i = 0; i < pattern.length(); i++) {
			// For "12" the total sums 17 elements: 4 for the start code, 10 for the digit pair and
			// 3 for the stop code.
			width += getElementWidth(i, pattern.charAt(i));
		}
		return new double[] { width, DcfDocumentUtil.mmToPixel(itfContext.barHeight) };
	}

	@Override
	public void drawBarcode(Graphics2D g2d, double bx, double by, String value) throws Exception {
		String pattern = createPattern(value);
		double height = DcfDocumentUtil.mmToPixel(itfContext.barHeight);

		g2d.setColor(Color.black);
		double x = bx;
		for (int i = 0; i < pattern.length(); i++) {
			double width = getElementWidth(i, pattern.charAt(i));
			// 偶数番目がバー、奇数番目がスペース
			if (i % 2 == 0) {
				g2d.fill(new Rectangle2D.Double(x, by, width, height));
			}
			x += width;
		}
	}

	/**
	 * 要素の幅を求めます。
	 * @param index 要素の位置(偶数=バー、奇数=スペース)
	 * @param wide '1'=太、'0'=細
	 * @return 幅(pixel)
	 */
	protected double getElementWidth(int index, char wide) {
		double mm;
		if (wide == '1') {
			// A wide element uses barWidthOne whether it is a bar or a space; only narrow elements
			// tell bars (barWidthZero) apart from spaces (spaceWidth).
			mm = itfContext.barWidthOne;
		} else if (index % 2 == 0) {
			mm = itfContext.barWidthZero;
		} else {
			mm = itfContext.spaceWidth;
		}
		return DcfDocumentUtil.mmToPixel(mm);
	}

	/**
	 * 値から、バーとスペースを交互に並べた太細パターンを作成します。
	 * @param value 値(数字のみ)
	 * @return パターン(0=細、1=太)
	 */
	protected String createPattern(String value) throws Exception {
		if (BcStringUtil.isEmpty(value)) {
			throw new Exception("ITF の値がありません。");
		}
		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) < '0' || value.charAt(i) > '9') {
				throw new Exception("ITF の値に '" + value + "' は使用できません。");
			}
		}
		// Rejecting non-digits above keeps each charAt(i) - '0' a valid PATTERNS index. An odd
		// count such as "123" gets calcMod10_3's digit appended, so the pairing loop never reads
		// past the end.
		String digits = value;
		if (digits.length() % 2 != 0) {
			digits = digits + DcfBarcodeUtil.calcMod10_3(digits);
		}

		// START has four elements and each digit pair adds ten, so every pair and the stop code
		// begin at an even index, which keeps bars at the even positions that drawBarcode and
		// getElementWidth rely on.
		StringBuilder sb = new StringBuilder(START);
		for (int i = 0; i < digits.length(); i += 2) {
			String barPattern = PATTERNS[digits.charAt(i) - '0'];
			String spacePattern = PATTERNS[digits.charAt(i + 1) - '0'];
			for (int j = 0; j < 5; j++) {
				sb.append(barPattern.charAt(j));
				sb.append(spacePattern.charAt(j));
			}
		}
		sb.append(STOP);
		return sb.toString();
	}
}
