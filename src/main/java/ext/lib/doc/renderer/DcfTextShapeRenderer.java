/*
 * Draws one text shape onto a Graphics2D, offset by (bx, by). When the shape has no font or text
 * colour, it fills in defaults and writes them back into the shape, and it may clip the context to
 * the shape's rectangle. Top-to-bottom text is laid out here, one character per line in a single
 * column. Every other orientation goes to the DcfTextRenderer given at construction. Any font,
 * colour or clip this method sets on g2d stays set after it returns.
 */
package ext.lib.doc.renderer;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfDocumentUtil;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import nlc.lib.doc.shape.DcfTextShape;

public class DcfTextShapeRenderer implements Cloneable {

	/**
	 * Receives every shape whose orientation is not top-to-bottom.
	 */
	protected DcfTextRenderer textRenderer;

	public DcfTextShapeRenderer(DcfTextRenderer textRenderer) {
		this.textRenderer = textRenderer;
	}

	public void drawTextShape(Graphics2D g2d, double bx, double by, DcfTextShape textShape) throws Exception {
		// When both the plain value and the paragraph list are empty, nothing is drawn and neither
		// the shape nor g2d is changed.
		if (BcStringUtil.isEmpty(textShape.value)
				&& BcCollectionUtil.isEmpty(textShape.paragraphList)) {
			return;
		}
		if (textShape.font == null) {
			BcLogUtil.debug("drawTextShape:textShape.font=" + textShape.font);
			BcLogUtil.debug("textShape.value=" + textShape.value);
			// The fallback is a fixed plain 9-point font, and because it is stored on the shape,
			// later calls reuse it.
			textShape.font = new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 9);
		}
		if (textShape.doClip) {
			Rectangle2D rectangle = new Rectangle2D.Double();
			// The clip is the shape's rectangle moved by the offset, e.g. bx 10 and getX 5 put its
			// left edge at 15; setClip replaces any clip already on g2d.
			rectangle.setRect(bx + textShape.getX(), by + textShape.getY(),
					textShape.getRectangle().width,
					textShape.getRectangle().height);
			g2d.setClip(rectangle);
		}
		if (textShape.textColor == null) {
			textShape.textColor = DcfConstants.DEFAULT_TEXT_COLOR;
		}
		// 2: top-to-bottom (vertical) text, drawn one character per line
		if (textShape.textOrientation == DcfConstants.TEXT_ORIENTATION_TB) {
            FontRenderContext fontRenderContext = DcfDocumentUtil
                    .createDefaultFontRenderContext();
            boolean fixedHeight = false;

            double advance = 0;
            double charHeight = 0;
            double totalHeight = 0;
            if (!fixedHeight) {
                // The column width and the line step come from one reference CJK ideograph, while
                // the total height used for vertical alignment sums each character's own measured
                // height.
                TextLayout textLayout = new TextLayout("漢", textShape.font,
                        fontRenderContext);
                advance = textLayout.getAdvance();
                charHeight = textLayout.getAscent() + textLayout.getDescent();
                for (int i = 0; i < textShape.value.length(); i++) {
                    String charStr = textShape.value.substring(i, i + 1);
                    textLayout = new TextLayout(charStr, textShape.font,
                            fontRenderContext);
                    totalHeight += textLayout.getAscent()
                            + textLayout.getDescent();
                }
            } else {
                TextLayout textLayout = new TextLayout("漢", textShape.font,
                        fontRenderContext);
                advance = textLayout.getAdvance();
                charHeight = textLayout.getAscent() + textLayout.getDescent();
                totalHeight = charHeight * textShape.value.length();
            }
            double tX = 0;
            double tY = 0;
            // horizontal: 0 = center, 4 = right, otherwise left
            if (textShape.horizontalAlign == 0) {
                // Example: width 100 and advance 12 give tX = getX() + 44; padding applies only to
                // left or right alignment here, and likewise only to top or bottom below.
                tX = textShape.getX()
                        + (textShape.getRectangle().width - advance) / 2;
            } else if (textShape.horizontalAlign == 4) {
                tX = textShape.getX() + textShape.getRectangle().width
                        - advance - textShape.padding;
            } else {
                tX = textShape.getX() + textShape.padding;
            }
            // vertical: 0 = center, 3 = bottom, otherwise top
            if (textShape.verticalAlign == 0) {
                tY = textShape.getY()
                        + (textShape.getRectangle().height - totalHeight) / 2;
            } else if (textShape.verticalAlign == 3) {
                tY = textShape.getY() + textShape.getRectangle().height
                        - totalHeight - textShape.padding;
            } else {
                tY = textShape.getY() + textShape.padding;
            }
            g2d.setFont(textShape.font);
            g2d.setColor(textShape.textColor);
            for (int i = 0; i < textShape.value.length(); i++) {
                String charStr = textShape.value.substring(i, i + 1);
                double zX = bx + tX;
                // Each baseline sits one reference line height below the previous one, so the
                // first baseline is at tY + charHeight.
                double zY = by
                        + (tY + charHeight * (i + 1));
                // Drawing stops once the cumulative height passes the rectangle height, e.g.
                // height 40 and charHeight 12 draw three characters, since 48 > 40.
                if (charHeight * (i + 1) > textShape.getRectangle().height) {
                    break;
                }
                g2d.drawString(charStr, (float) zX, (float) zY);
            }
            // Returning here keeps the delegate from drawing the same text a second time.
            return;
        }
		textRenderer.drawTextShape(g2d, bx, by, textShape);
	}
}
