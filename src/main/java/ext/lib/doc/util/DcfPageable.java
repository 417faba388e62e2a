/*
 * Adapts a DcfPageReader to java.awt.print.Pageable. The page count and each page's format come
 * from the reader, and a single DcfPrintable built on the same reader serves every page index.
 */
package ext.lib.doc.util;

import ext.base.log.BcLogUtil;

import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.Serializable;

import nlc.lib.doc.DcfPage;

public class DcfPageable implements Pageable, Serializable {
	private static final long serialVersionUID = -7411725990007050428L;

	protected DcfPageReader
		pageReader;
	protected DcfPrintable
		printable;
	// 各頁余白
	public Point2D.Double 
		marginPoint2D;

	/**
	 * コンストラクタ
	 * @param pageReader
	 */
	public DcfPageable(
		DcfPageReader pageReader) {
		super();
		this.pageReader = pageReader;
	}

	/* (non-Javadoc)
	 * @see java.awt.print.Pageable#getNumberOfPages()
	 */
	public int getNumberOfPages() {
		
		try {
			return pageReader.getPageCount();
		} 
		catch (Exception ex) {
			BcLogUtil.error(ex);
			// On a reader failure the error is logged and -1 is returned, which equals
			// Pageable.UNKNOWN_NUMBER_OF_PAGES.
			return -1;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.print.Pageable#getPageFormat(int)
	 */
	public PageFormat getPageFormat(int pageIndex) 
		throws IndexOutOfBoundsException {
		
		try {
			DcfPage
				page;
			page = pageReader.getPage(pageIndex);
			return page.getPageFormat();
		} 
		catch (Exception ex) {
			// Any reader failure is rethrown as IndexOutOfBoundsException, the only exception this
			// Pageable method declares.
			throw new IndexOutOfBoundsException(ex.toString());
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.print.Pageable#getPrintable(int)
	 */
	public Printable getPrintable(int pageIndex) 
		throws IndexOutOfBoundsException {
		
		// 全ページで同じPrintableを共有する
		if (printable == null) {
			printable = new DcfPrintable(pageReader);
			// The margin is copied only when the printable is first created, so assigning a
			// different point to marginPoint2D afterwards does not reach it.
			printable.marginPoint2D = marginPoint2D;
		}
		return printable;
	}

}
