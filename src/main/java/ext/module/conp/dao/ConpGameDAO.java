/*
 * Singleton DAO for conp_game. It turns optional id and tournament id filters into a SqlSelectSql,
 * renders that with the session's SqlContext, and maps the rows to entities. getList is the shared
 * path. getById and getListByTournamentId fix the mode and pass -1 for the filter they leave out.
 */
package ext.module.conp.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.conp.model.ConpGame;

import java.util.List;

public class ConpGameDAO extends OrmAbstractDAO<ConpGame>{
	
	/**
	 * Each mode gives the ORDER BY columns. The alias prefix goes only before the first column, so
	 * tournamentId yields the prefix followed by "tournament_id, id".
	 */
	public enum Mode {
		id ("id"),
		tournamentId ("tournament_id, id")
		;
		
		public final String orderBy;
		
		private Mode(String orderBy) {this.orderBy = orderBy;}
		
	} //public enum Mode
	
	
	/**
	 * Class initialization creates the instance on the first getInstance call.
	 */
	private static final class SingletonHolder{
		private static final ConpGameDAO instance = new ConpGameDAO();
	}
	
	private ConpGameDAO() {
		super(new ConpGame[0]);
		setTableName("conp_game");
	}
	
	public static ConpGameDAO getInstance() {
		return SingletonHolder.instance;
	}//getInstance()
	
	/**
	 * 多目的な SELECT 文を作成する
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public SqlSelectSql createSelectSql(SqlContext sqlContext, Mode mode, String alias, long id, long tournamentId)  throws Exception{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectSql selectSql = new SqlSelectSql();
		
		// A filter is added only for a positive value, so 0 or -1 drops it; with both dropped,
		// every row is returned. Conditions that are present are joined with AND.
		if(id > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id = " + id);
			selectSql.addWhereElement(whereElement);
		}
		
		if(tournamentId > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "tournament_id = " + tournamentId);
			selectSql.addWhereElement(whereElement);
		}
		
		// FROM uses the raw alias, while column prefixes use the adjusted aliasWk.
		selectSql.setFromClause(getTableName() + " AS " + alias);
		
		selectSql.getOrderByList().add(aliasWk + mode.orderBy);
		
		return selectSql;
	}
	
	
	/**
	 * 汎用的なSELECT文を作成して、エンティティ(ConpGame)のリスト取得する
	 * @param dtsSession
	 * @param mode
	 * @param id
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(DtsSession dtsSession, Mode mode, long id, long tournamentId)  throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "game";
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, alias, id, tournamentId);
		// Columns are added after createSelectSql, which sets only WHERE, FROM and ORDER BY.
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));
		
		String query = sqlContext.buildSelectSql(selectSql);
		// Unchecked cast: the caller picks T, and a T that does not fit ConpGame fails with
		// ClassCastException where an element is used.
		return (List<T>) this.getEntityList(dtsSession, query);
	}
	public <T> List<T> getListByTournamentId(DtsSession dtsSession, long tournamentId)  throws Exception{
		long id = -1;
		return getList(dtsSession, Mode.tournamentId, id, tournamentId);
	}
	
	/**
	 * idによるConpGameインスタンスを取得
	 * @param dtsSession
	 * @param id
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public <T> T getById(DtsSession dtsSession, long id)  throws Exception{
		long tournamentId = -1;
		List<T> entityList = getList(dtsSession, Mode.id, id, tournamentId);
		
		// The result is the first row ordered by id. With id 0 no filter is added, so the
		// lowest-id game in the table comes back.
		return BcCollectionUtil.getFirst(entityList);
	}//getById(DtsSession dtsSession, long id) 
	
}
