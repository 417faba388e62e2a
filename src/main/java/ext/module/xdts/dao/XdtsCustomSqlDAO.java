package ext.module.xdts.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xdts.model.XdtsCustomSql;

import java.util.List;

/**
 * XdtsCustomSqlDAO.java<br>
 * 拡張データ転送 ユーザ定義SQL DAOクラス
 */
public class XdtsCustomSqlDAO extends OrmAbstractDAO<XdtsCustomSql> {
  /**
   * クエリモード
   */
  public enum Mode { id, profileId }

  /**
   * コンストラクタ
   */
  private XdtsCustomSqlDAO() {
    super(new XdtsCustomSql[0]);
    setTableName("xdts_custom_sql");
    // Reads go through this view, e.g. "xdts_custom_sql__v1", while the table name stays the plain
    // table.
    setViewName(tableName + "__v1");
  }

  /**
   * インスタンスの取得
   * @return DAOインスタンス
   */
  public static XdtsCustomSqlDAO getInstance() {
    return SingletonHolder.instance;
  }

  // 単一オブジェクト作成用
  private static final class SingletonHolder {
    /**
     * The holder class is initialized on the first getInstance call, and the JVM does that only
     * once, so all callers share one instance.
     */
    private static final XdtsCustomSqlDAO instance = new XdtsCustomSqlDAO();
  }

  /**
   * 検索SQL文の作成
   * @param sqlContext SQLコンテキスト
   * @param mode 実行モード
   * @param alias エイリアス
   * @param entityId ID
   * @param profileId プロファイルID
   * @param entityName ユーザ定義SQL名称
   * @return 検索SQL文
   * @throws Exception 作成失敗
   */
  public SqlSelectSql createSelectSql(SqlContext sqlContext, Mode mode, String alias, long entityId, long profileId, String entityName) throws Exception {
    String aliasWk = SqlUtil.tableAliasToNotNull(alias);
    SqlSelectSql selectSql = new SqlSelectSql();
    SqlWhereElement whereElement;
    // An ID of zero or less adds no condition; callers pass -1 to leave the filter off. With no
    // filter at all the query returns every row.
    if (entityId > 0) {
      whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();
      whereElement.setFormula(aliasWk + "id = " + entityId);
      selectSql.addWhereElement(whereElement);
    }
    if (profileId > 0) {
      whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();
      whereElement.setFormula(aliasWk + "profile_id = " + profileId);
      selectSql.addWhereElement(whereElement);
    }
    if (BcStringUtil.isEmpty(entityName) == false) {
      whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();
      // The name goes through the SQL context to form the condition, while the numeric IDs above
      // are concatenated directly.
      whereElement.setFormula(aliasWk + "name " + sqlContext.toCondition_string("=", entityName));
      selectSql.addWhereElement(whereElement);
    }
    selectSql.setFromClause(SqlUtil.createTableName(getViewName(), alias));
    // A null mode throws NullPointerException here.
    switch (mode) {
    case id:
      selectSql.getOrderByList().add(aliasWk + "id");
      break;
    case profileId:
      selectSql.getOrderByList().add(aliasWk + "profile_id");
      selectSql.getOrderByList().add(aliasWk + "id");
      break;
    }
    // Built only for the debug log; the caller adds the select columns afterwards, so the logged
    // text lacks them.
    String query = sqlContext.buildSelectSql(selectSql);
    getLogger().debug("query=" + query);
    return selectSql;
  }

  /**
   * 対象データの取得
   * @param dtsSession データソースセッション
   * @param mode 実行モード
   * @param entityId ID
   * @param profileId プロファイルID
   * @param entityName ユーザ定義SQL名称
   * @return データ
   * @throws Exception 取得失敗
   */
  @SuppressWarnings("unchecked")
  public <T> List<T> getList(DtsSession dtsSession, Mode mode, long entityId, long profileId, String entityName) throws Exception {
    SqlContext sqlContext = dtsSession.getSqlContext();
    // SQL文を作成する
    String alias = "ctsql";
    SqlSelectSql selectSql = createSelectSql(sqlContext, mode, alias, entityId, profileId, entityName);
    // 結果列設定
    selectSql.getSelectColumnList().addAll(getColumnNameList(null));
    String query = sqlContext.buildSelectSql(selectSql);
    return (List<T>) getEntityList(dtsSession, query);
  }

  /**
   * IDによる取得
   * @param dtsSession データソースセッション
   * @param entityId ID
   * @return 対象データ
   * @throws Exception 取得失敗
   */
  public <T> T getById(DtsSession dtsSession, long entityId) throws Exception {
    long profileId = -1;
    String entityName = null;
    List<T> entityList = getList(dtsSession, Mode.id, entityId, profileId, entityName);
    // An ID of zero or less removes the filter, so the first row ordered by id is returned.
    return BcCollectionUtil.getFirst(entityList);
  }

  /**
   * ユーザ定義SQL名称による取得
   * @param dtsSession データソースセッション
   * @param profileId プロファイルID
   * @param entityName ユーザ定義SQL名称
   * @return 対象データ
   * @throws Exception 取得失敗
   */
  public <T> T getByName(DtsSession dtsSession, long profileId, String entityName) throws Exception {
    // Without this check an empty name would add no condition and return the profile's first row
    // by id.
    if (BcStringUtil.isEmpty(entityName) == true) {
      return null;
    }
    long entityId = -1;
    List<T> entityList = getList(dtsSession, Mode.profileId, entityId, profileId, entityName);
    return BcCollectionUtil.getFirst(entityList);
  }

  /**
   * プロファイルIDによるすべての取得
   * @param dtsSession データソースセッション
   * @param profileId プロファイルID
   * @return 対象データリスト
   * @throws Exception 取得失敗
   */
  public <T> List<T> getList(DtsSession dtsSession, long profileId) throws Exception {
    return getList(dtsSession, Mode.profileId, -1, profileId, null);
  }
}
