/*
 * Serves remote calls on a merchandise pack, a wrapper whose merchandise field holds the stored
 * record. putMerchandisePack stores only that merchandise record, commits and sends the whole pack
 * back. getMerchandisePack looks a record up by code and answers with a new pack around it, or
 * with null when no record is found. Each call opens its own session in a try-with-resources
 * block, which closes the session when the call ends.
 */
package ext.module.xsod.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.wbs1.common.Wbs1Constants;
import ext.module.wbs1.dao.Wbs1ArticleDAO;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.module.xsod.dao.XsodMerchandiseDAO;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;

/**
 * <PRE>
 * カスタマイズ内容の概要。
 * RMOクラス対象モデルクラス[XsodMerchandise]
 * Attention【サーバーサイド側での例外を処理できる】
 *
 * @module †商品マスタモジュール†
 * </PRE>
 */
public class XsodMerchandiseRMO extends RmiAbstractRMO {
	public static final String METHOD_putMerchandisePack = "putMerchandisePack";
	public static final String METHOD_getMerchandisePack = "getMerchandisePack";
	public static final String METHOD_deleteMerchandisePack = "deleteMerchandisePack";


	public XsodMerchandiseRMO() {
		super();
	}


	/**
	 * 商品束を保存する。
	 * @param rmoArg リクエスト情報 RMI引数
	 * @exception Exception 処理失敗の場合
	 */
	public void putMerchandisePack(RmiRmoArgument rmoArg) throws Exception {
		// The request data is cast to XsodMerchandisePack, and only its merchandise field is
		// passed to the DAO.
		XsodMerchandisePack merchandisePack = (XsodMerchandisePack) rmoArg.getRequest().getData();
		try (DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);) {

			// 商品保存
			XsodMerchandiseDAO.getInstance().putEntity(dtsSession, merchandisePack.merchandise);

			// 永続化
			dtsSession.commit();

			// クライアントに返却
			rmoArg.getRespons().addData(merchandisePack);
		}
	}


	/**
	 * 商品束を取得する（商品が存在しない場合は null を返す）。
	 * @param rmoArg リクエスト情報 RMI引数
	 * @exception Exception 処理失敗の場合
	 */
	public void getMerchandisePack(RmiRmoArgument rmoArg) throws Exception {
		// The merchandise code arrives as the request's string data and is passed to the lookup as
		// it is.
		String merchandiseCode = rmoArg.getRequest().getDataAsString();
		try (DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);) {

			// 商品を取得する。
			XsodMerchandise merchandise = XsodMerchandiseDAO.getInstance().getByCode(dtsSession, merchandiseCode);

			// A missing record leaves the pack null, so an unknown code puts null into the
			// response instead of an empty pack.
			XsodMerchandisePack merchandisePack = null;
			if (merchandise != null) {
				merchandisePack = new XsodMerchandisePack();
				merchandisePack.merchandise = merchandise;
			}

			// クライアントに返却
			rmoArg.getRespons().addData(merchandisePack);
		}
	}


	/**
	 * 商品束を削除する（削除処理は未実装）。
	 * @param rmoArg リクエスト情報 RMI引数
	 * @exception Exception 処理失敗の場合
	 */
	public void deleteMerchandisePack(RmiRmoArgument rmoArg) throws Exception {
		try (DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);) {
			Wbs1ArticleDAO.getInstance(Wbs1Constants.ArticleCategory.article.tableName);
		}
	}

}
