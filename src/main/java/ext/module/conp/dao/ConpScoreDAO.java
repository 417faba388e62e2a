/*
 * Singleton DAO for conp_score. It selects scores, optionally for one game, ordered by game id
 * then ordinal, and maps them to entities through the session's SqlContext.
 */
package ext.module.conp.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.conp.model.ConpScore;

import java.util.List;

public class ConpScoreDAO extends OrmAbstractDAO<ConpScore>{
	
	public enum Mode {
		/**
		 * This is the only mode; its order keeps each game's scores together in ordinal order.
		 */
		gameId ("game_id, ordinal")
		;
		
		public final String orderBy;
		
		private Mode(String orderBy) {this.orderBy = orderBy;}
		
	} //public enum Mode
	
	
	private static final class SingletonHolder{
		private static final ConpScoreDAO instance = new ConpScoreDAO();
	}
	
	private ConpScoreDAO() {
		super(new ConpScore[0]);
		setTableName("conp_score");
	}
	
	public static ConpScoreDAO getInstance() {
		return SingletonHolder.instance;
	}//getInstance()
	
	/**
	 * 多目的な SELECT 文を作成する
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param gameId
	 * @return
	 * @throws Exception
	 */
	public SqlSelectSql createSelectSql(SqlContext sqlContext, Mode mode, String alias, long gameId)  throws Exception{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectSql selectSql = new SqlSelectSql();
		
		// A gameId of 0 or less adds no filter, so getListByGameId(session, 0) returns the scores
		// of every game.
		if(gameId > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "game_id = " + gameId);
			selectSql.addWhereElement(whereElement);
		}
		
		selectSql.setFromClause(getTableName() + " AS " + alias);
		
		// The alias prefix goes only before game_id; ordinal is left unprefixed, which is enough
		// because only one table is read.
		selectSql.getOrderByList().add(aliasWk + mode.orderBy);
		
		return selectSql;
	}
	
	
	/**
	 * 汎用的なSELECT文を作成して、エンティティ(ConpScore)のリスト取得する
	 * @param dtsSession
	 * @param mode
	 * @param gameId
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(DtsSession dtsSession, Mode mode, long gameId)  throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "tos";
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, alias, gameId);
		// Columns are added here because createSelectSql sets only WHERE, FROM and ORDER BY.
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));
		
		String query = sqlContext.buildSelectSql(selectSql);
		// Unchecked cast: the caller picks T, and a mismatch fails with ClassCastException where
		// an element is used.
		return (List<T>) this.getEntityList(dtsSession, query);
	}
	public <T> List<T> getListByGameId(DtsSession dtsSession, long gameId)  throws Exception{
		return getList(dtsSession, Mode.gameId, gameId);
	}
	
	
}
