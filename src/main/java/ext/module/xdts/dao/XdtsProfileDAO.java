package ext.module.xdts.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xdts.model.XdtsProfile;

import java.util.List;

/**
 * XdtsProfileDAO.java<br>
 * 拡張データ転送 プロファイルDAOクラス
 */
public class XdtsProfileDAO extends OrmAbstractDAO<XdtsProfile> {
  /**
   * クエリモード
   */
  public enum Mode { id, name, group }

  private XdtsProfileDAO() {
    super(new XdtsProfile[0]);
    setTableName("xdts_profile");
    // Searches in this class read the table through getTableName, not this view.
    setViewName(tableName + "__v1");
  }
  /**
   * インスタンスの取得
   * @return DAOインスタンス
   */
  public static XdtsProfileDAO getInstance() {
    return SingletonHolder.instance;
  }

  // 単一オブジェクト作成用
  private static final class SingletonHolder {
    private static final XdtsProfileDAO instance = new XdtsProfileDAO();
  }

  /**
   * 検索SQL文の作成
   * @param sqlContext SQLコンテキスト
   * @param mode 実行モード
   * @param alias エイリアス
   * @param profileId プロファイルID
   * @param profileName プロファイル名称
   * @return 検索SQL文
   * @throws Exception 作成失敗
   */
  public SqlSelectSql createSelectSql(SqlContext sqlContext, Mode mode, String alias, Long profileId, String profileName) throws Exception {
    String aliasWk = SqlUtil.tableAliasToNotNull(alias);
    SqlSelectSql selectSql = new SqlSelectSql();
    SqlWhereElement whereElement;
    // A null ID means no filter; unlike the other DAOs here, zero or negative values still filter.
    if (profileId != null) {
      whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();
      whereElement.setFormula(aliasWk + "id = " + profileId);
      selectSql.addWhereElement(whereElement);
    }
    if (BcStringUtil.isEmpty(profileName) == false) {
      whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();
      whereElement.setFormula(aliasWk + "name " + sqlContext.toCondition_string("=", profileName));
      selectSql.addWhereElement(whereElement);
    }
    selectSql.setFromClause(SqlUtil.createTableName(getTableName(), alias));
    switch (mode) {
    case id:
      selectSql.getOrderByList().add(aliasWk + "id");
      break;
    case name:
      selectSql.getOrderByList().add(aliasWk + "name");
      break;
    case group:
      // This order has no id tie-breaker, so rows with equal group and name come in an order left
      // to the database.
      selectSql.getOrderByList().add(aliasWk + "group_");
      selectSql.getOrderByList().add(aliasWk + "name");
      break;
    }
    // Returned without select columns; getList adds them.
    return selectSql;
  }

  /**
   * 対象データの取得
   * @param dtsSession データソースセッション
   * @param mode 実行モード
   * @param profileId プロファイルID
   * @param profileName プロファイル名称
   * @return 対象データ
   * @throws Exception 取得失敗
   */
  @SuppressWarnings("unchecked")
  public <T> List<T> getList(DtsSession dtsSession, Mode mode, Long profileId, String profileName) throws Exception {
    SqlContext sqlContext = dtsSession.getSqlContext();
    // SQL文を作成する
    String alias = "prof";
    SqlSelectSql selectSql = createSelectSql(sqlContext, mode, alias, profileId, profileName);
    // 結果列設定
    selectSql.getSelectColumnList().addAll(getColumnNameList(null));
    String query = sqlContext.buildSelectSql(selectSql);
    return (List<T>) getEntityList(dtsSession, query);
  }

  /**
   * IDによる取得
   * @param dtsSession データソースセッション
   * @param profileId プロファイルID
   * @return 対象データ
   * @throws Exception 取得失敗
   */
  public <T> T getById(DtsSession dtsSession, long profileId) throws Exception {
    String profileName = null;
    // The long is boxed, so the ID filter is always applied, even for zero or negative values.
    List<T> entityList = getList(dtsSession, Mode.id, profileId, profileName);
    return BcCollectionUtil.getFirst(entityList);
  }

  /**
   * プロファイル名称による取得
   * @param dtsSession データソースセッション
   * @param profileName プロファイル名称
   * @return 対象データ
   * @throws Exception 取得失敗
   */
  public <T> T getByName(DtsSession dtsSession, String profileName) throws Exception {
    // An empty name is not rejected here: with no filter this returns the first profile ordered by
    // group and name.
    Long profileId = null;
    List<T> entityList = getList(dtsSession, Mode.group, profileId, profileName);
    return BcCollectionUtil.getFirst(entityList);
  }
}
