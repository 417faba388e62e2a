/*
 * Reads rows of the xfil_web_page table as XfilWebPage objects, filtered by host and directory.
 * createSelectSql turns each non-empty argument into an AND-joined equality condition prefixed
 * with the alias, and takes the ORDER BY from the chosen Mode. getList adds the columns for alias
 * "a", renders the SQL through the session's SqlContext and maps the rows, and getByUrl returns
 * the first of them. The singleton keeps no per-call state.
 */
package ext.module.xfil.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.model.XfilWebPage;

import java.util.List;

public class XfilWebPageDAO extends OrmAbstractDAO<XfilWebPage>{

	/**
     * 取得するレコードのモードを表す列挙
     */
    public enum Mode{
    	/**
    	 * ホストとディレクトリ
    	 */
    	host("host, directory");

		/**
		 * Text appended after the alias prefix as one ORDER BY entry, so for host the rows are
		 * ordered by host and then by directory.
		 */
		public final String orderBy;
		
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
    }
	
    /**
     * Holder idiom: JVM class initialization creates the instance on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final XfilWebPageDAO instance = new XfilWebPageDAO();    	
    }

	private XfilWebPageDAO(){
		super (new XfilWebPage[]{});
		setTableName("xfil_web_page");
	}
	
    public static XfilWebPageDAO getInstance(){
        return SingletonHolder.instance;
    }
    
	public SqlSelectSql createSelectSql(SqlContext sqlContext, Mode mode, String alias, String host, String directory) throws Exception {

		String aliasWk = SqlUtil.tableAliasToNotNull(alias);


		SqlWhereElement whereElement;
		SqlSelectSql selectSql = new SqlSelectSql();
	
		// An empty host adds no condition, and the same holds for directory, so with both empty
		// the query returns every row.
		if ( !BcStringUtil.isEmpty(host) ){
			// where
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( new StringBuilder(aliasWk).append("host")
				.append( sqlContext.toCondition_string("=", host) )
				.toString()
            );
			selectSql.addWhereElement(whereElement);
		} 
		if ( !BcStringUtil.isEmpty(directory) ){

			// where
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( new StringBuilder(aliasWk).append("directory")
				.append( sqlContext.toCondition_string("=", directory) )
				.toString()
            );
			selectSql.addWhereElement(whereElement);	
		} 			


		selectSql.setFromClause( new StringBuilder(String.valueOf(getTableName())).append(" AS ")
				.append(alias).toString() );
		
		// mode must not be null, because its orderBy field is read here on every call.
		selectSql.getOrderByList().add( new StringBuilder(aliasWk).append(mode.orderBy).toString() );
		
		return selectSql;
	}

    public <T> List<T> getList(DtsSession dtsSession, Mode mode, String host, String directory) throws Exception {

    	SqlContext      sqlContext = dtsSession.getSqlContext();
    	String          alias 	   = "a";
        SqlSelectSql    selectSql  = createSelectSql(sqlContext, mode, alias, host, directory);
        selectSql.getSelectColumnList().addAll( getColumnNameList(alias) );
        String          sql        = sqlContext.buildSelectSql(selectSql);

        // The cast is unchecked; T is chosen by the caller.
        return (List<T>) getEntityList(dtsSession, sql);
    }  
    
    public <T> T getByUrl(DtsSession dtsSession, String host, String directory) throws Exception {

    	// Always orders by Mode.host, so when several rows match, getFirst takes from host,
    	// directory order; an empty argument widens the match as in createSelectSql.
    	List<T> entityList = getList(dtsSession, Mode.host, host, directory);
    	
        return BcCollectionUtil.getFirst(entityList);
    }  
}
