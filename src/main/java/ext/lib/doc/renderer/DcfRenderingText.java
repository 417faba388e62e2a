package ext.lib.doc.renderer;

import ext.lib.doc.util.DcfConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextLayout;
import java.io.Serializable;

/**
 * テキストパース・ruby付き描画単位（書体単位).
 *
 */
public class DcfRenderingText implements Cloneable, Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = -8249153142116917223L;

    /** テキスト. */
    public String text;

    /** フォント. */
    public Font font;

    /** テキストレイアウト. */
    public TextLayout textLayout;

    /** 色. */
    public Color color;

    /** 下線有無. */
    public byte underLineType = DcfConstants.UnderLineType.none.id;

    /** 線の太さ. */
    public float underLineWeight;

    /** 線の描画色. */
    public Color underLineColor;

    /** ルビ文字列. */
    public String ruby;

}
