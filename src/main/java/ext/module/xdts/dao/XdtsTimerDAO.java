/*
 * Reads timer rows through one shared DAO instance, querying the table's view aliased with the
 * table name. Every lookup goes through the three-argument list query. Its optional id and name
 * filters are ANDed into one select ordered by name. The single-row helpers take the first row of
 * that list, or null when it is empty. The session supplies the SQL context used to render the
 * statement and is passed on to the inherited entity loader.
 */
package ext.module.xdts.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xdts.model.XdtsTimer;

import java.util.List;

public class XdtsTimerDAO
    extends OrmAbstractDAO<XdtsTimer>
{

  /**
   * The holder class defers construction until getInstance is first called, and class
   * initialization creates exactly one instance.
   */
  private static final class SingletonHolder
  {
    private static final XdtsTimerDAO instance = new XdtsTimerDAO();
  }
  private XdtsTimerDAO()
  {
    super( new XdtsTimer[0] );
    setTableName( "xdts_timer" );
    // The view name is derived from the table name set on the previous line, so the order matters;
    // here it becomes xdts_timer__v1.
    setViewName( this.tableName + "__v1" );
  }

  public static XdtsTimerDAO getInstance()
  {
    return SingletonHolder.instance;
  }

  public List<XdtsTimer> getTimerList( DtsSession dtsSession, Integer timerId, String timerName ) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    SqlSelectSql selectSql = new SqlSelectSql();
    
    selectSql.getSelectColumnList().addAll( this.getColumnNameList(null) );
    // The view is aliased with the plain table name, e.g. "xdts_timer__v1 AS xdts_timer", so
    // columns named for the table resolve against the view.
    selectSql.setFromClause( this.viewName + " AS " + this.tableName );

    // A null id adds no filter, so calling with both arguments null returns every timer.
    if(timerId!=null) {
      SqlWhereElement whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();

      whereElement.setFormula( "id = " + timerId );
      selectSql.addWhereElement( whereElement );
    }

    
    // A null or empty name adds no filter; otherwise the condition parser builds the name clause
    // from the given text.
    if(!BcStringUtil.isEmpty( timerName )) {
      SqlConditionParser parser = SqlConditionParser.getInstance();
      
      SqlWhereElement whereElement = parser.parseCondition1( sqlContext, "name", timerName, null, false );

      selectSql.addWhereElement( whereElement );
      
    }
    
    // Ordering by name fixes which row getTimerFirst returns when several rows match.
    selectSql.getOrderByList().add( "name" );
    String s = sqlContext.buildSelectSql( selectSql );
    List<XdtsTimer> dataList = this.getEntityList( dtsSession, s );
    return dataList;
  }

  public List<XdtsTimer> getTimerList( DtsSession dtsSession ) throws Exception
  {
    return getTimerList( dtsSession, null, null );
  }

  public XdtsTimer getTimerFirst( DtsSession dtsSession, Integer timerId, String timerName ) throws Exception
  {
    XdtsTimer timer = null;
    List<XdtsTimer> list = getTimerList( dtsSession, timerId, timerName );
    // No match yields null rather than an exception.
    if(list.size() > 0)
    {
      timer = list.get( 0 );
    }
    return timer;
  }

  public XdtsTimer getTimer( DtsSession dtsSession, int id ) throws Exception
  {
    // The int id is boxed so it becomes a filter; with the name null, only the id clause applies.
    return getTimerFirst( dtsSession, id, null );
  }

  public XdtsTimer getTimerByName( DtsSession dtsSession, String timerName ) throws Exception
  {
    // Returns the first timer by name order among those the parsed name condition matches, or
    // null.
    return getTimerFirst( dtsSession, null, timerName );
  }

}
