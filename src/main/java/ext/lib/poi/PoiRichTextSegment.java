/*
 * Records one run of rich text: the character index in the text where the run starts and the index
 * of the font it uses, both set at construction and publicly mutable afterwards.
 */
package ext.lib.poi;

import java.io.Serializable;

/**
 * リッチテキスト解析結果セグメント
 */
public class PoiRichTextSegment implements Serializable {
	/** バージョンＩＤ */
	private static final long serialVersionUID = -2249373690716594559L;
	/** テキスト文字列の開始インデックス */
	public int textIndex;
	/** フォント索引 */
	public int fontIndex;

	/*****************************************************************************************************************
	一つの新規オブジェクトを作成します．
	*****************************************************************************************************************/
	public PoiRichTextSegment( final int textIndex, final int fontIndex ) {
		super();
		this.textIndex = textIndex;
		this.fontIndex = fontIndex;
	}

}
