/*
 * Holds the descriptive metrics of one font: its name, flags, bounding box, stem widths, ascent,
 * cap height, descent, italic angle and style. Callers fill these values through the setters.
 * getObjectDetail then reads them back through the getters and writes them out as a PDF
 * dictionary, so every value must be set before output.
 */
package ext.lib.pdf.object;

/**
 *
 * PDFフォントディスクリプタクラス
 *
 *
 */
public class PdfFontDescriptor extends PdfObject {

    // serialVersionUID
    private static final long serialVersionUID = -8481094429949925469L;

    /**
     * The fields have package access, so classes in ext.lib.pdf.object can also read or assign
     * them directly, bypassing the accessors.
     */
    String fontName;
    int flgs;
    /**
     * The bounding box is stored as ready-made text and is written verbatim after "/FontBBox ", so
     * the caller must pass it already in PDF array form.
     */
    String fontBBox;
    int stemV;
    /**
     * stemH has a getter and a setter, but getObjectDetail does not write it.
     */
    int stemH;
    int ascent;
    int capHeight;
    int descent;
    int italicAngle;
    String style;

    // ---------------------------------------------------------------------
    // PUBLIC
    // ---------------------------------------------------------------------
    public String getFontName() {
        return this.fontName;
    }

    public int getFlags() {
        return this.flgs;
    }

    public String getFontBBox() {
        return this.fontBBox;
    }

    public int getStemV() {
        return this.stemV;
    }

    public int getStemH() {
        return this.stemH;
    }

    public int getAscent() {
        return this.ascent;
    }

    public int getCapHeight() {
        return this.capHeight;
    }

    public int getDescent() {
        return this.descent;
    }

    public String getStyle() {
        return this.style;
    }

    public int getItalicAngle() {
        return this.italicAngle;
    }

    public void setFontName(String value) {
        this.fontName = value;
    }

    public void setFlags(int value) {
        this.flgs = value;
    }

    public void setFontBBox(String value) {
        this.fontBBox = value;
    }

    public void setStemV(int value) {
        this.stemV = value;
    }

    public void setStemH(int value) {
        this.stemH = value;
    }

    public void setAscent(int value) {
        this.ascent = value;
    }

    public void setCapHeight(int value) {
        this.capHeight = value;
    }

    public void setDescent(int value) {
        this.descent = value;
    }

    public void setItalicAngle(int value) {
        this.italicAngle = value;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * PDFフォントディスクリプターオブジェクトの出力。
     *
     * @return ポストスクリプトで定義されたフォント情報
     */
    @Override
    protected byte[] getObjectDetail() {
        // Each entry ends with CRLF, the same line ending the other objects in this package use.
        StringBuilder sb = new StringBuilder();

        sb.append("<<\r\n");
        sb.append("/FontName /" + getFontName() + "\r\n");
        // Each int becomes plain decimal text; for example, flags 32 gives "/Flags 32".
        sb.append("/Flags " + new Integer(getFlags()).toString() + "\r\n");
        sb.append("/FontBBox " + getFontBBox() + "\r\n");
        sb.append("/StemV " + new Integer(getStemV()).toString() + "\r\n");
        sb.append("/Ascent " + new Integer(getAscent()).toString() + "\r\n");
        sb.append("/CapHeight " + new Integer(getCapHeight()).toString()
                + "\r\n");
        sb.append("/Descent " + new Integer(getDescent()).toString() + "\r\n");
        sb.append("/ItalicAngle " + new Integer(getItalicAngle()).toString()
                + "\r\n");
        // The style entry is written only when a style has been set, so a null style leaves it out
        // of the dictionary.
        if (style != null)
            sb.append("/Style" + style);
        sb.append(">>\r\n");

        // getBytes uses the platform default charset, so any non-ASCII characters in the font name
        // or style are encoded according to the platform.
        return sb.toString().getBytes();

    }// getObjectDetailの終了

}// PdfFontDescriptorの終了
