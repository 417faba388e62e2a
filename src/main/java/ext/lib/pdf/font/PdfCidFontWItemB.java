/*
 * Holds one width shared by every character code from 'from' to 'to' and renders it as a PDF
 * W-array range entry.
 */
package ext.lib.pdf.font;

import ext.lib.pdf.CidFontWItem;

/**
 * 範囲内の文字に同じ幅を適用するフォントデータを表すクラスです。
 */
public class PdfCidFontWItemB extends CidFontWItem {
	
	//開始位置
	protected int from;
	//終了位置
	protected int to;
	//転送幅
	protected int width;
	//範囲
	protected int startRange;
	
	
	protected void setWidths(int from,int to,int width,int startRange) {
		this.from = from;
		this.to = to;
		this.width = width;
		this.startRange = startRange;
	}

	@Override
	public String getArrayString() {
		
		// Spans to − from past startRange: from 65377, to 65439, width 500 and startRange 327 give
		// '327 389 500'.
		return new Integer(startRange).toString() + " " + new Integer(startRange + to - from).toString() + " " + new Integer(width).toString();
	}

	@Override
	protected int getWidth(char chr) {
		// Both ends are inclusive, and codes outside return -1.
		if(from <= chr && chr <= to) {
			return width;
		}else {
			return -1;
		}
	}

}
