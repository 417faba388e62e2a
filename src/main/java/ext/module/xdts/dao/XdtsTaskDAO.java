/*
 * Reads task rows from the xdts_task view, filtering by any combination of task, timer and profile
 * id. getTaskList is the single query builder; getTaskListByTimerId and getTask each fix one of
 * its filters and pass null for the rest. One shared instance is created lazily by the holder
 * class.
 */
package ext.module.xdts.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xdts.model.XdtsTask;

import java.util.List;

public class XdtsTaskDAO extends OrmAbstractDAO<XdtsTask> {
  // 単一オブジェクト作成用
  private static final class SingletonHolder {
    private static final XdtsTaskDAO instance = new XdtsTaskDAO();
  }

  private XdtsTaskDAO() {
    super(new XdtsTask[0]);
    setTableName("xdts_task");
    // The view name is the table name plus "__v1", giving xdts_task__v1.
    setViewName(tableName + "__v1");
  }

  /**
   * インスタンスの取得
   * @return DAOインスタンス
   */
  public static XdtsTaskDAO getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * タスクの取得
   * @param dtsSession セッション
   * @param taskId タスクID
   * @param timerId タイマーID
   * @param profileId プロファイルID
   * @return タスクリスト
   * @throws Exception 取得失敗
   */
  public List<XdtsTask> getTaskList(DtsSession dtsSession, Integer taskId, Integer timerId, Integer profileId) throws Exception {
    SqlContext sqlContext = dtsSession.getSqlContext();
    SqlSelectSql selectSql = new SqlSelectSql();
    selectSql.getSelectColumnList().addAll(getColumnNameList(null));
    // The view is aliased with the table name, e.g. "xdts_task__v1 AS xdts_task", so the query
    // reads from the view.
    selectSql.setFromClause(viewName + " AS " + tableName);
    // Where句
    SqlWhereElement whereElement;
    // Each null id leaves its condition out; all three null returns every task.
    if (taskId != null) {
      whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();
      whereElement.setFormula("id = " + taskId);
      selectSql.addWhereElement(whereElement);
    }
    if (timerId != null) {
      whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();
      whereElement.setFormula("timer_id = " + timerId);
      selectSql.addWhereElement(whereElement);
    }
    if (profileId != null) {
      whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();
      whereElement.setFormula("profile_id = " + profileId);
      selectSql.addWhereElement(whereElement);
    }
    // Order By リスト
    selectSql.getOrderByList().add("timer_id");
    // Tasks are sorted by timer, then by execute_order.
    selectSql.getOrderByList().add("execute_order");
    String query = sqlContext.buildSelectSql(selectSql);
    return getEntityList(dtsSession, query);
  }

  /**
   * タイマーIDによるタスクの取得
   * @param dtsSession セッション
   * @param timerId タイマーID
   * @return タスクリスト
   * @throws Exception 取得失敗
   */
  public List<XdtsTask> getTaskListByTimerId(DtsSession dtsSession, int timerId) throws Exception {
    return getTaskList(dtsSession, null, timerId, null);
  }

  /**
   * タスクの取得
   * @param dtsSession セッション
   * @param taskId タスクID
   * @return タスク
   * @throws Exception 取得失敗
   */
  public XdtsTask getTask(DtsSession dtsSession, int taskId) throws Exception {
    XdtsTask task = null;
    List<XdtsTask> taskList = getTaskList(dtsSession, taskId, null, null);
    // An empty result gives null; otherwise the first row in that sort order is returned.
    if (taskList.size() > 0) {
      task = taskList.get(0);
    }
    return task;
  }
}
