/*
 * Singleton DAO for conp_tournament. It builds a SELECT with an optional id filter, ordered by id,
 * renders it through the session's SqlContext, and maps rows to entities. getById runs getList in
 * id mode and keeps the first result.
 */
package ext.module.conp.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.conp.model.ConpTournament;

import java.util.List;

public class ConpTournamentDAO extends OrmAbstractDAO<ConpTournament>{
	
	public enum Mode {
		/**
		 * This is the only mode; rows come back in ascending id order.
		 */
		id ("id");
		
		public final String orderBy;
		
		private Mode(String orderBy) {this.orderBy = orderBy;}
		
	} //public enum Mode
	
	
	/**
	 * Class initialization creates the instance on the first getInstance call.
	 */
	private static final class SingletonHolder{
		private static final ConpTournamentDAO instance = new ConpTournamentDAO();
	}
	
	private ConpTournamentDAO() {
		super(new ConpTournament[0]);
		setTableName("conp_tournament");
	}
	
	public static ConpTournamentDAO getInstance() {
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
	public SqlSelectSql createSelectSql(SqlContext sqlContext, Mode mode, String alias, long id)  throws Exception{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectSql selectSql = new SqlSelectSql();
		
		// Only a positive id adds a filter; 0 or a negative id leaves the WHERE empty, so every
		// tournament is selected.
		if(id > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id = " + id);
			selectSql.addWhereElement(whereElement);
		}
		
		// FROM uses the raw alias, while column prefixes use the adjusted aliasWk.
		selectSql.setFromClause(getTableName() + " AS " + alias);
		
		selectSql.getOrderByList().add(aliasWk + mode.orderBy);
		
		return selectSql;
	}//createSelectSql(SqlContext sqlContext, Mode mode, String alias, long id)
	
	
	/**
	 * 汎用的なSELECT文を作成して、エンティティ(ConpTournament)のリスト取得する
	 * @param dtsSession
	 * @param mode
	 * @param id
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(DtsSession dtsSession, Mode mode, long id)  throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "tos";
		SqlSelectSql selectSql = createSelectSql(sqlContext, mode, alias, id);
		// Columns are added after createSelectSql, which sets only WHERE, FROM and ORDER BY.
		selectSql.getSelectColumnList().addAll(getColumnNameList(alias));
		
		String query = sqlContext.buildSelectSql(selectSql);
		// Unchecked cast: the caller picks T, and a T that does not fit ConpTournament fails with
		// ClassCastException where an element is used.
		return (List<T>) this.getEntityList(dtsSession, query);
	}
	
	/**
	 * idによるConpTournamentインスタンスを取得
	 * @param dtsSession
	 * @param id
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public <T> T getById(DtsSession dtsSession, long id)  throws Exception{
		List<T> entityList = getList(dtsSession, Mode.id, id);
		
		// Takes the first row by id order. For id 5 that is the single matching tournament; for id
		// 0 no filter is added, so it is the lowest-id tournament in the table.
		return BcCollectionUtil.getFirst(entityList);
	}//getById(DtsSession dtsSession, long id) 
	
}
