/*
 * Estimates the on-screen size of text for an AWT font by counting half-width characters as one
 * cell and all others as two, and helps locate and load Japanese font files. The size overloads
 * all funnel into getTextSize(Font, String), which measures one sample character and, for point
 * sizes 10 to 14, replaces that measurement with fixed cell sizes. getFontFile maps a few Japanese
 * font names to collection files under the Windows Fonts folder, createFont loads such a file as
 * TrueType, and toLogicalFontName maps names onto the Java logical families.
 */
package ext.lib.awt;

import ext.base.core.BcStringUtil;
import ext.base.runtime.BcRuntimeUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.io.File;

/**
 * Static-only holder; sampleHankakut is built from sampleHankaku once at class load, so
 * reassigning sampleHankaku afterwards does not change what the size methods measure.
 */
public class AwtFontUtil {

    //////////////////////////////
    //
    //////////////////////////////

    /** 'Dialog' */
    public static final String DIALOG = Font.DIALOG;
    /** 'DialogInput' */
    public static final String DIALOG_INPUT = Font.DIALOG_INPUT;
    /** 'Monospaced' */
    public static final String MONOSPACED = Font.MONOSPACED;
    /** 'Serif' */
    public static final String SERIF = Font.SERIF;
    /** 'SansSerif' */
    public static final String SANS_SERIF = Font.SANS_SERIF;
    /** 'Symbol' */
    public static final String SYMBOL = "Symbol";

    //////////////////////////////
    // 日本語フォント
    //////////////////////////////

    /** ＭＳ ゴシック */
    public static final String ＭＳ_ゴシック = "ＭＳ ゴシック";

    /** ＭＳ Ｐゴシック */
    public static final String ＭＳ_Ｐゴシック = "ＭＳ Ｐゴシック";

    /** ＭＳ 明朝 */
    public static final String ＭＳ_明朝 = "ＭＳ 明朝";

    /** ＭＳ Ｐ明朝 */
    public static final String ＭＳ_Ｐ明朝 = "ＭＳ Ｐ明朝";

    /** MS UI Gothic */
    public static final String MS_UI_Gothic = "MS UI Gothic";

    /** メイリオ */
    public static final String メイリオ = "メイリオ";

    /** Meiryo UI */
    public static final String Meiryo_UI = "Meiryo UI";

    /** 游ゴシック */
    public static final String 游ゴシック = "游ゴシック";

    /** 游明朝 */
    public static final String 游明朝 = "游明朝";

    /////////////////////////////////////////////
    // メンバ変数
    /////////////////////////////////////////////

    /** 半角サンプル文字(英字) */
    public static char sampleHankaku = 'M';

    /** 半角サンプル文字(英字) */
    public static String sampleHankakut = Character.toString(sampleHankaku);

    /** 全角サンプル文字(英字) */
    public static String sampleZenkaku = "Ｍ";

    //////////////////////////////
    // コンストラクタ
    //////////////////////////////

    /**
     * コンストラクタ
     */
    private AwtFontUtil()
    {
    }

    //////////////////////////////
    //
    //////////////////////////////

    /**
     * テキストの表示サイズを取得します。
     *
     * サイズは文字列の文字数ではなく、論理的な文字数からサイズを取得します。
     * (例: 1文字は半角の英数字1文字分)
     *
     * @param font フォント
     * @param text テキスト
     * @return 表示サイズ
     */
    public static Dimension getTextSize(Font font, String text)
    {
        // An empty text is measured as one sample character, so the result is one cell wide rather
        // than zero.
        if(BcStringUtil.isEmpty(text))
        {
            text = sampleHankakut;
        }

        Dimension dim1 = null;
        Dimension dim2 = null;

        // Identity transform with antialiasing and fractional metrics off: the sample is measured
        // in unscaled user space at the font's nominal size.
        AffineTransform affineTranform = new AffineTransform();

        {
            FontRenderContext fontRenderContext = new FontRenderContext(affineTranform, false, false);

            // サンプル文字列
            String sampleString = sampleHankakut;

            // テキストレイアウトを取得します。
            TextLayout textLayout = new TextLayout(sampleString, font, fontRenderContext);

            // テキストサイズを取得します。
            dim2 = new Dimension((int)textLayout.getBounds().getWidth(),
                                 (int)(textLayout.getAscent() + textLayout.getDescent()));
        }

        // Measured cell: width is the sample's visual bounds width truncated to int, height is
        // ascent plus descent truncated, with leading excluded.
        int charWidth = dim2.width;
        int charHeght = dim2.height;

        // Sizes 10 to 14 override the measured cell with fixed values, while sizes 8, 9 and any
        // other size keep the measurement. For example, a size 12 font always uses a 7 by 12 cell,
        // whatever its family.
        switch(font.getSize())
        {
        case 8:
            break;

        case 9:
            break;

        case 10:
            charWidth = 6;
            charHeght = 8;
            break;

        case 11:
            charWidth = 7;
            charHeght = 9;
            break;

        case 12:
            charWidth = 7;
            charHeght = 12;
            break;

        case 13:
            charWidth = 8;
            charHeght = 12;
            break;

        case 14:
            charWidth = 9;
            charHeght = 13;
            break;
        }

        // Each character that isHanLatinCharacter accepts adds one cell width and every other
        // character adds two. At size 12, a three-character text with two accepted characters and
        // one other gives 7 + 7 + 14 = 28.
        int width = 0;
        for(int i = 0; i < text.length(); i++)
        {
            if(BcStringUtil.isHanLatinCharacter(text.charAt(i)))
            {
                width += charWidth;
            }
            else
            {
                width += charWidth * 2;
            }
        }

        // Height is always one cell regardless of length; a line break is counted as a character,
        // not as an extra line.
        dim1 = new Dimension(width, charHeght);

        return dim1;
    }

    /**
     * テキストの表示サイズを取得します。
     *
     * @param font フォント
     * @param textLength 文字数
     * @return 表示サイズ
     */
    public static Dimension getTextSize(Font font, int textLength)
    {
        // Fills the sample character to textLength with BcStringUtil.fill and measures the result
        // through the string form; an empty fill is measured there as one cell.
        String text = BcStringUtil.fill(sampleHankakut, textLength);
        return getTextSize(font, text);
    }

    /**
     * テキストの表示サイズを取得します。
     *
     * @param font フォント
     * @return 表示サイズ
     */
    public static Dimension getTextSize(Font font)
    {
        // Size of a single half-width cell, from a one-character fill of the sample.
        return getTextSize(font, 1);
    }

    /**
     * フォントを作成します。
     *
     * @param file フォントファイル
     * @return フォント
     * @throws Exception
     */
    public static Font createFont(java.io.File file) throws Exception
    {
        // Reads the whole file as a TrueType font; the returned Font has size 1 and plain style,
        // so callers derive a sized font from it before measuring or drawing.
        Font font = null;

        java.io.InputStream is = null;

        try
        {
            is = new java.io.FileInputStream(file);
            font = java.awt.Font.createFont(Font.TRUETYPE_FONT, is);
        }
        catch(java.io.IOException ex)
        {
            throw ex;
        }
        catch(java.awt.FontFormatException ex)
        {
            throw ex;
        }
        finally
        {
            // is stays null when the FileInputStream constructor throws, so close runs only on a
            // stream that was opened; it runs after success and after either exception.
            if(is != null)
            {
                is.close();
            }
        }

        return font;
    }

    /**
     * フォントファイルを取得します。
     *
     * @param physicalFontName フォント物理名
     * @return フォントファイル
     * @throws Exception
     */
    public static File getFontFile(String physicalFontName) throws Exception
    {
        // Returns null on any OS other than Windows, and on Windows for any name without a mapped
        // file.
        File fontFile = null;

        // Windows の場合
        if(BcRuntimeUtil.getOsType() == BcRuntimeUtil.OS_TYPE_windows)
        {
            // The Fonts folder is resolved under the directory named by the SystemRoot environment
            // variable.
            File winDir  = new File(System.getenv("SystemRoot"));
            File fontDir = new File(winDir, "Fonts");

            String fileName = null;

            // Names are matched exactly with equals, case and full-width characters included,
            // unlike the case-insensitive match in toLogicalFontName; the proportional and UI
            // variants share the collection file of their base face.
            if(ＭＳ_ゴシック.equals(physicalFontName) ||
               ＭＳ_Ｐゴシック.equals(physicalFontName) ||
               MS_UI_Gothic.equals(physicalFontName))
            {
                fileName = "msgothic.ttc";
            }
            else if(ＭＳ_明朝.equals(physicalFontName) ||
                    ＭＳ_Ｐ明朝.equals(physicalFontName))
            {
                fileName = "msmincho.ttc";
            }
            else if(メイリオ.equals(physicalFontName) ||
                    Meiryo_UI.equals(physicalFontName))
            {
                fileName = "meiryo.ttc";
            }

            // The path is built without checking that the file exists, so opening it can still
            // fail in createFont.
            if(fileName != null)
            {
                fontFile = new File(fontDir, fileName);
            }
        }

        return fontFile;
    }

    /**
     * フォント物理名からFont.SANS_SERIFなどの文字列を取得します。
     *
     * @param physicalFontName フォント物理名
     * @return 文字列
     */
    public static String toLogicalFontName(String physicalFontName)
    {
        // Matching is case-insensitive through BcStringUtil.equalsIgnoreCase; the logical names
        // themselves and the spelling "sanserif" are also accepted, and any other name returns
        // null.
        String logicalFontName = null;

        if(BcStringUtil.equalsIgnoreCase(physicalFontName, ＭＳ_ゴシック) ||
           BcStringUtil.equalsIgnoreCase(physicalFontName, ＭＳ_Ｐゴシック) ||
           BcStringUtil.equalsIgnoreCase(physicalFontName, MS_UI_Gothic) ||
           BcStringUtil.equalsIgnoreCase(physicalFontName, SANS_SERIF) ||
           BcStringUtil.equalsIgnoreCase(physicalFontName, "sanserif") ||
           BcStringUtil.equalsIgnoreCase(physicalFontName, 游ゴシック))
        {
            logicalFontName = SANS_SERIF;
        }
        else if(BcStringUtil.equalsIgnoreCase(physicalFontName, ＭＳ_明朝) ||
                BcStringUtil.equalsIgnoreCase(physicalFontName, ＭＳ_Ｐ明朝) ||
                BcStringUtil.equalsIgnoreCase(physicalFontName, SERIF) ||
                BcStringUtil.equalsIgnoreCase(physicalFontName, 游明朝))
        {
            logicalFontName = SERIF;
        }

        return logicalFontName;
    }
}
