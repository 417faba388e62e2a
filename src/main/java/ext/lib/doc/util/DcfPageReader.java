/*
 * Read access to a paged document: title, author, pages by index from 0 up to getPageCount() - 1,
 * optional background pages looked up by name, and close.
 */
package ext.lib.doc.util;

import nlc.lib.doc.DcfPage;

/**
 * ドキュメントをリードするインターフェースです。
 */
public interface DcfPageReader {
	String getTitle() throws Exception;
	String getAuthor() throws Exception;
	DcfPage getPage(int pageIndex) throws Exception;
	int getPageCount() throws Exception;

	boolean isBgPageEnabled() throws Exception;
	DcfPage getBgPage(String bgPageName) throws Exception ;
	
	void close() throws Exception;
}
