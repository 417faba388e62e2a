/*
 * Sets up a Type 1 font named "Script" entirely in its constructor. The inherited font dictionary
 * gets its name, WinAnsiEncoding, the code range 31 to 255 and one width per code. The inherited
 * font descriptor then gets its flags and metrics. Widths are read by position, so entry i belongs
 * to code 31 + i.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.Type1Font;

public class PdfScript extends Type1Font {
  private static final long serialVersionUID = -6915638538827475008L;
  // Character widths for codes 31 to 255
  protected int[] wArray = {
    228, 304, 228, 304, 455, 379, 455, 531,
    228, 304, 304, 304, 531, 228, 531, 228,
    455, 379, 379, 379, 379, 379, 379, 379,
    379, 379, 379, 228, 228, 455, 531, 455,
    379, 531, 379, 455, 379, 455, 379, 379,
    455, 455, 304, 304, 455, 379, 683, 455,
    455, 531, 455, 531, 379, 379, 455, 455,
    531, 455, 455, 455, 304, 304, 304, 455,
    304, 228, 304, 304, 228, 304, 228, 152,
    304, 304, 152, 152, 304, 152, 531, 379,
    304, 304, 304, 228, 228, 152, 304, 304,
    455, 304, 304, 304, 304, 152, 304, 455,
    228, 228, 228, 228, 228, 228, 228, 228,
    228, 228, 228, 228, 228, 228, 228, 228,
    228, 228, 228, 228, 228, 228, 228, 228,
    228, 228, 228, 228, 228, 228, 228, 228,
    228, 228, 228, 228, 379, 304,
    455, 152, 304, 379, 304, 304, 379, 379,
    379, 304, 379, 379, 379, 379, 379, 379,
    379, 455, 379, 379, 379, 304, 379, 379,
    379, 379, 379, 379, 379, 379, 379, 379,
    379, 531, 379, 379, 379, 379, 379, 304,
    304, 304, 304, 455, 455, 455, 455, 455,
    455, 455, 304, 379, 455, 455, 455, 455,
    455, 455, 455, 304, 304, 304, 304, 304,
    304, 379, 228, 228, 228, 228, 228, 152,
    152, 152, 152, 304, 379, 304, 304, 304,
    304, 304, 379, 304, 304, 304, 304, 304,
    304, 379, 304};
  
  public PdfScript() {
    super();
    setBaseFont("Script");
    setFirstChar(31);
    setLastChar(255);
    setEncoding("WinAnsiEncoding");
    // Field initializers run after super() returns, so wArray is already filled here. In
    // WinAnsiEncoding, 'A' is code 65, which reads index 65 − 31 = 34, a width of 379 thousandths
    // of the font size.
    setCharWidthArray(wArray);
    // Font descriptor
    getFontDescriptor().setFontName("Script");
    // use character set defined in adobe, all char capitalized
    getFontDescriptor().setFlags(PdfFlags.USE_ADOBE_STD_CHAR_SET +
      PdfFlags.ALL_CAP);
    // The bounding box is passed as a PDF array string in glyph units. Its lower and upper y
    // values, -219 and 1001, equal the descent and ascent set below.
    getFontDescriptor().setFontBBox("[-219 -219 1188 1001]");
    getFontDescriptor().setStemV(78);
    getFontDescriptor().setStemH(0);
    getFontDescriptor().setAscent(1001);
    getFontDescriptor().setCapHeight(1001);
    getFontDescriptor().setDescent(-219);
    getFontDescriptor().setItalicAngle(0);
  }
}
