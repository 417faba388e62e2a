/*
 * Holds one list of widths for consecutive character codes and renders it in the PDF W-array form
 * 'first [w1 w2 …]'.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.CidFontWItem;

/**
 * Arrayタイプのフォントデータを表すクラスです。<br>
 * この例では48~54まで転送幅が適用されます。範囲外の文字は指定されません。<br>
 * C [48 [ 324 316 285 432 274 648 310 ]<br>
 */
public class PdfCidFontWItemA extends CidFontWItem {
	
	//開始位置
	protected int start;
	//範囲
	protected int startRange;
	
	protected int[] wArray;
	
	protected void setArray(int[] array,int start,int startRange) {
		this.wArray = array;
		this.start = start;
		this.startRange = startRange;
	}

	/**
	 * Arrayタイプの文字列を取得します。
	 */
	@Override
	public String getArrayString() {
		// The text starts from startRange, not start: start is matched against character codes in
		// getWidth, while startRange is the first number written.
		StringBuilder dest = new StringBuilder(new Integer(startRange).toString() + " [");
		
		for(int i = 0; i < wArray.length - 1; i++) {
			dest.append(new Integer(wArray[i]).toString());
			dest.append(" ");
		}
		
		dest.append("]");
		
		return dest.toString();
		
	}
	
	/**
	 * 指定された文字の幅のデータを取得します。
	 */
	@Override
	protected int getWidth(char c) {
		// With start 32 and 61 widths, code 92 reads index 60 and code 93 returns -1.
		if(start <= c && c < start + wArray.length) {
			return wArray[c - start];
		}else {
			return -1;
		}
	}

}
