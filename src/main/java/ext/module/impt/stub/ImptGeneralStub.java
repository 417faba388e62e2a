/*
 * Client-side calls that let a general user manage import definition indexes, file resources,
 * import definitions and import contexts held on the server. Each method builds an RmiRequest
 * naming a server class and a method by string, adds the arguments in order, sends it through the
 * agent from ScfClientContainer, and casts the response data to the expected type. Method names
 * and argument order must match the server methods exactly, since nothing checks them at compile
 * time, and a mismatched response type surfaces as a ClassCastException at the cast.
 * getFileResource and getImportDefine are sent to ImptDefineIndexRMO like the index calls.
 */
package ext.module.impt.stub;

import ext.base.core.BcTimeUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.rmo.ImptDefineIndexRMO;
import ext.module.impt.rmo.ImptImportContextRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ScfFileResource;

import java.io.File;
import java.util.List;

/**
 * データ取込 クライアント・スタブクラス（一般ユーザー用）。
 * 各メソッドにより、データ取り込みモジュールで定義されたRMIサーバにリクエストを送信します。
 * 
 * @see ext.module.impt.rmo.ImptDefineIndexRMO
 * @see ext.module.impt.rmo.ImptImportContextRMO
 * 
 */
public class ImptGeneralStub {
	/**
	 * Holder idiom: the single instance is created on first call to getInstance, with thread
	 * safety from class loading.
	 */
	private static final class SingletonHolder {
	    private static final ImptGeneralStub instance = new ImptGeneralStub();
	}
	
	private ImptGeneralStub() {
	    
	}
	
	public static ImptGeneralStub getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * データ取込定義インデックスを登録します。
	 * 
	 * @param defineIndex
	 * @param fileName
	 * @return INSERT件数
	 * @throws Exception
	 */
	public int putDefineIndex(final ImptDefineIndex defineIndex,
			final String fileName) throws Exception {
		final RmiRequest rmiReq = new RmiRequest();
		// The class name comes from a class literal, so renaming the RMO class keeps this in step,
		// while the method name below is a plain string.
		rmiReq.setClassName(ImptDefineIndexRMO.class.getName());
		rmiReq.setMethodName("putDefineIndex");
		rmiReq.addData(defineIndex);
		rmiReq.addData(fileName);
		
		final RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);
		// The response data must be an Integer; a null response fails with NullPointerException at
		// intValue.
		return ((Integer) rmiRes.getData()).intValue();
	}
	
	/**
	 * データ取込定義インデックスを削除します。
	 * 
	 * @param defineIndexId
	 * @return 更新件数
	 * @throws Exception
	 */
	public int deleteDefineIndex(final int defineIndexId) throws Exception {
		final RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptDefineIndexRMO.class.getName());
		rmiReq.setMethodName("deleteDefineIndex");
		// The int id is autoboxed to Integer when added to the request.
		rmiReq.addData(defineIndexId);
		
		final RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);
		return ((Integer) rmiRes.getData()).intValue();
	}
	
	/**
	 * データ取込定義インデックスを取得します。
	 * 
	 * @param defineIndexId
	 * @return データ取込定義インデックス
	 * @throws Exception
	 */
	public ImptDefineIndex getDefineIndex(final int defineIndexId) throws Exception {
		final RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptDefineIndexRMO.class.getName());
		rmiReq.setMethodName("getDefineIndex");
		rmiReq.addData(defineIndexId);
		
		final RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);
		return (ImptDefineIndex) rmiRes.getData();
	}
	
	/**
	 * データ取込定義リストインデックスを取得します。
	 * 
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public List<ImptDefineIndex> getDefineIndexList() throws Exception {
		final RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptDefineIndexRMO.class.getName());
		rmiReq.setMethodName("getDefineIndexList");

		final RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);
		final List<ImptDefineIndex> defineIndexList = 
				(List<ImptDefineIndex>) rmiRes.getData();
		
		// An entry whose only set field is name, built from ImptWords text plus "による指定", is
		// inserted at index 0. The server's list is modified in place, so it must be mutable, and
		// callers receive one more element than the server returned.
		final ImptDefineIndex defineIndex = new ImptDefineIndex();
		final ImptWords imptWords = ImptWords.getInstance();
		defineIndex.name = imptWords.データ取込定義 + "による指定";
		
		defineIndexList.add(0, defineIndex);
		
		return defineIndexList;
	}
	
	/**
	 * FileResource を取得します。
	 * 
	 * @param fileResourceId
	 * @return
	 * @throws Exception
	 */
	public ScfFileResource getFileResource(final int fileResourceId)
			throws Exception {
		final RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptDefineIndexRMO.class.getName());
		rmiReq.setMethodName("getFileResource");
		rmiReq.addData(fileResourceId);

		final RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);
		final ScfFileResource fileResource = (ScfFileResource) rmiRes.getData();

		return fileResource;
	}
	
	/**
	 * インポート定義を取得します。
	 * 
	 * @param fileResourceId
	 * @return
	 * @throws Exception
	 */
	public ImptImportDefine getImportDefine(final int fileResourceId)
			throws Exception {
		final RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptDefineIndexRMO.class.getName());
		rmiReq.setMethodName("getImportDefine");
		rmiReq.addData(fileResourceId);

		final RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);
		final ImptImportDefine importDefine = (ImptImportDefine) rmiRes
				.getData();

		return importDefine;
	}

	/**
	 * データ取込コンテクストを削除します。
	 * 
	 * @param importContextId
	 * @return
	 * @throws Exception
	 */
	public int deleteImportContext(final int importContextId) throws Exception {
		final RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptImportContextRMO.class.getName());
		rmiReq.setMethodName("deleteImportContext");
		rmiReq.addData(importContextId);
		
		final RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);
		return ((Integer) rmiRes.getData()).intValue();
	}
	
	/**
	 * 指定ファイルの最終更新日時（ミリ秒単位）とファイル容量により
	 * データ取込コンテクストをサーバから取得します。
	 * 
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public ImptImportContext getImportContextByLastModified(final File file)
			throws Exception {
		final RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptImportContextRMO.class.getName());
		rmiReq.setMethodName("getImportContextByLastModified");
		// The millisecond timestamp is converted to a Calendar before sending, and the length is a
		// long in bytes; for a missing file File reports 0 for both.
		rmiReq.addData(BcTimeUtil.toCalendar(file.lastModified()));
		rmiReq.addData(file.length());

		final RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);
		final ImptImportContext importContext = (ImptImportContext) rmiRes
				.getData();

		return importContext;
	}
	
	/**
	 * 最新のデータ取込コンテクストを取得します。
	 * 
	 * @return
	 * @throws Exception
	 */
	public ImptImportContext getImportContextNewest() throws Exception {
		// No arguments are sent; which context counts as newest is decided on the server.
		final RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptImportContextRMO.class.getName());
		rmiReq.setMethodName("getImportContextNewest");

		final RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent()
				.invoke(rmiReq);
		final ImptImportContext importContext = (ImptImportContext) rmiRes
				.getData();

		return importContext;
	}
}
