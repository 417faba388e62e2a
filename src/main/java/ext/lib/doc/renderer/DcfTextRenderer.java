/*
 * Lays out and paints the text of a text shape. parse builds the padded region and gets logical
 * lines from createLineList. It wraps each non-empty line with a LineBreakMeasurer into rows of
 * same-font runs via createRow, then totals the row heights. drawTextShape places the block
 * vertically and each row horizontally, then paints every run with its colour and underline.
 * Positions from parse are built from the shape's getX and getY, and bx and by are added only when
 * drawing.
 */
package ext.lib.doc.renderer;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfDocumentUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

import nlc.lib.doc.DcfParagraph;
import nlc.lib.doc.shape.DcfRectangle2D;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * テキストシェイプの横書きテキストを描画する.
 * <p>
 * 値(またはパラグラフのリスト)を改行で行に分け、各行を図形の幅(パディングを除く)で折り返して
 * 描画行に分解し、縦・横の位置揃え、フォント、色、下線に従って描画する.
 * </p>
 */
public class DcfTextRenderer implements Cloneable {

	/** shape描画評価 */
	protected DcfShapeRenderer shapeRenderer;

	public DcfTextRenderer(DcfShapeRenderer shapeRenderer) {
		this.shapeRenderer = shapeRenderer;
	}

	/**
	 * テキストシェイプを描画する.
	 */
	public void drawTextShape(Graphics2D g2d, double bx, double by, DcfTextShape textShape) throws Exception {
		DcfParseResult parseResult = parse(textShape, DcfDocumentUtil.createDefaultFontRenderContext());
		DcfRectangle2D region = parseResult.region;

		// 縦位置: 0=中央、3=下、それ以外=上
		double y;
		// With region y 10, height 100 and rows totalling 40, y is 40 when centred and 70 at the
		// bottom.
		if (textShape.verticalAlign == 0) {
			y = region.y + (region.height - parseResult.renderingHeigh) / 2;
		} else if (textShape.verticalAlign == 3) {
			y = region.y + region.height - parseResult.renderingHeigh;
		} else {
			y = region.y;
		}

		// The transform and stroke are saved because the rotation and drawUnderLine change them.
		AffineTransform saveTransform = g2d.getTransform();
		Stroke saveStroke = g2d.getStroke();
		try {
			// 文字列の回転 (図形の中心で反時計回り)
			if (textShape.textDegrees != 0) {
				g2d.rotate(Math.toRadians(-textShape.textDegrees),
						bx + textShape.getX() + textShape.getRectangle().width / 2,
						by + textShape.getY() + textShape.getRectangle().height / 2);
			}
			for (DcfRenderingRow renderingRow : parseResult.rowList) {
				// Rows are aligned by their width without trailing blanks, so right-aligned or
				// centred text is not pushed left by spaces at a wrap.
				double rowWidth = getRowWidth(renderingRow);
				// 横位置: 0=中央、4=右、それ以外=左
				double x;
				if (textShape.horizontalAlign == 0) {
					x = region.x + (region.width - rowWidth) / 2;
				} else if (textShape.horizontalAlign == 4) {
					x = region.x + region.width - rowWidth;
				} else {
					x = region.x;
				}
				double baseLine = y + renderingRow.ascent;
				for (DcfRenderingText renderingText : renderingRow.renderingTextList) {
					g2d.setColor(renderingText.color);
					renderingText.textLayout.draw(g2d, (float) (bx + x), (float) (by + baseLine));
					// The underline is drawn at the same pen position before x moves on by the
					// run's full advance.
					drawUnderLine(g2d, bx + x, by + baseLine, renderingText);
					x += renderingText.textLayout.getAdvance();
				}
				// The next row's top lies this row's ascent, descent and leading below, the same
				// sum that renderingHeigh totals.
				y += renderingRow.ascent + renderingRow.descent + renderingRow.leading;
			}
		} finally {
			g2d.setTransform(saveTransform);
			g2d.setStroke(saveStroke);
		}
	}

	/**
	 * テキストシェイプを描画行に分解する.
	 *
	 * @param textShape テキストシェイプ
	 * @param fontRenderContext フォント描画コンテキスト
	 * @return パース結果
	 */
	protected DcfParseResult parse(DcfTextShape textShape, FontRenderContext fontRenderContext) throws Exception {
		DcfParseResult parseResult = new DcfParseResult();
		parseResult.fontRenderContext = fontRenderContext;
		// Padding is removed on every side: a shape 100 wide with padding 5 gives a region 90 wide
		// that starts 5 in.
		parseResult.region = new DcfRectangle2D(
				textShape.getX() + textShape.padding,
				textShape.getY() + textShape.padding,
				textShape.getRectangle().width - textShape.padding * 2,
				textShape.getRectangle().height - textShape.padding * 2);

		// 折り返し幅 (幅が無い場合は折り返さない)
		float wrappingWidth = (float) parseResult.region.width;
		if (wrappingWidth <= 0) {
			wrappingWidth = Float.MAX_VALUE;
		}

		for (List<DcfRenderingText> line : createLineList(textShape)) {
			if (line.isEmpty()) {
				// 空行はシェイプのフォントの高さ
				DcfRenderingRow renderingRow = new DcfRenderingRow();
				setRowMetrics(renderingRow, DcfDocumentUtil.createDefaultTextLayout(textShape.font, fontRenderContext));
				parseResult.rowList.add(renderingRow);
				continue;
			}
			StringBuilder sb = new StringBuilder();
			for (DcfRenderingText renderingText : line) {
				sb.append(renderingText.text);
			}
			// Runs are joined into one string and each run's font is applied over its character
			// range, so wrapping measures mixed fonts together.
			AttributedString attributedString = new AttributedString(sb.toString());
			int pos = 0;
			for (DcfRenderingText renderingText : line) {
				attributedString.addAttribute(TextAttribute.FONT, renderingText.font, pos, pos + renderingText.text.length());
				pos += renderingText.text.length();
			}
			LineBreakMeasurer lineBreakMeasurer = new LineBreakMeasurer(attributedString.getIterator(), fontRenderContext);
			while (lineBreakMeasurer.getPosition() < sb.length()) {
				int start = lineBreakMeasurer.getPosition();
				// nextOffset gives the end of the longest piece that fits wrappingWidth from the
				// current position; createRow then cuts [start, end) back into runs.
				int end = lineBreakMeasurer.nextOffset(wrappingWidth);
				lineBreakMeasurer.setPosition(end);
				parseResult.rowList.add(createRow(line, start, end, fontRenderContext));
			}
		}

		for (DcfRenderingRow renderingRow : parseResult.rowList) {
			// renderingHeigh is the block height used for vertical alignment.
			parseResult.renderingHeigh += renderingRow.ascent + renderingRow.descent + renderingRow.leading;
		}
		return parseResult;
	}

	/**
	 * 値またはパラグラフのリストから、改行で区切った行(書体単位のテキストのリスト)のリストを作成する.
	 */
	protected List<List<DcfRenderingText>> createLineList(DcfTextShape textShape) throws Exception {
		List<List<DcfRenderingText>> lineList = new ArrayList<List<DcfRenderingText>>();

		// Without paragraphs the whole value has one style: the shape font, the text colour, and a
		// single underline only when hasUnderLine is set.
		if (BcCollectionUtil.isEmpty(textShape.paragraphList)) {
			List<String> strList = new ArrayList<String>();
			BcStringUtil.lineSeparetor(DcfDocumentUtil.decode(textShape.value), strList);
			// 末尾の改行による空行は除く
			if (strList.size() > 1 && strList.get(strList.size() - 1).isEmpty()) {
				strList.remove(strList.size() - 1);
			}
			byte underLineType = textShape.hasUnderLine ? DcfConstants.UnderLineType.single.id : DcfConstants.UnderLineType.none.id;
			for (String str : strList) {
				List<DcfRenderingText> line = new ArrayList<DcfRenderingText>();
				// An empty string gives an empty line, which parse turns into a blank row of the
				// shape font's height.
				if (!str.isEmpty()) {
					line.add(createText(str, textShape.font, textShape.textColor, underLineType, 0, null));
				}
				lineList.add(line);
			}
			return lineList;
		}

		// Paragraphs that share a line accumulate runs in line. A split inside a paragraph's text
		// closes the current line, and newLine closes it after the paragraph. Paragraphs "ab"
		// (newLine false) and "c\nd" (newLine true) give the lines [ab, c] and [d].
		List<DcfRenderingText> line = new ArrayList<DcfRenderingText>();
		for (DcfParagraph paragraph : textShape.paragraphList) {
			// The paragraph font and colour fall back to the shape's when null.
			Font font = paragraph.font != null ? paragraph.font : textShape.font;
			Color color = paragraph.color != null ? paragraph.color : textShape.textColor;
			List<String> strList = new ArrayList<String>();
			BcStringUtil.lineSeparetor(DcfDocumentUtil.decode(BcStringUtil.toStringNotNull(paragraph.text)), strList);
			for (int i = 0; i < strList.size(); i++) {
				if (i > 0) {
					lineList.add(line);
					line = new ArrayList<DcfRenderingText>();
				}
				if (!strList.get(i).isEmpty()) {
					line.add(createText(strList.get(i), font, color, paragraph.underLineType, paragraph.underLineWeight, paragraph.underLineColor));
				}
			}
			if (paragraph.newLine) {
				lineList.add(line);
				line = new ArrayList<DcfRenderingText>();
			}
		}
		// A trailing empty line is dropped, so a last paragraph with newLine set adds no extra
		// blank row.
		if (!line.isEmpty()) {
			lineList.add(line);
		}
		return lineList;
	}

	/**
	 * 書体単位のテキストを作成する.
	 */
	protected DcfRenderingText createText(String text, Font font, Color color, byte underLineType, float underLineWeight, Color underLineColor) {
		DcfRenderingText renderingText = new DcfRenderingText();
		renderingText.text = text;
		renderingText.font = font;
		renderingText.color = color;
		renderingText.underLineType = underLineType;
		renderingText.underLineWeight = underLineWeight;
		renderingText.underLineColor = underLineColor;
		return renderingText;
	}

	/**
	 * 行の start～end の範囲を、書体単位に分けた描画行にする.
	 */
	protected DcfRenderingRow createRow(List<DcfRenderingText> line, int start, int end, FontRenderContext fontRenderContext) {
		DcfRenderingRow renderingRow = new DcfRenderingRow();
		int pos = 0;
		for (DcfRenderingText renderingText : line) {
			// Clips [start, end) to each run's span [pos, pos + length). Runs "abc" and "de" with
			// start 2 and end 4 give "c" from the first and "d" from the second; runs outside the
			// range are skipped.
			int textStart = Math.max(start, pos);
			int textEnd = Math.min(end, pos + renderingText.text.length());
			if (textStart < textEnd) {
				DcfRenderingText renderingText2 = createText(renderingText.text.substring(textStart - pos, textEnd - pos),
						renderingText.font, renderingText.color,
						renderingText.underLineType, renderingText.underLineWeight, renderingText.underLineColor);
				renderingText2.textLayout = new TextLayout(renderingText2.text, renderingText2.font, fontRenderContext);
				renderingRow.renderingTextList.add(renderingText2);
				// The row's height follows the tallest run in it.
				setRowMetrics(renderingRow, renderingText2.textLayout);
			}
			pos += renderingText.text.length();
		}
		return renderingRow;
	}

	/**
	 * 描画行の上下の空き容量を、テキストレイアウトに合わせて広げる.
	 */
	protected void setRowMetrics(DcfRenderingRow renderingRow, TextLayout textLayout) {
		// Metrics only grow, so each row ends with the largest ascent, descent and leading among
		// its runs.
		renderingRow.ascent = Math.max(renderingRow.ascent, textLayout.getAscent());
		renderingRow.descent = Math.max(renderingRow.descent, textLayout.getDescent());
		renderingRow.leading = Math.max(renderingRow.leading, textLayout.getLeading());
	}

	/**
	 * 描画行の幅 (行末の空白を除く).
	 */
	protected double getRowWidth(DcfRenderingRow renderingRow) {
		double width = 0;
		List<DcfRenderingText> textList = renderingRow.renderingTextList;
		for (int i = 0; i < textList.size(); i++) {
			TextLayout textLayout = textList.get(i).textLayout;
			// Only the last run uses the visible advance, which leaves out trailing whitespace;
			// earlier runs keep the spaces that separate them from the next run.
			width += (i == textList.size() - 1) ? textLayout.getVisibleAdvance() : textLayout.getAdvance();
		}
		return width;
	}

	/**
	 * 下線を描画する.
	 * <p>
	 * 1本線・二重線は文字の下、会計用は下端寄りに引く.
	 * </p>
	 */
	protected void drawUnderLine(Graphics2D g2d, double x, double baseLine, DcfRenderingText renderingText) {
		if (renderingText.underLineType == DcfConstants.UnderLineType.none.id) {
			return;
		}
		// A weight of zero or less uses DcfConstants.underLineWeight, and a null underline colour
		// uses the text colour.
		float weight = renderingText.underLineWeight > 0 ? renderingText.underLineWeight : DcfConstants.underLineWeight;
		Color color = renderingText.underLineColor != null ? renderingText.underLineColor : renderingText.color;
		double width = renderingText.textLayout.getAdvance();
		double descent = renderingText.textLayout.getDescent();

		double[] offsets;
		// Offsets are measured below the baseline. With descent 4 and weight 1, single is at 1,
		// double at 1 and 4, singleAccounting at 3, and doubleAccounting at 0 and 3. Any type not
		// matched here is drawn as single.
		if (renderingText.underLineType == DcfConstants.UnderLineType.double_.id) {
			offsets = new double[] { descent * 0.25, descent * 0.25 + weight * 3 };
		} else if (renderingText.underLineType == DcfConstants.UnderLineType.singleAccounting.id) {
			offsets = new double[] { descent * 0.75 };
		} else if (renderingText.underLineType == DcfConstants.UnderLineType.doubleAccounting.id) {
			offsets = new double[] { descent * 0.75 - weight * 3, descent * 0.75 };
		} else {
			offsets = new double[] { descent * 0.25 };
		}

		g2d.setColor(color);
		g2d.setStroke(new BasicStroke(weight));
		for (double offset : offsets) {
			// Lines span the run's full advance, trailing spaces included.
			g2d.draw(new Line2D.Double(x, baseLine + offset, x + width, baseLine + offset));
		}
	}
}
