/*
 * Callbacks fired around the parsing of one data row, before and after, each given the detail
 * container group being filled.
 */
package ext.lib.doc.util;

import java.util.EventListener;

import nlc.lib.doc.shape.DcfShapeGroup;

/**
 * ドキュメントジェネレータのイベントハンドラ。
 */
public interface DcfGenerateEventHandler extends EventListener {
	void beforeARowDataParse(DcfShapeGroup detailContainerGroup);
	void aRowDataParsed(DcfShapeGroup detailContainerGroup);
}
