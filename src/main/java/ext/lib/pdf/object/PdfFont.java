package ext.lib.pdf.object;

/**
*
* PDFフォントクラス
* ・Type0
* ・Type1
*
*
*/
public abstract class PdfFont extends PdfObject {

	// serialVersionUID
	private static final long serialVersionUID = 4201308323987873868L;

	// ---------------------------------------------------------------------
	// PROTECTED
	// ---------------------------------------------------------------------
	/** フォントID生成用のフォントネーム */
	protected int name;
	/** フォントサブタイプ */
	protected String subType;
	/** 表示用フォント名 */
	protected String baseFont;
	/** マルチバイトフォントフラグ */
	protected boolean isMultibyteFont = false;

	// ---------------------------------------------------------------------
	// GET
	// SET
	// ---------------------------------------------------------------------

	/**
	* フォントオブジェクトの名前を取得する。これは好きなように設定可能である。
	*
	* @return フォントID
	*/
	protected int getName() {

	    // PdfContents writes this value after /F in Tf, so it must match the resource number the
	    // font is registered under.
	    return this.name;

	}// getNameの終了

	/**
	* フォントオブジェクトの名前を設定する
	*
	* @param name フォントID
	*/
	public void setName(int name) {

		this.name = name;

	}// setNameの終了

	/**
	* PDFフォントオブジェクトのサブタイプを取得する。
	*
	* @return フォントサブタイプ
	*/
	protected String getSubType() {

	    return this.subType;

	}// getSubTypeの終了

	/**
	* PDFフォントオブジェクトのサブタイプを設定する。
	*
	* @param subType フォントサブタイプ
	*/
	protected void setSubType(String subType) {

		this.subType = subType;

	}// setSubTypeの終了

	/**
	* フォントのベースネームを取得する。
	*
	* @return ベースフォント名
	*/
	protected String getBaseFont() {

	    return this.baseFont;

	}// getBaseFontの終了

	/**
	* フォントのベースネームを設定する。
	*
	* @param baseFont ベースフォント名
	*/
	protected void setBaseFont(String baseFont) {

		this.baseFont = baseFont;

	}// setBaseFontの終了

	/**
	* マルチバイトフォントフラグを設定する
	*
	* @param isMultibyteFont isMultibyteFont
	*/
	protected void setIsMultibyteFont(boolean isMultibyteFont) {

	    this.isMultibyteFont = isMultibyteFont;

	}// setIsMultibyteFontの終了

	/**
	* マルチバイトフォントフラグを取得する
	*
	* @return マルチバイトフォントフラグ
	*/
	protected boolean isMultibyteFont() {

	    // PdfContents compares this flag with each character's range and swaps to the mapped font
	    // when they differ. Widths from getCharWidth are taken in thousandths of the font size.
	    return this.isMultibyteFont;

	}// isMultibyteFontの終了

	// *********************************************************************
	// 　　protected　　abstract
	// *********************************************************************

	/**
	* 現在選択されていフォントの文字幅を取得します。
	*
	* @param ch テキスト
	*
	* @return 現在選択されていフォントの文字幅
	*/
	protected abstract int getCharWidth(char ch);

}// PdfFontの終了
