/*
 * Holds table access state for a server-side handle in public fields: model, context, a row cursor
 * starting at -1, and a scratch object.
 */
package ext.scf2.server;

import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.scf.common.ScfHandleResource;

/**
 * サーバ側のアクセスハンドルのリソースとして利用されるクラスです。
 */
public class ScfTableHandleResource implements ScfHandleResource {
	/**
	 * テーブルモデルです。
	 */
	public BcTableModel tableModel;
	
	/**
	 * テーブルコンテキストです。
	 */
	public BcTableContext tableContext;
	
	/**
	 * テーブルアクセスの行カーソルとして利用されます。
	 */
	public int rowSeq = -1;
	
	/**
	 * 一時的に保持するオブジェクトです。
	 */
	public Object tmpObject;
	
	/**
	 * Releases nothing; the fields are left as they are.
	 */
	@Override
	public void releaseResource() {
	}
}
