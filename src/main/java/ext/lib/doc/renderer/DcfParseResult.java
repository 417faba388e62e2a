package ext.lib.doc.renderer;

import java.awt.font.FontRenderContext;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nlc.lib.doc.shape.DcfRectangle2D;

/**
 * テキストパース・描画要素.
 *
 */
public class DcfParseResult implements Cloneable, Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 4720700865197558547L;

	/** セル領域. */
	public DcfRectangle2D region;

	/** 描画行リスト. */
	public List<DcfRenderingRow> rowList = new ArrayList<DcfRenderingRow>();

	/** ルビ描画に必要な高さ. */
	public double rubyHeight;


	/** フォント描画コンテキスト. */
	public FontRenderContext fontRenderContext;

	/** 描画領域の高さ. */
	public double renderingHeigh;

}
