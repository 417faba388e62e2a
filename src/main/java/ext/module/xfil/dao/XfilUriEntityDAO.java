/*
 * Builds and runs SELECT queries against the xfil_uri_entity table, maps the rows to XfilUriEntity
 * objects, and offers a bulk delete. Every lookup goes through createSelectSql, which turns the
 * arguments that are set into AND-joined WHERE conditions, picks an ORDER BY from the mode and
 * stores a row limit. getList then adds the aliased column list, has the session's SqlContext
 * render the SQL text and passes it to getEntityList. The narrower getters only fix some arguments
 * to "no filter" values (dataId -1, null strings, null status) before calling getList, and the
 * singleton keeps no per-call state.
 */
package ext.module.xfil.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.model.XfilUriEntity;

import java.util.ArrayList;
import java.util.List;

public class XfilUriEntityDAO extends OrmAbstractDAO<XfilUriEntity>{
	
    /**
     * Mode codes read by createSelectSql: MODE_id orders by id, MODE_name orders by name_ then
     * path_, and any other value leaves the query without an ORDER BY.
     */
    public static final int MODE_id                         = 1;
    public static final int MODE_name                       = 2;	

    /**
     * Holder idiom: JVM class initialization creates the single instance the first time
     * getInstance touches SingletonHolder, with no explicit locking.
     */
    private static final class SingletonHolder {
        private static final XfilUriEntityDAO instance = new XfilUriEntityDAO();    	
    }

	private XfilUriEntityDAO(){
		super (new XfilUriEntity[]{});
		// The table name set here is what getTableName supplies to the FROM clause in
		// createSelectSql.
		setTableName("xfil_uri_entity");
	}
	
    public static XfilUriEntityDAO getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Removes every row of the table in one call through the session's SqlContext and connection,
     * and returns the count that deleteAllRow reports.
     */
    public int deleteEntityAll(DtsSession dtsSession) throws Exception {

    	SqlContext sqlContext = dtsSession.getSqlContext();
    	
    	int cnt = sqlContext.deleteAllRow(dtsSession.getConnection(), tableName);
        return cnt;
    }

	/**
	 * A filter is added only when its argument is set: dataId above 0, a non-empty path or name,
	 * or a non-null status. For example, dataId 5, name "a.txt", isFuzzy false and MODE_name give
	 * the conditions id = 5 and name_ followed by toCondition_string("=", "a.txt"), ordered by
	 * name_ then path_. Select columns are not set here, so callers must add them before building
	 * the SQL.
	 */
	public SqlSelectSql createSelectSql(SqlContext sqlContext, int mode, String alias, int dataId, String path, String name, Short status, int rowLimit, boolean isFuzzy) throws Exception {

		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlWhereElement whereElement;
		SqlSelectSql selectSql = new SqlSelectSql();
	
		// Zero and negative ids mean no id filter, which is why the callers in this class pass -1;
		// the id is appended as a plain number.
		if ( 0 < dataId ){
			// where
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( new StringBuilder("id")
				.append(" = ")
				.append(dataId)
				.toString()
            );
			selectSql.addWhereElement(whereElement);
		} 			
		if (!BcStringUtil.isEmpty(path)) {

			// directory_name
			whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
			// In fuzzy mode the path goes into a one-element value list for
			// createPatternMatchClause with partialMatch; otherwise the SqlContext renders an
			// equality condition.
			if ( isFuzzy ){
				List<String> conditionValueList = new ArrayList<String>();
				conditionValueList.add( path );
				StringBuilder formula = SqlConditionUtil.createPatternMatchClause(sqlContext
						, "path_"
						, SqlConstants.PatternMatch.partialMatch
						, true
	                    , false
	                    , conditionValueList
					);
				whereElement.setFormula( formula );
			}
			else {
				whereElement.setFormula(new StringBuilder("path_") 
			            .append(sqlContext.toCondition_string("=", path))
			            .toString()
		            );
			}
            selectSql.addWhereElement(whereElement);
			
		} 			
		if (!BcStringUtil.isEmpty(name)) {

			// file_name
			whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
			// Same fuzzy-or-exact choice as for the path, applied to the name_ column.
			if ( isFuzzy ){
				List<String> conditionValueList = new ArrayList<String>();
				conditionValueList.add( name );
				StringBuilder formula = SqlConditionUtil.createPatternMatchClause(sqlContext
						, "name_"
						, SqlConstants.PatternMatch.partialMatch
						, true
	                    , false
	                    , conditionValueList
					);
				whereElement.setFormula( formula );
			}
			else {
				whereElement.setFormula(new StringBuilder("name_") 
			            .append(sqlContext.toCondition_string("=", name))
			            .toString()
		            );
			}
            selectSql.addWhereElement(whereElement);
			
		} 
		// status is compared with column short01; null skips the condition, so callers pass null
		// for any status.
		if ( status != null ){

			// status
			whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
			whereElement.setFormula( new StringBuilder("short01")
				.append(" = ")
				.append(status)
				.toString()
            );
			selectSql.addWhereElement(whereElement);	
		} 


		// The FROM clause uses the alias as passed, while the ORDER BY entries below use aliasWk
		// from tableAliasToNotNull.
		selectSql.setFromClause( new StringBuilder(String.valueOf(getTableName())).append(" AS ")
				.append(alias).toString() );
		
		if ( mode == MODE_id ){
			selectSql.getOrderByList().add( new StringBuilder(aliasWk).append("id").toString() );
		}
		else if ( mode == MODE_name ){
			selectSql.getOrderByList().add( new StringBuilder(aliasWk).append("name_").toString() );
			selectSql.getOrderByList().add( new StringBuilder(aliasWk).append("path_").toString() );
		}
		// rowLimit is stored as given; callers in this class pass -1 except getListByLimit, and
		// buildSelectSql decides how the value is applied.
		selectSql.rowLimit = rowLimit;
		
		return selectSql;
	}

    /**
     * Runs the query from createSelectSql with alias "uri" and every column from
     * getColumnNameList. The cast to List<T> is unchecked, so T is chosen by the caller and a
     * mismatched type fails only where the elements are used.
     */
    public <T> List<T> getList(
    		DtsSession 	dtsSession
    		,int  		mode 
    		,int 		dataId 
    		,String 	path 
    		,String 	name 
    		,Short 		status 
    		,int 		rowLimit 
    		,boolean 	isFuzzy
    		) throws Exception {

    	SqlContext      sqlContext = dtsSession.getSqlContext();
    	String          alias 	   = "uri";
        SqlSelectSql    selectSql  = createSelectSql(sqlContext, mode, alias, dataId, path, name, status, rowLimit, isFuzzy);
        selectSql.getSelectColumnList().addAll( getColumnNameList(alias) );
        String          query      = sqlContext.buildSelectSql(selectSql);

        return (List<T>) getEntityList(dtsSession, query);
    }  
    
    public <T> List<T> getListByLimit(
    		DtsSession 	dtsSession
    		,int 		rowLimit 
    		) throws Exception {

    	SqlContext      sqlContext = dtsSession.getSqlContext();
    	String          alias 	   = "uri";
    	int    			dataId 	   = -1;
    	String    		path 	   = null;
    	String    		name 	   = null;
    	// The filters are fixed to status 1 only, with no id, path or name, so this returns up to
    	// rowLimit rows with short01 = 1 in id order.
    	Short    		status 	   = 1;
    	boolean    		isFuzzy	   = false;
    	
        SqlSelectSql    selectSql  = createSelectSql(sqlContext, MODE_id, alias, dataId, path, name, status, rowLimit, isFuzzy);
        selectSql.getSelectColumnList().addAll( getColumnNameList(alias) );
        
        String          query      = sqlContext.buildSelectSql(selectSql);
        return (List<T>) getEntityList(dtsSession, query);
    }  
    
    /**
     * Looks up one row by id through getList with no other filters and returns the first entity
     * via BcCollectionUtil.getFirst. With dataId 0 or below the id filter is dropped, so the query
     * covers the whole table in id order.
     */
    public <T> T getById(
    		DtsSession 	dtsSession
    		,int 		dataId 
    		) throws Exception {

    	String    		path 	   = null;
    	String    		fileName   = null;
    	Short    		status 	   = null;
    	int    			rowLimit   = -1;
    	boolean    		isFuzzy	   = false;
    	
    	List<T> entityList = getList(dtsSession, MODE_id, dataId, path, fileName, status, rowLimit, isFuzzy);
    	
        return BcCollectionUtil.getFirst(entityList);
    }  
    
    public <T> List<T> getListByPath(
    		DtsSession 	dtsSession 
    		, String 	directoryName
    		, String 	fileName
    		, boolean 	isFuzzy ) throws Exception {

    	// Both parts are required here, and an empty one raises a plain Exception naming both
    	// values; getByName, getListByName and getListByDirectory return null on empty input
    	// instead.
    	if ( BcStringUtil.isEmpty(directoryName) || BcStringUtil.isEmpty(fileName) ){
			throw new Exception(new StringBuilder("directoryName=")
					.append(directoryName).append(" fileName=").append(fileName).toString()
					);
    	}

    	int    		dataId   = -1;
    	Short    	status 	 = null;
    	int    		rowLimit = -1;
    	
    	// directoryName and fileName become the path_ and name_ filters, exact or partial
    	// depending on isFuzzy, ordered by name_ then path_.
    	List<T> entityList = getList(dtsSession, MODE_name, dataId, directoryName, fileName, status, rowLimit, isFuzzy);
    	
        return entityList;
    }  
    
    public <T> T getByName(
    		DtsSession 	dtsSession 
    		, String 	path
    		, String 	name
    		) throws Exception {

    	// An empty name returns null without querying; path may still be empty, which only drops
    	// the path_ filter.
    	if ( BcStringUtil.isEmpty(name) ){
    		return null;
    	}

    	int    		dataId   = -1;
    	Short    	status 	 = null;
    	int    		rowLimit = -1;
    	boolean    	isFuzzy = false;
    	
    	// Matching is always exact; when several rows match, getFirst takes from the name_, path_
    	// ordering.
    	List<T> entityList = getList(dtsSession, MODE_name, dataId, path, name, status, rowLimit, isFuzzy);
    	
        return BcCollectionUtil.getFirst(entityList);
    }  
    
    public <T> List<T> getListByName(
    		DtsSession 	dtsSession 
    		, String 	name
    		, boolean 	isFuzzy
    		) throws Exception {

    	// Returns null rather than an empty list for an empty name; the path_ filter is left out,
    	// so matches come from every path.
    	if ( BcStringUtil.isEmpty(name) ){
    		return null;
    	}

    	int    		dataId   = -1;
    	String    	path 	 = null;
    	Short    	status 	 = null;
    	int    		rowLimit = -1;
    	
    	List<T> entityList = getList(dtsSession, MODE_name, dataId, path, name, status, rowLimit, isFuzzy);
    	
        return entityList;
    }  

    public <T> List<T> getListByDirectory(
    		DtsSession 	dtsSession 
    		, String 	directoryName
    		, boolean 	isFuzzy
    		) throws Exception {

    	// Returns null for an empty directory; otherwise returns every row whose path_ matches,
    	// exact or partial, in name_, path_ order.
    	if ( BcStringUtil.isEmpty(directoryName) ){
    		return null;
    	}

    	int    		dataId 		= -1;
    	String    	name 		= null;
    	Short    	status 		= null;
    	int    		rowLimit 	= -1;
    	
    	List<T> entityList = getList(dtsSession, MODE_name, dataId, directoryName, name, status, rowLimit, isFuzzy);
    	
        return entityList;
    }  
}
