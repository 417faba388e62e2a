/*
 * Holds the PDF file extension, with and without a leading dot, and the creator and producer names
 * written into output.
 */
package ext.lib.pdf;

import ext.base.core.BcStringUtil;

public class PdfConstants {
	private PdfConstants() {}
	//  ファイル拡張子
	public static final String EXTENTION_pdf = "pdf";
	public static final String EXTENTION_dot_pdf = BcStringUtil.DOT_STR + EXTENTION_pdf;
	public static final String CREATOR_NAME = "Ex-PDF Creator Ver 1.0 beta";
	public static final String PRODUCER_NAME = "Ex-PDF Producer Ver 1.0 beta";
}
