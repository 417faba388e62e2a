/*
 * Handles remote calls that store and fetch articles. Each call opens its session in
 * try-with-resources, so the session closes on normal return or on an exception. Each call gets
 * its DAO for the article category's table.
 */
package ext.module.wbs1.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.wbs1.common.Wbs1Constants;
import ext.module.wbs1.dao.Wbs1ArticleDAO;
import ext.module.wbs1.model.Wbs1Article;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.wbs1.server.Wbs1ServerUtil;

public class Wbs1ArticleRMO extends RmiAbstractRMO {
	public final static String METHOD_putArticle = "putArticle";
	public final static String METHOD_getArticle = "getArticle";
	public final static String METHOD_deleteArticle = "deleteArticle";

	Wbs1ArticleCondition eventCondition;

	/**
	 * Writes the article, commits, and then adds the same object to the response. The id is logged
	 * as it stands after putEntity.
	 */
	public void putArticle(RmiRmoArgument rmoArg) throws Exception {
		Wbs1Article article = (Wbs1Article) rmoArg.getRequest().getData();
		try (DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this)) {
			Wbs1ArticleDAO dao = Wbs1ArticleDAO.getInstance(Wbs1Constants.ArticleCategory.article.tableName);
			dao.putEntity(dtsSession, article);
			BcLogUtil.debug("article.id=" + article.id);
			dtsSession.commit();
			rmoArg.getRespons().addData(article);
		}
	}

	/**
	 * Looks up the article by the integer id in the request and adds the result to the response.
	 * No commit is made because nothing is written.
	 */
	public void getArticle(RmiRmoArgument rmoArg) throws Exception {
		Integer articleId = rmoArg.getRequest().getDataAsInteger();
		try (DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this)) {
			Wbs1ArticleDAO dao = Wbs1ArticleDAO.getInstance(Wbs1Constants.ArticleCategory.article.tableName);
			Wbs1Article article = (Wbs1Article) dao.getById(dtsSession, articleId);
			rmoArg.getRespons().addData(article);
		}
	}

	public void deleteArticle(RmiRmoArgument rmoArg) throws Exception {
		eventCondition = (Wbs1ArticleCondition) rmoArg.getRequest().getData();
		try (DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this)) {
			Wbs1ArticleDAO.getInstance(Wbs1Constants.ArticleCategory.article.tableName);
		}
	}
}
