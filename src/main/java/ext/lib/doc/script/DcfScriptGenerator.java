/*
 * Serializes a DcfPage into a brace-delimited print script built up in StringBuilders, with every
 * line ending in CR+LF. toScript writes the header (version, sheet size and orientation), then
 * calls toGroupScript for each non-empty group. toGroupScript writes the group's bounds and passes
 * each member to toShapeScript, which picks a per-type writer and recurses back into toGroupScript
 * for nested groups. Each shape writer builds a comma-separated argument list, puts the shape's
 * name at the front through toCommonParameter, and wraps the list in a one-letter call such as
 * r(...) or l(...). The groupNo counter is shared by all of these calls and is reset at the start
 * of each page.
 */
package ext.lib.doc.script;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtColorUtil;
import ext.lib.doc.util.DcfConstants;

import java.awt.Color;
import java.awt.Font;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfArcShape;
import nlc.lib.doc.shape.DcfEllipseShape;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.lib.doc.shape.barcode.DcfAbstractBarcodeShape;

/**
 * Print script object generator
 */
public class DcfScriptGenerator {

    /**
     * Line terminator written after every script line; it is always CR followed by LF, whatever
     * the platform's default line separator is.
     */
    protected String lineSeparator = new StringBuilder(BcStringUtil.CARRIAGE_RETURN_STR).append(BcStringUtil.LINE_FEED_STR)
                                                                                         .toString();
    /**
     * Running count of the groups written so far, nested ones included, used to build default
     * group names; toScript resets it, so numbering restarts at 1 for each page.
     */
    protected int groupNo;

    /**
     * Generate script text from instance of DcfPage
     * @param dcfPage
     * @return script text
     */
    public StringBuilder toScript(DcfPage dcfPage) throws Exception {
        // The counter is reset here so that a second page produced by the same generator again
        // starts with grp1 rather than carrying on from the previous page.
        groupNo = 0;

        StringBuilder sb = new StringBuilder();

        // The script opens with "rp {" and is closed by the matching "}" written after the last
        // group; each header entry is indented two spaces and terminated by ';'.
        sb.append("rp {");
        sb.append(lineSeparator);

        // version
        sb.append("  v=1.00");
        sb.append(';');
        sb.append(lineSeparator);

        // The sheet size is written using the media size name's toString form, so the page's
        // MediaSize must carry a name or this line fails.
        MediaSize mediaSize = dcfPage.getMediaSize();

        // sheet size
        sb.append(
                  new StringBuilder("  s=").append(mediaSize.getMediaSizeName().toString())
                                           .toString());
        sb.append(';');
        sb.append(lineSeparator);

        // orientation
        sb.append(
                  new StringBuilder("  o=").append(
                                                  DcfScriptConstants.getPageOrientationCode(dcfPage.getPageFormat()
                                                                                                   .getOrientation()))
                                           .toString());
        sb.append(';');
        sb.append(lineSeparator);

        for (int i = 0; i < dcfPage.getGroupCount(); i++) {
            DcfShapeGroup shapeGroup = dcfPage.getGroup(i);
            // Top-level groups with no shapes are left out entirely and do not consume a group
            // number; a nested empty group reached through toShapeScript is still written.
            if (shapeGroup.getShapeCount() > 0) {
                sb.append(toGroupScript(shapeGroup));
                sb.append(lineSeparator);
            }
        }

        sb.append("}");
        sb.append(lineSeparator);

        return sb;
    }

    /**
     * Generate group script
     * @param shapeGroup instance of ShapeGroup
     * @return group script
     */
    protected StringBuilder toGroupScript(DcfShapeGroup shapeGroup) throws Exception {
        // The counter is incremented before the name is chosen, so the first unnamed group becomes
        // grp1, and a nested group takes the number that follows its parent's.
        groupNo++;
        StringBuilder sb = new StringBuilder();
        sb.append(lineSeparator);

        String shapeGroupName = shapeGroup.getName();
        // An empty or missing group name falls back to grp plus the counter, for example grp3 for
        // the third group reached on this page.
        if (BcStringUtil.isEmpty(shapeGroupName)) {
            shapeGroupName = new StringBuilder("grp").append(groupNo).toString();
        }
        sb.append(new StringBuilder("  ").append(shapeGroupName).append(" {").toString());
        sb.append(lineSeparator);

        // x
        if (shapeGroup.getRectangle().x != 0.0) {
            // Each bound is written only when it is non-zero, so a group at the origin has no x or
            // y entry. The values are appended directly and are not passed through
            // toString(double), so no ".0" is trimmed here.
            sb.append(new StringBuilder("    x=").append(shapeGroup.getRectangle().x).toString());
            sb.append(';');
            sb.append(lineSeparator);
        }

        // y
        if (shapeGroup.getRectangle().y != 0.0) {
            sb.append(new StringBuilder("    y=").append(shapeGroup.getRectangle().y).toString());
            sb.append(';');
            sb.append(lineSeparator);
        }

        // w
        if (shapeGroup.getRectangle().width != 0.0) {
            sb.append(new StringBuilder("    w=").append(shapeGroup.getRectangle().width).toString());
            sb.append(';');
            sb.append(lineSeparator);
        }

        // h
        if (shapeGroup.getRectangle().height != 0.0) {
            sb.append(new StringBuilder("    h=").append(shapeGroup.getRectangle().height).toString());
            sb.append(';');
            sb.append(lineSeparator);
        }

        // shapes
        for (int i = 0; i < shapeGroup.getShapeCount(); i++) {
            DcfShape shape = shapeGroup.getShape(i);
            // Each shape entry is followed by a line break, and a nested group adds one of its
            // own, so a nested group's closing brace is followed by an empty line.
            sb.append(toShapeScript(shape));
            sb.append(lineSeparator);
        }

        // The closing brace has no line break after it; the caller adds the separator after the
        // whole group.
        sb.append("  }");
        return sb;
    }

    /**
     * Generate shape script
     * @param shape instance of Shape
     * @return shape script
     */
    protected StringBuilder toShapeScript(DcfShape shape) throws Exception {
        StringBuilder sb = new StringBuilder();

        // The order of the checks matters, because the first supertype that matches decides the
        // writer. A nested group is written through the same group writer, so it takes the next
        // group number and the same four-space indent for its entries.
        if (DcfShapeGroup.class.isAssignableFrom(shape.getClass())) {
            BcLogUtil.debug("DcfShapeGroup is nest.");
            DcfShapeGroup shapeGroup = (DcfShapeGroup) shape;
            sb.append(toGroupScript(shapeGroup));
            sb.append(lineSeparator);

        } else if (DcfTextShape.class.isAssignableFrom(shape.getClass())) {
            DcfTextShape textShape = (DcfTextShape) shape;
            sb.append("    "); // 4 characters
            sb.append(toTextScript(textShape));
            sb.append(';');
        } else if (DcfLineShape.class.isAssignableFrom(shape.getClass())) {
            DcfLineShape lineShape = (DcfLineShape) shape;
            sb.append("    "); // 4 characters
            sb.append(toLineScript(lineShape));
            sb.append(';');
        } else if (DcfEllipseShape.class.isAssignableFrom(shape.getClass())) {
            DcfEllipseShape ellipseShape = (DcfEllipseShape) shape;
            sb.append("    "); // 4 characters
            sb.append(toEllipseScript(ellipseShape));
            sb.append(';');
        } else if (DcfArcShape.class.isAssignableFrom(shape.getClass())) {
            DcfArcShape arcShape = (DcfArcShape) shape;
            sb.append("    "); // 4 characters
            sb.append(toArcScript(arcShape));
            sb.append(';');
        } else if (DcfAbstractBarcodeShape.class.isAssignableFrom(shape.getClass())) {
            DcfAbstractBarcodeShape barcodeShape = (DcfAbstractBarcodeShape) shape;
            sb.append("    "); // 4 characters
            sb.append(toBarcodeScript(barcodeShape));
            sb.append(';');
        } else {
            // Any shape type not listed above stops the whole page with an exception, so a new
            // shape class needs its own branch here before it can be serialized.
            throw new Exception(new StringBuilder("Not supported shape. ").append(shape.getClass().getName()).toString());
        }

        return sb;
    }

    /**
     * Append common properties
     * @param shape
     * @param sb
     */
    protected void toCommonParameter(DcfShape shape, StringBuilder sb) throws Exception {
        // x
        itemAppend(sb, shape.getX());
        // y
        itemAppend(sb, shape.getY());
        // name
        sb.insert(0, new StringBuilder(BcStringUtil.toStringNotNull(shape.getName())).append(",").toString());
    }

    /**
     * Writes r(name,x,y,width,height,...). toCommonParameter appends x and y and then inserts the
     * name and a comma at index 0, so that step has to run before the r( prefix is added. Each
     * optional key=value item is added only when its value differs from the one the reader assumes
     * by default.
     */
    protected StringBuilder toTextScript(DcfTextShape textShape) throws Exception {
        StringBuilder sb = new StringBuilder();

        // common property
        toCommonParameter(textShape, sb);

        // width
        itemAppend(sb, textShape.getRectangle().width);
        // height
        itemAppend(sb, textShape.getRectangle().height);
        // lw
        if (textShape.lineWidth > 0.0) {
            BcStringUtil.appendExceptEmpty(sb, ',',
                                           new Object[] { new StringBuilder("lw=").append(textShape.lineWidth).toString() });
        }
        // lt
        if (!BcStringUtil.isEmpty(textShape.lineType)) {
            BcStringUtil.appendExceptEmpty(sb, ',', new Object[] { new StringBuilder("lt=").append(textShape.lineType).toString() });
        }
        // lc
        if (textShape.lineColor != null && !AwtColorUtil.compare(textShape.lineColor, DcfConstants.DEFAULT_LINE_COLOR)) {
            // The line colour is written as lc=<hex> only when it is set and not equal to
            // DcfConstants.DEFAULT_LINE_COLOR; a null colour and the default colour produce the
            // same output.
            BcStringUtil.appendExceptEmpty(sb, ',',
                                           new Object[] { new StringBuilder("lc=").append(AwtColorUtil.toHex(textShape.lineColor)).toString() });
        }
        // to (omitted for the default orientation)
        if (textShape.textOrientation != DcfConstants.DEFAULT_textOrientation) {
            // The orientation and the two alignments are written as codes from DcfScriptConstants
            // and appear only when they differ from the DcfConstants defaults.
            BcStringUtil.appendExceptEmpty(sb, ',',
                                           new Object[] { new StringBuilder("to=").append(DcfScriptConstants.getTextOrientationCode(textShape.textOrientation))
                                                                                  .toString() });
        }
        // va (omitted for the default alignment)
        if (textShape.verticalAlign != DcfConstants.DEFAULT_verticalAlign) {
            BcStringUtil.appendExceptEmpty(sb, ',',
                                           new Object[] { new StringBuilder("va=").append(DcfScriptConstants.getAlignCode(textShape.verticalAlign)).toString() });
        }
        // ha (omitted for the default alignment)
        if (textShape.horizontalAlign != DcfConstants.DEFAULT_horizontalAlign) {
            BcStringUtil.appendExceptEmpty(sb, ',',
                                           new Object[] { new StringBuilder("ha=").append(DcfScriptConstants.getAlignCode(textShape.horizontalAlign)).toString() });
        }
        // font
        BcStringUtil.appendExceptEmpty(sb, ',', new Object[] { toFontScript(textShape.font, textShape.textColor) });
        // w
        if (textShape.wrapText) {
            // Wrapping is a bare flag with no "=value" part; the same applies to the clipping flag
            // below.
            BcStringUtil.appendExceptEmpty(sb, ',', new Object[] { "w" });
        }
        // td
        if (textShape.textDegrees != 0.0) {
            BcStringUtil.appendExceptEmpty(sb, ',',
                                           new Object[] { new StringBuilder("td=").append(textShape.textDegrees).toString() });
        }
        // c
        if (textShape.doClip) {
            BcStringUtil.appendExceptEmpty(sb, ',', new Object[] { "ｃ" });
        }
        // v
        if (!BcStringUtil.isEmpty(textShape.value)) {
            // The text is escaped before it is placed between double quotes, so quote characters
            // inside the value are handled by escapEncode. Empty text leaves out the v item
            // altogether.
            StringBuilder value = BcStringUtil.escapEncode(textShape.value);
            BcStringUtil.appendExceptEmpty(sb, ',',
                                           new Object[] { new StringBuilder("v=").append(BcStringUtil.DOUBLE_QUOTATION_STR)
                                                                                  .append(value)
                                                                                  .append(BcStringUtil.DOUBLE_QUOTATION_STR)
                                                                                  .toString() });
        }

        // The prefix goes in last, so it ends up ahead of the name that toCommonParameter inserted
        // at index 0.
        sb.insert(0, "r("); // 2 characters
        sb.append(")");

        return sb;
    }

    /**
     * Generate font script
     * @param font
     */
    protected StringBuilder toFontScript(Font font, Color textColor) throws Exception {
        // Font items are returned as one comma-separated fragment that the caller appends as a
        // single item; fn is always present, while the other items are optional.
        StringBuilder sb = new StringBuilder();

        // fn
        BcStringUtil.appendExceptEmpty(sb, ',', new Object[] { new StringBuilder("fn=").append(font.getFontName()).toString() });
        // fs (omitted for the default size)
        if (font.getSize2D() != DcfConstants.DEFAULT_FONT_SIZE) {
            // The size is compared as a float from getSize2D, so 10.5 stays distinct from 10; it
            // is left out only when it exactly equals DEFAULT_FONT_SIZE.
            BcStringUtil.appendExceptEmpty(sb, ',',
                                           new Object[] { new StringBuilder("fs=").append(font.getSize2D()).toString() });
        }
        // fb
        if ((font.getStyle() & Font.BOLD) != 0) {
            // Style is a bit mask, so BOLD|ITALIC (value 3) yields both fb and fi, while PLAIN (0)
            // yields neither.
            BcStringUtil.appendExceptEmpty(sb, ',', new Object[] { "fb" });
        }
        // fi
        if ((font.getStyle() & Font.ITALIC) != 0) {
            BcStringUtil.appendExceptEmpty(sb, ',', new Object[] { "fi" });
        }
        // fgc
        if (textColor != null) {
            // A text colour is written whenever it is non-null, even if it equals some default;
            // unlike the line colour, there is no comparison against a default here.
            BcStringUtil.appendExceptEmpty(sb, ',',
                                           new Object[] { new StringBuilder("fgc=").append(AwtColorUtil.toHex(textColor)).toString() });
        }

        return sb;
    }

    /**
     * Writes l(name,x1,y1,x2,y2,lineWidth,lineType,). The line width is positional and is always
     * written, even when it is zero, unlike the optional lw item used for text and barcodes.
     */
    protected StringBuilder toLineScript(DcfLineShape lineShape) throws Exception {
        StringBuilder sb = new StringBuilder();

        // common property
        toCommonParameter(lineShape, sb);

        // x2
        itemAppend(sb, lineShape.getLine().x2);
        // y2
        itemAppend(sb, lineShape.getLine().y2);
        // lw
        itemAppend(sb, lineShape.lineWidth);
        // lt
        sb.append(lineShape.lineType);
        sb.append(',');

        // As with the other shape writers, the prefix is inserted only after every argument has
        // been added, so it sits in front of the name.
        sb.insert(0, "l("); // 2 characters
        sb.append(")");

        return sb;
    }

    /**
     * Writes e(name,x,y,radius), using the shape's x and y from toCommonParameter and a single
     * radius value.
     */
    protected StringBuilder toEllipseScript(DcfEllipseShape ellipseShape) throws Exception {
        StringBuilder sb = new StringBuilder();

        // common property
        toCommonParameter(ellipseShape, sb);

        // radius
        itemAppend(sb, ellipseShape.getRadius());

        sb.insert(0, "e("); // 2 characters
        sb.append(")");

        return sb;
    }

    /**
     * Writes a(name,x,y,width,height,startX,startY,endX,endY). All of these values are positional
     * and written every time, each one formatted by toString(double).
     */
    protected StringBuilder toArcScript(DcfArcShape arcShape) throws Exception {
        StringBuilder sb = new StringBuilder();

        // common property
        toCommonParameter(arcShape, sb);

        // width
        itemAppend(sb, arcShape.getArc().getWidth());
        // height
        itemAppend(sb, arcShape.getArc().getHeight());
        // startX
        itemAppend(sb, arcShape.getArc().getStartPoint().getX());
        // startY
        itemAppend(sb, arcShape.getArc().getStartPoint().getY());
        // endX
        itemAppend(sb, arcShape.getArc().getEndPoint().getX());
        // endY
        itemAppend(sb, arcShape.getArc().getEndPoint().getY());

        sb.insert(0, "a("); // 2 characters
        sb.append(")");

        return sb;
    }

    /**
     * Writes b(name,x,y,width,height,bt=type,...); after bt, the line type, line width, line
     * colour and font items are optional.
     */
    protected StringBuilder toBarcodeScript(DcfAbstractBarcodeShape barcodeShape) throws Exception {
        StringBuilder sb = new StringBuilder();

        // common property
        toCommonParameter(barcodeShape, sb);

        // width
        itemAppend(sb, barcodeShape.getRectangle().width);
        // height
        itemAppend(sb, barcodeShape.getRectangle().height);
        // bt
        BcStringUtil.appendExceptEmpty(sb, ',',
                                       new Object[] { new StringBuilder("bt=").append(barcodeShape.getBarcodeType()).toString() });
        // lt
        if (!BcStringUtil.isEmpty(barcodeShape.lineType)) {
            BcStringUtil.appendExceptEmpty(sb, ',', new Object[] { new StringBuilder("lt=").append(barcodeShape.lineType).toString() });
        }
        // lw
        if (barcodeShape.lineWidth > 0.0) {
            BcStringUtil.appendExceptEmpty(sb, ',',
                                           new Object[] { new StringBuilder("lw=").append(barcodeShape.lineWidth).toString() });
        }
        // lc
        if (!(barcodeShape.lineColor == null || AwtColorUtil.compare(barcodeShape.lineColor, DcfConstants.DEFAULT_LINE_COLOR))) {
            BcStringUtil.appendExceptEmpty(sb, ',',
                                           new Object[] { new StringBuilder("lc=").append(AwtColorUtil.toHex(barcodeShape.lineColor)).toString() });
        }
        // font
        if (barcodeShape.font != null) {
            // A barcode without a font has no font items at all, whereas toTextScript always calls
            // toFontScript.
            BcStringUtil.appendExceptEmpty(sb, ',', new Object[] { toFontScript(barcodeShape.font, barcodeShape.textColor) });
        }

        // The prefix is added last, after the name has already been inserted at the front.
        sb.insert(0, "b("); // 2 characters
        sb.append(")");

        return sb;
    }

    /**
     * Positional numbers are passed through toString(double) so that whole values appear without a
     * fractional part.
     */
    protected void itemAppend(StringBuilder sb, double num) {
        BcStringUtil.appendExceptEmpty(sb, ',', new Object[] {
            toString(num) });
    }

    /**
     * Drops a fractional part that is exactly ".0". For example, 3.0 becomes "3" and -0.0 becomes
     * "-0", while 2.5 stays "2.5". Scientific notation such as "1.0E10" is left as it is, because
     * the text after the point is "0E10", not "0".
     */
    protected String toString(double num) {
	String str = Double.toString(num);
	int pointPos = str.indexOf(".");
	if (pointPos >= 0) {
	    // NaN and Infinity contain no '.', so they skip this check and are returned unchanged.
	    if (str.substring(pointPos + 1, str.length()).equals("0")) {
		str = str.substring(0, pointPos);
	    }
	}
	return str;
    }

}
