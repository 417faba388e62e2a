/*
 * Common state for query tasks run as callables: the handle for fetching results, column models, a
 * table context created per instance, the argument, and a row limit defaulting to -1. Subclasses
 * supply taskProcess.
 */
package ext.scf3.server;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.task.TskAbstractCallable;
import ext.scf.common.ScfHandle;

import java.util.List;

public abstract class ScfAbstractQueryTask extends TskAbstractCallable {

	/**
	 * 検索結果取得用問い合わせキー
	 */
	public ScfHandle handle;
	/**
	 * 列モデル一覧
	 */
	public List<BcTableColumn> tableColumnList;
	/**
	 * テーブルコンテキスト
	 */
	public BcTableContext tableContext = new BcTableContext();

	/**
	 * 最大件数
	 */
	public long rowLimit =-1;

	/**
	 * 引数
	 */
	public RmiRmoArgument rmoArg;



	public ScfAbstractQueryTask() throws Exception {

	}



}
