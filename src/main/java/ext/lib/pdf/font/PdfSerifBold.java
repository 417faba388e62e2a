/*
 * Sets up the bold Serif font, named "Serif,Bold", in the same order as the plain font: dictionary
 * entries first, then the descriptor's flags and metrics. Its width entries are wider, its flags
 * add forced bold at small sizes and its vertical stem width is doubled. The bounding box, ascent,
 * descent and cap height stay the same.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.Type1Font;

public class PdfSerifBold extends Type1Font {
  private static final long serialVersionUID = -4766414894334112784L;
  // Character widths for codes 31 to 255
  protected int[] wArray = {
    835, 379, 379, 455, 607, 607, 910, 910,
    304, 379, 379, 607, 683, 379, 379, 379,
    379, 607, 607, 607, 607, 607, 607, 607,
    607, 607, 607, 379, 379, 683, 683, 683,
    531, 835, 759, 759, 759, 835, 759, 759,
    835, 910, 455, 607, 835, 759, 986, 910,
    835, 759, 835, 759, 683, 759, 910, 759,
    1062, 759, 759, 683, 379, 683, 379, 683,
    607, 379, 607, 607, 531, 607, 531, 379,
    607, 683, 379, 379, 683, 379, 986, 683,
    531, 607, 607, 531, 531, 455, 683, 607,
    835, 607, 607, 531, 379, 683, 379, 683,
    835, 835, 835, 304, 607, 455, 1062, 607,
    607, 379, 1062, 683, 304, 1062, 835, 835,
    835, 835, 304, 304, 455, 455, 683, 607,
    1062, 379, 1062, 531, 304, 910, 835, 835,
    759, 379, 379, 607, 607, 683, 759, 683,
    607, 379, 835, 379, 531, 683, 379, 835,
    835, 531, 607, 379, 379, 379, 607, 683,
    379, 379, 379, 379, 531, 910, 910, 910,
    531, 759, 759, 759, 759, 759, 759, 1062,
    759, 759, 759, 759, 759, 455, 455, 455,
    455, 835, 910, 835, 835, 835, 835, 835,
    683, 835, 910, 910, 910, 910, 759, 759,
    607, 607, 607, 607, 607, 607, 607, 835,
    531, 531, 531, 531, 531, 379, 379, 379,
    379, 607, 683, 531, 531, 531, 531, 531,
    607, 531, 683, 683, 683, 683, 607, 607,
    607};
  
  public PdfSerifBold() {
    super();
    setBaseFont("Serif,Bold");
    setFirstChar(31);
    setLastChar(255);
    setEncoding("WinAnsiEncoding");
    // Entry 34 is code 65 ('A' in WinAnsiEncoding). It holds 759 here against 683 in the plain
    // Serif table, so at 10 points 'A' advances 7.59 points instead of 6.83.
    setCharWidthArray(wArray);
    // Font descriptor
    getFontDescriptor().setFontName("Serif,Bold");
    // use character set defined in adobe, bold serif font, 
    // make bold effect at small font size
    getFontDescriptor().setFlags(PdfFlags.USE_ADOBE_STD_CHAR_SET +
      PdfFlags.SERIF + PdfFlags.FOURCE_BOLD_AT_SMALL_SIZE);
    getFontDescriptor().setFontBBox("[-219 -219 1188 1001]");
    // The dominant vertical stem width is 156, twice the 78 used by the plain Serif and Script
    // fonts.
    getFontDescriptor().setStemV(156);
    getFontDescriptor().setStemH(0);
    getFontDescriptor().setAscent(1001);
    getFontDescriptor().setCapHeight(1001);
    getFontDescriptor().setDescent(-219);
    getFontDescriptor().setItalicAngle(0);
  }
}
