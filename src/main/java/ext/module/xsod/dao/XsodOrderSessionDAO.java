/*
 * Reads order sessions from xsod_order_session, either by session ID or as the still-running
 * session for a table number. The mode passed to createSelectSql both adds filters and picks the
 * sort: MODE_sessionId sorts by id, while MODE_ｗorking keeps only rows with a start time and no
 * end time and sorts by table_number. geById and getWorkingByTableNumber fix the mode and go
 * through getList, which adds all columns, renders the SQL and maps the rows.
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
import ext.module.xsod.model.XsodOrderSession;

import java.util.List;

//************************************************************************
//注文セッションDAO
//************************************************************************
public class XsodOrderSessionDAO extends OrmAbstractDAO <XsodOrderSession>
{
//#########################################################
//■Shared
//#########################################################
//-----------------------------------------
// ▽SingletonHolder
//-----------------------------------------
private static final class SingletonHolder
{
    private static final XsodOrderSessionDAO instance = new XsodOrderSessionDAO ();
}
//-----------------------------------------
// △SingletonHolder
//-----------------------------------------


public static final int MODE_sessionId = 1;
/**
 * Unlike the other DAOs here, mode values in this class also change the WHERE clause, not only the
 * ordering.
 */
public static final int MODE_ｗorking = 2;

////////////////////////////////////////////////////////////////////////////////////

//#########################################################
//■Constructor
//#########################################################
private XsodOrderSessionDAO ()
{
    super (new XsodOrderSession [] {});
    
    // テーブル名
    setTableName ("xsod_order_session");
}

public static XsodOrderSessionDAO getInstance ()
{
    return SingletonHolder.instance;
}

//#########################################################
//■Custom
//#########################################################
public SqlSelectSql createSelectSql (SqlContext sqlContext, int mode
    , String alias, int sessionId, String tableNumber)
    throws Exception
{
    String aliasWk = SqlUtil.tableAliasToNotNull (alias);
    
    SqlSelectSql sql = new SqlSelectSql ();
    
    // WHERE 句
    // id
    if (0 < sessionId)
    {
        SqlWhereElement we = new SqlWhereElement ();
        we.setLogical_AND ();
        
        StringBuilder formula = new StringBuilder ();
        // The id filter applies only for a positive sessionId, in any mode; zero or less matches
        // every id.
        formula.append (aliasWk + "id" + " = " + sessionId);
        we.setFormula (formula.toString ());
        sql.addWhereElement (we);
    }
    // テーブル番号
    if (! BcStringUtil.isEmpty (tableNumber))
    {
        SqlWhereElement we = new SqlWhereElement ();
        we.setLogical_AND ();
        
        StringBuilder formula = new StringBuilder ();
        formula.append (aliasWk + "table_number ");
        // This applies in any mode when tableNumber is non-empty, so a MODE_sessionId call can
        // also be narrowed by table.
        formula.append (sqlContext.toCondition_string ("=", tableNumber));
        we.setFormula (formula.toString ());
        sql.addWhereElement (we);
    }
    // 稼働中 (開始済みかつ未終了)
    if (mode == MODE_ｗorking)
    {
        SqlWhereElement we = new SqlWhereElement ();
        we.setLogical_AND ();
        
        StringBuilder formula = new StringBuilder ();
        // The parentheses keep the two null tests together as one AND-joined element: started but
        // not ended.
        formula.append ("(" + aliasWk + "start_date_time" + " Is Not Null");
        formula.append (" AND " + aliasWk + "end_date_time" + " Is Null)");
        
        we.setFormula (formula.toString ());
        sql.addWhereElement (we);
    }
    
    // FROM 句
    sql.setFromClause (getTableName () + " AS " + alias);
    
    // ORDER BY 句
    if (mode == MODE_sessionId)
    {
        sql.getOrderByList ().add (aliasWk + "id");
    }
    else if (mode == MODE_ｗorking)
    {
        // A mode matching neither constant adds no working filter and no ORDER BY.
        sql.getOrderByList ().add (aliasWk + "table_number");
    }
    return sql;
}

public List <XsodOrderSession> getList (DtsSession dtsSession, int mode, int sessionId, String tableNumber)
    throws Exception
{
    SqlContext sqlContext = dtsSession.getSqlContext ();
    
    String alias = "ods";
    
    SqlSelectSql sql = createSelectSql (sqlContext, mode, alias, sessionId, tableNumber);
    
    // 全カラムの追加
    sql.getSelectColumnList ().addAll (this.getColumnNameList (alias));
    
    // Notice: 必ずselect句を生成してからsqlにする
    String sqlQuery = sqlContext.buildSelectSql (sql);
    List <XsodOrderSession> entityList = getEntityList (dtsSession, sqlQuery);
    
    return entityList;
}

public XsodOrderSession geById (DtsSession dtsSession, int sessionId)
    throws Exception
{
    // With a sessionId of 0 or less, the id filter is skipped, so this yields the first row in id
    // order of the whole table rather than nothing.
    List <XsodOrderSession> entityList = getList (dtsSession, MODE_sessionId, sessionId, null);
    XsodOrderSession entity = BcCollectionUtil.getFirst (entityList);
    return entity;
}

public XsodOrderSession getWorkingByTableNumber (DtsSession dtsSession, String tableNumber)
    throws Exception
{
    // -1 disables the id filter, so only the table number and the working condition select rows;
    // for example, table '5' matches a session there that has a start_date_time and no
    // end_date_time.
    List <XsodOrderSession> entityList = getList (dtsSession, MODE_ｗorking, -1, tableNumber);
    
    // At most one working session per table is expected; two or more are treated as an error
    // rather than picking one.
    if (2 <= entityList.size ())
    {
        String msg = "テーブル番号'" + tableNumber + "'の稼働中が2件以上存在！";
        throw new Exception (msg);
    }
    
    // This is reached with zero or one row, so the result is the single working session, or
    // whatever getFirst yields for an empty list.
    XsodOrderSession entity = BcCollectionUtil.getFirst (entityList);
    return entity;
}

////////////////////////////////////////////////////////////////////////////////////

}
