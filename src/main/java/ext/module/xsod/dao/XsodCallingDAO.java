/*
 * Reads every row of the xsod_calling table as XsodCalling entities through a shared, lazily
 * created DAO. getList asks the session for its SqlContext, has createSelectSql build the FROM and
 * ORDER BY parts, adds all mapped columns under the same alias, then renders the SQL and lets the
 * inherited getEntityList run it. No WHERE clause is ever added, so the result is the whole table
 * sorted by id.
 */
package ext.module.xsod.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.module.xsod.model.XsodCalling;

import java.util.List;

//************************************************************************
//呼び出しDAO
//************************************************************************
public class XsodCallingDAO extends OrmAbstractDAO <XsodCalling>
{
//#########################################################
//■Shared
//#########################################################
//-----------------------------------------
// ▽SingletonHolder
//-----------------------------------------
private static final class SingletonHolder
{
    private static final XsodCallingDAO instance = new XsodCallingDAO ();
}
//-----------------------------------------
// △SingletonHolder
//-----------------------------------------
public static final int MODE_default  = 1;

////////////////////////////////////////////////////////////////////////////////////

//#########################################################
//■Constructor
//#########################################################
private XsodCallingDAO ()
{
    super (new XsodCalling [] {});
    
    // テーブル名
    setTableName ("xsod_calling");
}

public static XsodCallingDAO getInstance ()
{
    return SingletonHolder.instance;
}

//#########################################################
//■Custom
//#########################################################
public SqlSelectSql createSelectSql (SqlContext sqlContext, int mode, String alias)
    throws Exception
{
    // aliasWk is the column prefix SqlUtil derives from the alias; the FROM clause below uses the
    // raw alias instead.
    String aliasWk = SqlUtil.tableAliasToNotNull (alias);
    
    SqlSelectSql sql = new SqlSelectSql ();
    
    // ORDER BY 句
    if (mode == MODE_default)
    {
        // Only MODE_default sorts; any other mode value leaves the query unordered.
        sql.getOrderByList ().add (aliasWk + "id");
    }
    
    // FROM 句
    sql.setFromClause (getTableName () + " AS " + alias);
    
    return sql;
}

public List <XsodCalling> getList (DtsSession dtsSession)
    throws Exception
{
    SqlContext sqlContext = dtsSession.getSqlContext ();
    
    // This alias must match the one given to getColumnNameList below, or the selected columns
    // would not line up with the FROM clause.
    String alias = "call";
    SqlSelectSql sql = createSelectSql (sqlContext, MODE_default, alias);
    sql.getSelectColumnList ().addAll (this.getColumnNameList (alias));
    
    // Notice: 必ずselect句を生成してからsqlにする
    String sqlQuery = sqlContext.buildSelectSql (sql);
    List <XsodCalling> entityList = getEntityList (dtsSession, sqlQuery);
    
    return entityList;
}

////////////////////////////////////////////////////////////////////////////////////

}
