/*
 * Serves two remote calls for the merchandise module. getFileList compares the client's list of
 * file URIs with the distribution list from XsodUtil and answers with two lists of File: files the
 * client should update and files it should delete. putCalling saves a calling record from the
 * request and commits it in its own session, without returning data.
 */
package ext.module.xsod.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.module.xfil.common.XfilFileCompareUtil;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilFileCompareResultPack;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.dao.XsodCallingDAO;
import ext.module.xsod.model.XsodCalling;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <PRE>
 * カスタマイズ内容の概要。
 * RMOクラス対象モデルクラス[XsodGeneral]
 * Attention【サーバーサイド側での例外を処理できる】
 *
 * @module †商品マスタモジュール†
 * </PRE>
 */
public class XsodGeneralRMO extends RmiAbstractRMO {
	public static final String METHOD_getFileList = "getFileList";
	public static final String METHOD_putCalling = "putCalling";


	public XsodGeneralRMO() {
		super();
	}


	public void getFileList(RmiRmoArgument rmoArg) throws Exception {
		// クライアントに保存させるデータ群をリクエストに受け取る。
		@SuppressWarnings("unchecked")
		List<XfilUriEntity> targetUriEntityList = (List<XfilUriEntity>) rmoArg.getRequest().getData();

		// カスタマイズ用顧客機能の配布ファイルを取得しておく。
		List<XfilUriEntity> baseUriEntityList = XsodUtil.getUriEntityList();

		// ファイル比較を実行する。
		XfilAnalysisCondition analysisCondition = new XfilAnalysisCondition();
		// A new comparer runs with a freshly created condition; the base list is passed before the
		// client's list.
		XfilFileCompareUtil fileCompareUtil = new XfilFileCompareUtil();
		XfilFileCompareResultPack fileCompareResult = fileCompareUtil.doAnalyze(analysisCondition, baseUriEntityList, targetUriEntityList);

		// クライアントに返却するデータをセットしておく。
		List<File> updateFileList = new ArrayList<File>();
		List<File> deleteFileList = new ArrayList<File>();
		// Entries in result1.notExistList and result1.changedList both become update files, in
		// that order; only result2.notExistList feeds the delete list.
		for (XfilUriEntity uriEntity : fileCompareResult.result1.notExistList) {
			File file = XfilUtil.toFile(uriEntity);
			updateFileList.add(file);
		}
		for (XfilUriEntity uriEntity : fileCompareResult.result1.changedList) {
			File file = XfilUtil.toFile(uriEntity);
			updateFileList.add(file);
		}
		for (XfilUriEntity uriEntity : fileCompareResult.result2.notExistList) {
			File file = XfilUtil.toFile(uriEntity);
			deleteFileList.add(file);
		}
		// The update list is added before the delete list, so the client has to read the two
		// response items in that order.
		rmoArg.getRespons().addData(updateFileList);
		rmoArg.getRespons().addData(deleteFileList);
	}


	public void putCalling(RmiRmoArgument rmoArg) throws Exception {
		XsodCalling calling = (XsodCalling) rmoArg.getRequest().getData();
		// The record is stored only if commit returns, and the session is closed when the block
		// ends.
		try (DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);) {

			// 呼び出しログの保存
			XsodCallingDAO.getInstance().putEntity(dtsSession, calling);

			// 永続化
			dtsSession.commit();
		}
	}

}
