/*
 * Write access to a paged document. It sets title and author, adds, replaces or removes pages by
 * index, and registers named background pages with an enable switch. It can read pages back by
 * index and is closed when done.
 */
package ext.lib.doc.util;

import nlc.lib.doc.DcfPage;

/**
 * ドキュメントをライトするインターフェースです。
 */
public interface DcfPageWriter {
	void setTitle(String docTitle) throws Exception;
	void setAuthor(String author) throws Exception;
	int addPage(DcfPage docPage) throws Exception;
	void setPage(int pageIndex, DcfPage docPage) throws Exception;
	void removePage(int pageIndex) throws Exception;
	void setBgPageEnabled(boolean enabled) throws Exception;
	int addBgPage(String bgName, DcfPage dcfPage) throws Exception;

	int getPageCount() throws Exception;
	DcfPage getPage(int pageIndex) throws Exception;

	void close() throws Exception;

}
