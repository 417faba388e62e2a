/*
 * Reads and deletes merchandise master rows in xsod_merchandise, keyed by the code column.
 * createSelectSql builds an optional code filter, the FROM clause and a sort on code; getList then
 * adds all columns, renders the SQL, logs it at debug level and maps the rows. getByCode and
 * deleteByCode both turn an empty code into a no-op result before touching the database.
 */
package ext.module.xsod.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsod.model.XsodMerchandise;

import java.util.List;

//************************************************************************
//商品マスターDAO
//************************************************************************
public class XsodMerchandiseDAO extends OrmAbstractDAO <XsodMerchandise>
{
//#########################################################
//■Shared
//#########################################################
//-----------------------------------------
// ▽SingletonHolder
//-----------------------------------------
private static final class SingletonHolder
{
    private static final XsodMerchandiseDAO instance = new XsodMerchandiseDAO ();
}
//-----------------------------------------
// △SingletonHolder
//-----------------------------------------

public static final int MODE_default  = 1;

////////////////////////////////////////////////////////////////////////////////////

//#########################################################
//■Constructor
//#########################################################
private XsodMerchandiseDAO ()
{
    super (new XsodMerchandise [] {});
    
    // テーブル名
    setTableName ("xsod_merchandise");
}

public static XsodMerchandiseDAO getInstance ()
{
    return SingletonHolder.instance;
}

//#########################################################
//■Custom
//#########################################################
public SqlSelectSql createSelectSql (SqlContext sqlContext, int mode
    , String alias, String merchandiseCode)
    throws Exception
{
    String aliasWk = SqlUtil.tableAliasToNotNull (alias);
    
    SqlSelectSql sql = new SqlSelectSql ();
    
    // WHERE 句
    // コード
    if (! BcStringUtil.isEmpty (merchandiseCode))
    {
        SqlWhereElement we = new SqlWhereElement ();
        we.setLogical_AND ();
        
        StringBuilder formula = new StringBuilder ();
        formula.append (aliasWk + "code");
        formula.append (sqlContext.toCondition_string ("=", merchandiseCode));
        we.setFormula (formula.toString ());
        sql.addWhereElement (we);
    }
    
    // FROM 句
    sql.setFromClause (getTableName () + " AS " + alias);
    
    // ORDER BY 句
    if (mode == MODE_default)
    {
        // Any mode other than MODE_default leaves the result unordered.
        sql.getOrderByList ().add (aliasWk + "code");
    }
    
    // The column list is left empty here; getList fills it before building the SQL string.
    return sql;
}

public List <XsodMerchandise> getList (DtsSession dtsSession
    , String merchandiseCode)
    throws Exception
{
    SqlContext sqlContext = dtsSession.getSqlContext ();
    
    String alias = "mchd";
    
    SqlSelectSql sql = createSelectSql (sqlContext, MODE_default, alias
        , merchandiseCode);
    
    // 全カラムの追加
    sql.getSelectColumnList ().addAll (this.getColumnNameList (alias));
    
    // Notice: 必ずselect句を生成してからsqlにする
    String sqlQuery = sqlContext.buildSelectSql (sql);
    // The full SQL text, including the code literal, is logged whenever debug logging is on.
    BcLogUtil.debug ("query=" + sqlQuery);
    
    List <XsodMerchandise> entityList = getEntityList (dtsSession, sqlQuery);
    
    return entityList;
}

public XsodMerchandise getByCode (DtsSession dtsSession, String merchandiseCode)
    throws Exception
{
    // コード
    if (BcStringUtil.isEmpty (merchandiseCode))
    {
        // Without this guard, an empty code would drop the WHERE filter, and the first row of the
        // whole table would be returned.
        return null;
    }
    
    List <XsodMerchandise> entityList = getList (dtsSession, merchandiseCode);
    // Rows are filtered to one code and sorted by code, so this is the row for that code, if any.
    XsodMerchandise entity = BcCollectionUtil.getFirst (entityList);
    return entity;
}

public int deleteByCode (DtsSession dtsSession, String merchandiseCode)
    throws Exception
{
    // コード
    if (BcStringUtil.isEmpty (merchandiseCode))
    {
        // Zero means nothing was deleted; returning it for an empty code keeps a blank key from
        // reaching the delete.
        return 0;
    }
    
    XsodMerchandise mod = new XsodMerchandise ();
    // Only code is filled in on this entity, which is handed with the table name to the
    // persistence proxy's deleteEntity.
    mod.code = merchandiseCode;
    
    int cnt = getPersistenceProxy ().deleteEntity (dtsSession, getTableName (), mod);
    // cnt is the count deleteEntity reports, passed through unchanged as this method's result.
    return cnt;
}

////////////////////////////////////////////////////////////////////////////////////

}
