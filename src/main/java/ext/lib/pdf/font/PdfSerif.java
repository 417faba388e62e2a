/*
 * Sets up the Type 1 font "Serif" through the inherited setters. The font dictionary gets its
 * name, WinAnsiEncoding, codes 31 to 255 and one width per code, and the font descriptor then gets
 * its flags and metrics. Apart from the name, only the width table and the serif flag differ from
 * the Script font's setup.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.Type1Font;

public class PdfSerif extends Type1Font {
 private static final long serialVersionUID = 460005808745559904L;
 // Character widths for codes 31 to 255
  protected int[] wArray = {
    759, 304, 304, 379, 531, 531, 835, 835,
    228, 304, 304, 531, 607, 304, 304, 304,
    304, 531, 531, 531, 531, 531, 531, 531,
    531, 531, 531, 304, 304, 607, 607, 607,
    455, 759, 683, 683, 683, 759, 683, 683,
    759, 835, 379, 531, 759, 683, 910, 835,
    759, 683, 759, 683, 607, 683, 835, 683,
    986, 683, 683, 607, 304, 607, 304, 607,
    531, 304, 531, 531, 455, 531, 455, 304,
    531, 607, 304, 304, 607, 304, 910, 607,
    455, 531, 531, 455, 455, 379, 607, 531,
    759, 531, 531, 455, 304, 607, 304, 607,
    759, 759, 759, 228, 531, 379, 986, 531,
    531, 304, 986, 607, 228, 986, 759, 759,
    759, 759, 228, 228, 379, 379, 607, 531,
    986, 304, 986, 455, 228, 835, 759, 759,
    683, 304, 304, 531, 531, 607, 683, 607,
    531, 304, 759, 304, 455, 607, 304, 759,
    759, 455, 531, 304, 304, 304, 531, 607,
    304, 304, 304, 304, 455, 835, 835, 835,
    455, 683, 683, 683, 683, 683, 683, 986,
    683, 683, 683, 683, 683, 379, 379, 379,
    379, 759, 835, 759, 759, 759, 759, 759,
    607, 759, 835, 835, 835, 835, 683, 683,
    531, 531, 531, 531, 531, 531, 531, 759,
    455, 455, 455, 455, 455, 304, 304, 304,
    304, 531, 607, 455, 455, 455, 455, 455,
    531, 455, 607, 607, 607, 607, 531, 531,
    531};
  
  public PdfSerif() {
    super();
    setBaseFont("Serif");
    setFirstChar(31);
    setLastChar(255);
    setEncoding("WinAnsiEncoding");
    // Widths are indexed from code 31, so 'A' (code 65) reads entry 34, which is 683. The last
    // entry, 531, belongs to code 255, which gives the 225 entries that the range 31 to 255 needs.
    setCharWidthArray(wArray);
    // Font descriptor
    getFontDescriptor().setFontName("Serif");
    // use character set defined in adobe, serif font
    getFontDescriptor().setFlags(PdfFlags.USE_ADOBE_STD_CHAR_SET +
      PdfFlags.SERIF);
    getFontDescriptor().setFontBBox("[-219 -219 1188 1001]");
    getFontDescriptor().setStemV(78);
    getFontDescriptor().setStemH(0);
    getFontDescriptor().setAscent(1001);
    getFontDescriptor().setCapHeight(1001);
    getFontDescriptor().setDescent(-219);
    // An angle of 0 declares upright glyphs; together with the metrics above, it repeats the
    // Script font's values.
    getFontDescriptor().setItalicAngle(0);
  }
}
