/*
 * Queries order rows in xsod_order, optionally narrowed to one session and to a set of status
 * codes, sorted by order_date_time. getList passes its filters to createSelectSql, which returns
 * the WHERE, FROM and ORDER BY parts. getList then adds every mapped column, renders the SQL with
 * the session's SqlContext and maps the rows to XsodOrder entities.
 */
package ext.module.xsod.dao;

import ext.base.core.BcNumberUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsod.model.XsodOrder;

import java.util.List;

//************************************************************************
//注文DAO
//************************************************************************
public class XsodOrderDAO extends OrmAbstractDAO <XsodOrder>
{
//#########################################################
//■Shared
//#########################################################
//-----------------------------------------
// ▽SingletonHolder
//-----------------------------------------
private static final class SingletonHolder
{
    private static final XsodOrderDAO instance = new XsodOrderDAO ();
}
//-----------------------------------------
// △SingletonHolder
//-----------------------------------------


public static final int MODE_default  = 1;

////////////////////////////////////////////////////////////////////////////////////

//#########################################################
//■Constructor
//#########################################################
private XsodOrderDAO ()
{
    super (new XsodOrder [] {});
    
    // テーブル名
    setTableName ("xsod_order");
}

public static XsodOrderDAO getInstance ()
{
    return SingletonHolder.instance;
}

//#########################################################
//■Custom
//#########################################################
public SqlSelectSql createSelectSql (SqlContext sqlContext, int mode
    , String alias, int sessionId, short [] statuses)
    throws Exception
{
    String aliasWk = SqlUtil.tableAliasToNotNull (alias);
    
    SqlSelectSql sql = new SqlSelectSql ();
    
    // WHERE 句
    // セッションID
    if (0 < sessionId)
    {
        SqlWhereElement we = new SqlWhereElement ();
        we.setLogical_AND ();
        
        StringBuilder formula = new StringBuilder ();
        // A sessionId of zero or less adds no filter; otherwise the int is written as digits, so
        // 12 gives session_id = 12 under the alias.
        formula.append (aliasWk + "session_id" + " = " + sessionId);
        we.setFormula (formula.toString ());
        sql.addWhereElement (we);
    }
    // ステータス
    if (! BcNumberUtil.isEmpty (statuses))
    {
        // The SqlContext renders the statuses as the comma-separated list placed inside the IN
        // parentheses, so a row passes when its status equals any listed value.
        String condition = sqlContext.numberToCommaEnumeration (statuses).toString ();
        
        SqlWhereElement we = new SqlWhereElement ();
        we.setLogical_AND ();
        
        StringBuilder formula = new StringBuilder ();
        // Both filters are AND-joined, so a row must match the session and one of the statuses.
        formula.append (aliasWk + "status" + " IN (" + condition + ")");
        we.setFormula (formula.toString ());
        sql.addWhereElement (we);
    }
    
    // FROM 句
    sql.setFromClause (getTableName () + " AS " + alias);
    
    // ORDER BY 句
    if (mode == MODE_default)
    {
        sql.getOrderByList ().add (aliasWk + "order_date_time");
    }
    
    return sql;
}

/**
 * statuses is varargs, so a call with none passes a zero-length array; it is null only if the
 * caller passes null explicitly.
 */
public List <XsodOrder> getList (DtsSession dtsSession, int sessionId, short ...statuses)
    throws Exception
{
    SqlContext sqlContext = dtsSession.getSqlContext ();
    
    String alias = "od";
    
    // For example, sessionId 5 with status 2 reads every order of session 5 whose status is 2,
    // sorted by order_date_time.
    SqlSelectSql sql = createSelectSql (sqlContext, MODE_default, alias, sessionId, statuses);
    
    // 全カラムの追加
    sql.getSelectColumnList ().addAll (this.getColumnNameList (alias));
    
    // Notice: 必ずselect句を生成してからsqlにする
    String sqlQuery = sqlContext.buildSelectSql (sql);
    List <XsodOrder> entityList = getEntityList (dtsSession, sqlQuery);
    
    return entityList;
}

////////////////////////////////////////////////////////////////////////////////////

}
