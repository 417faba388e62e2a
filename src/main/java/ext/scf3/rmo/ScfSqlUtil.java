/*
 * Static helpers that run SQL for a remote request, wrap the result set or a background task in a
 * handle registered with the server container's handle manager, and write the handle id and table
 * metadata into the request's response. The generalList overloads narrow down to one that executes
 * a query, builds the column list and calls setRespons, which registers the handle and fills the
 * response. The generalListNew overloads instead start a task on an executor and return only the
 * handle id. The setResponsForResolver overloads follow the same path as generalList but also
 * attach a resolver to the handle resource.
 */
package ext.scf3.rmo;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.scf.common.ScfHandle;
import ext.scf.common.ScfHandleImpl;
import ext.scf.server.ScfServerContainer;
import ext.scf2.server.ScfTableHandleResource;
import ext.scf3.server.ScfMmdServerUtil;
import ext.scf3.server.ScfSqlHandleResolver;
import ext.scf3.server.ScfSqlHandleResource;
import ext.scf3.server.ScfSqlTask;
import ext.scf3.server.ScfTableModelTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScfSqlUtil
{

  /**
   * Private constructor; the class is used only through its static methods.
   */
  private ScfSqlUtil()
  {
  }

  /**
   * Statement 객체를 반환 한다.
   * @param dtsSession DtsSession
   * @return SqlStatement
   * @throws Exception
   */
  public static SqlStatement createStatement(DtsSession dtsSession) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();

    SqlStatement stmt = null;
    if (sqlContext.isScrollSupport()) {
      stmt = sqlContext.createStatementForScroll(dtsSession.getConnection());
    }
    else {
      stmt = sqlContext.createStatementForForward(dtsSession.getConnection());
    }
    return stmt;
  }

  /**
   * Key 0 holds Boolean true as the success flag. The handle id under "hId" is how the caller
   * refers back to this result later.
   */
  public static void setRespons(RmiRespons rmiRes, ScfHandle handle,
                                List<BcTableColumn> tableColumnList,
                                BcTableContext tableContext) throws Exception
  {
    rmiRes.putData(new Integer(0), new Boolean(true));
    rmiRes.putData("hId", handle.getHandleId());
    rmiRes.putData("tableColumnList", tableColumnList);
    rmiRes.putData("tb_ctx", tableContext);
  }

  /**
   * @param sqlContext SqlContext
   * @param rmiRes RmiRespons
   * @param handle ScfHandle
   * @param tableColumnList List
   * @param tableContext BcTableContext
   * @param rs SqlResultSet
   * @throws Exception
   */
  public static void setRespons(SqlContext sqlContext, RmiRespons rmiRes, ScfHandle handle,
                                List<BcTableColumn> tableColumnList,
                                BcTableContext tableContext,
                                SqlResultSet rs) throws Exception
  {

    // Fills the common keys first; the row count and elapsed time are added on top.
    setRespons(rmiRes, handle, tableColumnList, tableContext);
    // Rows are counted only when scrolling is supported, so a forward-only result has no "tb_rs"
    // key at all.
    if (sqlContext.isScrollSupport()) {
      // For example, with 25 rows, last() puts the cursor on row 25, getRow() returns 25, and that
      // value goes under "tb_rs".
      rs.last();
      int rowCownt = rs.getRow();
      rmiRes.putData("tb_rs", rowCownt);
      // Puts the cursor back before the first row, so whoever reads the result set through the
      // handle starts from row 1 again.
      rs.beforeFirst();
    }
    // Elapsed time is the result set's end time minus its start time, stored on the context object
    // that was put in the response above.
    tableContext.elapsedTime = rs.getEndTime() - rs.getStartTime();
  }

  /**
   * A variant that stores an arbitrary result under "tableColumnList" and sends no table context.
   */
  public static void setRespons(RmiRespons rmiRes, ScfHandle handle,
                                Object result) throws Exception
  {
    rmiRes.putData(new Integer(0), new Boolean(true));
    rmiRes.putData("hId", handle.getHandleId());
    rmiRes.putData("tableColumnList", result);
  }

  /**
   * The session, result set and column list go into a new SQL handle resource. The handle is owned
   * by the request's agent and is registered with the handle manager before the response is
   * filled, so the handle id is already known to the manager.
   */
  public static void setRespons(DtsSession dtsSession, SqlResultSet rs,
                                List<BcTableColumn> tableColumnList,
                                BcTableContext tableContext,
                                RmiRmoArgument rmoArg) throws Exception
  {
    ScfSqlHandleResource sqlHandleResource = new ScfSqlHandleResource();
    sqlHandleResource.setDBResource(dtsSession, rs, tableColumnList);

    ScfHandleImpl handle = new ScfHandleImpl();
    handle.setOwner(rmoArg.getAgent());
    handle.addHandleResource(sqlHandleResource);
    ScfServerContainer.getInstance().getHandleManager().addHandle(handle);
    setRespons(dtsSession.getSqlContext(), rmoArg.getRespons(), handle,
               tableColumnList, tableContext, rs);
  }

  public static void setRespons(DtsSession dtsSession, SqlResultSet rs,
                                List<BcTableColumn> tableColumnList,
                                RmiRmoArgument rmoArg) throws Exception
  {
    setRespons(dtsSession, rs, tableColumnList, new BcTableContext(), rmoArg);
  }

  /**
   * Used for in-memory table models: the row count comes straight from the model, so no cursor
   * movement is needed.
   */
  public static void setRespons(RmiRespons rmiRes, ScfHandle handle,
                                List<BcTableColumn> tableColumnList,
                                BcTableModel tableModel,
                                BcTableContext tableContext) throws Exception
  {
    rmiRes.putData(new Integer(0), new Boolean(true));
    rmiRes.putData("hId", handle.getHandleId());
    rmiRes.putData("tableColumnList", tableColumnList);
    rmiRes.putData("tb_rs", tableModel.getRowCount());
    rmiRes.putData("tb_ctx", tableContext);
  }

  /**
   * Copies the request, session, locale and word manager into the task and opens a statement on
   * that session for the task to run with. The session must already be usable because a statement
   * is created here.
   */
  public static void setSqlTaskField(ScfSqlTask sqlTask, RmiRmoArgument rmoArg,
                                      DtsSession dtsSession,
                                      DtsWordManager wordManager) throws
      Exception
  {
    sqlTask.rmoArg = rmoArg;

    sqlTask.dtsSession = dtsSession;
    sqlTask.locale = dtsSession.getLocale();
    sqlTask.wordManager = wordManager;
    sqlTask.stmt = createStatement(dtsSession);
  }

  /**
   * Opens a new session from the request and takes the word manager from that session's factory.
   */
  public static void setSqlTaskField(ScfSqlTask sqlTask, RmiRmoArgument rmoArg) throws
      Exception
  {
    DtsSession dtsSession = rmoArg.createDtsSession();
    DtsWordManager wordManager = dtsSession.getSessionFactory().wordManager;
    setSqlTaskField(sqlTask, rmoArg, dtsSession, wordManager);
  }

  public static ScfSqlTask createSqlTask(RmiRmoArgument rmoArg,
                                         DtsSession dtsSession) throws Exception
  {
    ScfSqlTask sqlTask = new ScfSqlTask();
    DtsSessionFactory dtsSessionFactory = dtsSession.getSessionFactory();
    DtsWordManager wordManager = dtsSessionFactory.wordManager;
    setSqlTaskField(sqlTask, rmoArg, dtsSession, wordManager);
    return sqlTask;
  }

  /**
   * Creates a fresh session from the request for the task.
   */
  public static ScfSqlTask createSqlTask(RmiRmoArgument rmoArg) throws Exception
  {
    return createSqlTask(rmoArg, rmoArg.createDtsSession());
  }

  public static void setTableModelTaskField(ScfTableModelTask
                                            tableModelTask,
                                            RmiRmoArgument rmoArg) throws
      Exception
  {
    tableModelTask.rmoArg = rmoArg;
  }

  /**
   * The handle is registered and given to the task before the task is submitted, so the task can
   * see its own handle while it runs. The resource that points back to the task is attached after
   * submission. The response carries only the handle id, not the results.
   */
  public static void generalListNew(ScfSqlTask sqlTask, Object owner) throws Exception
  {
    ScfHandleImpl handle = new ScfHandleImpl();
    handle.setOwner(owner);

    ScfServerContainer.getInstance().getHandleManager().addHandle(handle);
    sqlTask.handle = handle;

    // Each call builds its own cached thread pool and submits the single task to it.
    ExecutorService executorService = Executors.newCachedThreadPool(); //spawn new thread to run the task
    executorService.submit(sqlTask);

    ScfSqlHandleResource sqlHandleResource = new ScfSqlHandleResource();
    sqlHandleResource.sqlTask = sqlTask;
    // Sets the same owner as above once more before the resource is attached.
    handle.setOwner(owner);
    handle.addHandleResource(sqlHandleResource);

    RmiRespons rmiRes = sqlTask.rmoArg.getRespons();
    rmiRes.putData("hId", handle.getHandleId());
  }

  /**
   * Same sequence as the SQL-task variant, but the task is stored in a table handle resource's
   * tmpObject field.
   */
  public static void generalListNew(ScfTableModelTask tableModelTask, Object owner) throws Exception
  {
    ScfHandleImpl handle = new ScfHandleImpl();
    handle.setOwner(owner);

    ScfServerContainer.getInstance().getHandleManager().addHandle(handle);
    tableModelTask.handle = handle;

    ExecutorService executorService = Executors.newCachedThreadPool(); //spawn new thread to run the task
    executorService.submit(tableModelTask);

    ScfTableHandleResource tableHandleResource = new ScfTableHandleResource();
    tableHandleResource.tmpObject = tableModelTask;
    handle.setOwner(owner);
    handle.addHandleResource(tableHandleResource);

    RmiRespons rmiRes = tableModelTask.rmoArg.getRespons();
    rmiRes.putData("hId", handle.getHandleId());
  }

  /**
   * Executes the query, builds the column list from the result metadata, column names, field map
   * and word manager for the locale, and registers everything under a new handle. The statement is
   * closed only when something fails. On success it stays open together with the result set now
   * held by the handle resource.
   */
  public static void generalList(RmiRmoArgument rmoArg, DtsSession dtsSession,
                                 String query,
                                 List<String> tableColumnNameList,
                                 Map<String, MmdField> mmdFieldMap,
                                 DtsWordManager wordManager, Locale locale,
                                 BcTableContext tableContext) throws Exception
  {
    SqlStatement stmt = createStatement(dtsSession);
    try {
      SqlResultSet rs = stmt.executeQuery(query);
      List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(rs.getMetaData(),
          tableColumnNameList, mmdFieldMap, wordManager, locale);
      setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
    }
    catch (Exception ex) {
      stmt.close();
      // Rethrows the original exception after closing, so the caller sees the real failure.
      throw ex;
    }
  }

  /**
   * Takes the field map and word manager from the session's factory and the locale from the
   * session.
   */
  public static void generalList(RmiRmoArgument rmoArg, DtsSession dtsSession,
                                 String sql,
                                 List<String> tableColumnNameList,
                                 BcTableContext tableContext) throws Exception
  {
    Map<String, MmdField> mmdFieldMap = dtsSession.getSessionFactory().
        mmdFieldMap;
    DtsWordManager wordManager = dtsSession.getSessionFactory().wordManager;
    generalList(rmoArg, dtsSession, sql, tableColumnNameList, mmdFieldMap,
                wordManager, dtsSession.getLocale(), tableContext);
  }

  /**
   * Passes null as the column name list; columns are then built from the query result alone.
   */
  public static void generalList(RmiRmoArgument rmoArg, DtsSession dtsSession,
                                 String sql,
                                 BcTableContext tableContext) throws Exception
  {
    generalList(rmoArg, dtsSession, sql, null, tableContext);
  }

  /**
   * Builds the SQL text with the session's SQL context and uses the select's own column list as
   * the column names.
   */
  public static void generalList(RmiRmoArgument rmoArg, DtsSession dtsSession,
                                 SqlSelectSql selectSql,
                                 BcTableContext tableContext) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    String query = sqlContext.buildSelectSql(selectSql);

    generalList(rmoArg, dtsSession, query, selectSql.getSelectColumnList(),
                tableContext);
  }

  /**
   * Builds a table context whose title is the select's FROM clause and whose table name is its
   * main table, with the given conditions attached.
   */
  public static void generalList(RmiRmoArgument rmoArg, DtsSession dtsSession,
                                 SqlSelectSql selectSql,
                                 List conditionList) throws Exception
  {
    BcTableContext tableContext = new BcTableContext();
    tableContext.title = selectSql.getFromClause();
    tableContext.tableName = selectSql.getMainTableName();
    tableContext.setConditionList(conditionList);
    generalList(rmoArg, dtsSession, selectSql, tableContext);
  }

  public static void generalList(RmiRmoArgument rmoArg, DtsSession dtsSession,
                                 SqlSelectSql selectSql) throws Exception
  {
    // Uses an empty condition list.
    generalList(rmoArg, dtsSession, selectSql, new ArrayList());
  }

  /**
   * Opens a new session from the request and runs the raw query on it with no column name list.
   */
  public static void generalList(RmiRmoArgument rmoArg, String query,
                                 BcTableContext tableContext) throws Exception
  {
    DtsSession dtsSession = rmoArg.createDtsSession();
    dtsSession.getSqlContext();
    generalList(rmoArg, dtsSession, query, null, tableContext);
  }

  public static void generalList(RmiRmoArgument rmoArg,
                                 SqlSelectSql selectSql) throws Exception
  {
    DtsSession dtsSession = rmoArg.createDtsSession();
    generalList(rmoArg, dtsSession, selectSql);
  }

  /**
   * Same registration as the result-set setRespons, but the resource also carries the resolver and
   * the response gets an empty table context.
   */
  public static void setResponsForResolver(RmiRmoArgument rmoArg,
                                           DtsSession dtsSession,
                                           SqlResultSet rs,
                                           List<BcTableColumn> tableColumnList,
                                           ScfSqlHandleResolver sqlHandleResolver) throws
      Exception
  {
    ScfSqlHandleResource sqlHandleResource = new ScfSqlHandleResource();
    sqlHandleResource.setDBResource(dtsSession, rs, tableColumnList);
    sqlHandleResource.sqlHandleResolver = sqlHandleResolver;
    ScfHandleImpl handle = new ScfHandleImpl();
    handle.setOwner(rmoArg.getAgent());
    handle.addHandleResource(sqlHandleResource);
    ScfServerContainer.getInstance().getHandleManager().addHandle(handle);
    setRespons(dtsSession.getSqlContext(), rmoArg.getRespons(), handle,
               tableColumnList, new BcTableContext(), rs);
  }

  public static void setResponsForResolver(RmiRmoArgument rmoArg,
                                           DtsSession dtsSession,
                                           SqlResultSet rs,
                                           List<BcTableColumn> tableColumnList,
                                           ScfSqlHandleResolver sqlHandleResolver, Object owner) throws
      Exception
  {
    // Delegates without passing the owner on; the handle owner is still the request's agent.
    setResponsForResolver(rmoArg, dtsSession, rs, tableColumnList,
                          sqlHandleResolver);
  }

  public static void setResponsForResolver(RmiRmoArgument rmoArg, SqlResultSet rs,
                                           List<BcTableColumn> tableColumnList,
                                           ScfSqlHandleResolver sqlHandleResolver, Object owner) throws
      Exception
  {
    // Opens a session for the given owner through the request's session factory.
    DtsSession dtsSession = rmoArg.getSessionFactory().createSession(owner);
    setResponsForResolver(rmoArg, dtsSession, rs,
                          tableColumnList, sqlHandleResolver);
  }

  /**
   * Executes the query text, builds columns from the session, metadata and names, and registers
   * the result with the resolver. As in generalList, the statement is closed only on failure and
   * is otherwise left open with its result set.
   */
  public static void setResponsForResolver(RmiRmoArgument rmoArg, DtsSession dtsSession,
                                           CharSequence query, List<String> columnNameList,
                                           ScfSqlHandleResolver sqlHandleResolver, Object owner) throws
      Exception
  {
    dtsSession.getSqlContext();

    SqlStatement stmt = createStatement(dtsSession);
    try {
      SqlResultSet rs = stmt.executeQuery(query.toString());
      List<BcTableColumn> tableColumnList = ScfMmdServerUtil.
          createTableColumnList(dtsSession, rs.getMetaData(), columnNameList);
      setResponsForResolver(rmoArg, dtsSession, rs,
                            tableColumnList, sqlHandleResolver, owner);
    }
    catch (Exception ex) {
      stmt.close();
      throw ex;
    }
  }

  public static void setResponsForResolver(RmiRmoArgument rmoArg,
                                           SqlSelectSql selectSql,
                                           ScfSqlHandleResolver sqlHandleResolver, Object owner) throws
      Exception
  {
    // The SQL text is built with the context of a newly created session for the owner. The query
    // itself runs on the session returned by rmoArg.getDtsSession(owner).
    DtsSession dtsSession = rmoArg.getSessionFactory().createSession(owner);
    SqlContext sqlContext = dtsSession.getSqlContext();
    String query = sqlContext.buildSelectSql(selectSql);
    setResponsForResolver(rmoArg, rmoArg.getDtsSession(owner), query,
                          selectSql.getSelectColumnList(), sqlHandleResolver,
                          owner);
  }
}
