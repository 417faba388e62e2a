/*
 * Looks up category rows in xsod_category by code and by set ID. createSelectSql builds a complete
 * query description (WHERE filters, FROM, ORDER BY and the full column list), so getList only
 * renders it with the session's SqlContext and maps the rows. getByCode narrows that to one code
 * across every set and returns the first match. In the default mode, results are sorted by
 * parent_code, then priority.
 */
package ext.module.xsod.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsod.model.XsodCategory;

import java.util.List;

//************************************************************************
//カテゴリーDAO
//************************************************************************
public class XsodCategoryDAO extends OrmAbstractDAO <XsodCategory>
{
//#########################################################
//■Shared
//#########################################################
//-----------------------------------------
// ▽SingletonHolder
//-----------------------------------------
private static final class SingletonHolder
{
    private static final XsodCategoryDAO instance = new XsodCategoryDAO();
}
//-----------------------------------------
// △SingletonHolder
//-----------------------------------------
public static final int MODE_default  = 1;

////////////////////////////////////////////////////////////////////////////////////

//#########################################################
//■Constructor
//#########################################################
private XsodCategoryDAO ()
{
    super (new XsodCategory [] {});
    
    // テーブル名
    setTableName ("xsod_category");
}

public static XsodCategoryDAO getInstance ()
{
    return SingletonHolder.instance;
}

//#########################################################
//■Custom
//#########################################################
public SqlSelectSql createSelectSql (SqlContext sqlContext, int mode
    , String alias, String code, int setId)
    throws Exception
{
    String aliasWk = SqlUtil.tableAliasToNotNull (alias);
    
    SqlSelectSql sql = new SqlSelectSql ();
    
    // WHERE 句
    // コード
    if (! BcStringUtil.isEmpty (code))
    {
        // Each filter is its own AND-joined element, so code and set_id combine when both are
        // given.
        SqlWhereElement we = new SqlWhereElement ();
        we.setLogical_AND ();
        
        StringBuilder formula = new StringBuilder ();
        formula.append (aliasWk + "code");
        // The code goes through toCondition_string rather than plain concatenation, letting the
        // SqlContext render the string comparison.
        formula.append (sqlContext.toCondition_string ("=", code));
        we.setFormula (formula.toString ());
        sql.addWhereElement (we);
    }
    // セットID(外部キー)
    if (0 < setId)
    {
        SqlWhereElement we = new SqlWhereElement ();
        we.setLogical_AND ();
        
        StringBuilder formula = new StringBuilder ();
        // setId is an int, so it is written straight into the formula as digits; for example,
        // setId 3 gives set_id = 3 behind the alias prefix, while zero or a negative value skips
        // this filter.
        formula.append (aliasWk + "set_id" + " = " + setId);
        we.setFormula (formula.toString ());
        sql.addWhereElement (we);
    }
    
    // FROM 句
    sql.setFromClause (getTableName () + " AS " + alias);
    
    // ORDER BY 句
    if (mode == MODE_default)
    {
        // Rows sort first by parent_code, and rows that share one are ordered by priority; any
        // other mode adds no ORDER BY.
        sql.getOrderByList ().add (aliasWk + "parent_code");
        sql.getOrderByList ().add (aliasWk + "priority");
    }
    
    // 全カラムの追加
    sql.getSelectColumnList ().addAll (this.getColumnNameList (alias));
    
    // Unlike XsodCallingDAO's builder, this one already adds every column, so getList renders the
    // result directly.
    return sql;
}

public List <XsodCategory> getList (DtsSession dtsSession
    , int setId
    , String code)
    throws Exception
{
    SqlContext sqlContext = dtsSession.getSqlContext ();
    
    String alias = "mdctg";
    
    // With an empty code and a setId of zero or less, no WHERE element is added and every category
    // row comes back.
    SqlSelectSql sql = createSelectSql (sqlContext, MODE_default, alias
        , code
        , setId);
    
    // Notice: 必ずselect句を生成してからsqlにする
    String sqlQuery = sqlContext.buildSelectSql (sql);
    List <XsodCategory> entityList = getEntityList (dtsSession, sqlQuery);
    
    return entityList;
}

public XsodCategory getByCode (DtsSession dtsSession, String code)
    throws Exception
{
    // code
    if (BcStringUtil.isEmpty (code))
    {
        // An empty code returns null at once instead of querying, since getList would otherwise
        // drop the code filter and read the whole table.
        return null;
    }
    
    // set_id
    int setId = -1;
    
    // A setId of -1 fails the 0 < setId test, so the lookup spans all sets and only the code
    // filters.
    List <XsodCategory> entityList = getList (dtsSession, setId, code);
    // If the same code exists in several sets, the first row in parent_code, priority order wins.
    XsodCategory entity = BcCollectionUtil.getFirst (entityList);
    return entity;
}

////////////////////////////////////////////////////////////////////////////////////

}
