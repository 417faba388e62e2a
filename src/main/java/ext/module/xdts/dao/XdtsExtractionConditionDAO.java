/*
 * Stores and reads extraction-condition rows in xdts_extraction_condition. The select-context list
 * is kept in the same row as a Java-serialized binary column, which is written and read apart from
 * the ordinary columns. putEntity first writes the ordinary columns through the base DAO, then
 * serializes selectContextList and hands the bytes to the SQL context's putBinary for that row's
 * id. Lookups build a SELECT with createSelectSql, add the base column list and map the rows to
 * entities. getById then runs getBinary as a second query to fill selectContextList. One shared
 * instance is created lazily by the holder class.
 */
package ext.module.xdts.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * XdtsExtractionConditionDAO.java<br>
 * 拡張データ転送 抽出条件 DAOクラス
 */
public class XdtsExtractionConditionDAO extends OrmAbstractDAO<XdtsExtractionCondition> {
  /**
   * クエリモード
   */
  public enum Mode { id, profileId }

  /**
   * インスタンスの取得
   * @return DAOインスタンス
   */
  public static XdtsExtractionConditionDAO getInstance() {
    // The holder class is initialized on first call, and JVM class initialization builds the
    // instance once even under concurrent first calls.
    return SingletonHolder.instance;
  }

  /**
   * コンストラクタ
   */
  public XdtsExtractionConditionDAO() {
    super(new XdtsExtractionCondition[0]);
    // No view name is set, so queries, delete and the binary read/write all go against this base
    // table.
    setTableName("xdts_extraction_condition");
  }

  /**
   * データの書き込み<br>
   * ストリーム列を除くデータの書き込み<br>
   * @param dtsSession データソースセッション
   * @param userId ユーザーID
   * @param entity 対象データ
   * @return 更新件数
   * @throws Exception
   */
  @Override
  public int putEntity(DtsSession dtsSession, int userId, XdtsExtractionCondition entity) throws Exception {
    // Writes the ordinary columns first; the returned count decides whether the binary step runs
    // at all.
    int updateCnt = super.putEntity(dtsSession, userId, entity);
    // A count of zero or less means no row was written, so the binary column is left untouched and
    // that count is returned as is.
    if (updateCnt <= 0) {
      // データがない場合
      getLogger().warning("updateCnt=" + updateCnt);
      return updateCnt;
    }
    // ストリーム列のデータをバイナリ化する
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Standard Java serialization: each element of the list must be Serializable, or writeObject
    // throws NotSerializableException; a null list is written as a null reference.
    ObjectOutputStream objectOutputStream = new ObjectOutputStream(baos);
    objectOutputStream.writeObject(entity.selectContextList);
    byte[] bytes = baos.toByteArray();
    getLogger().debug("bytes.length=" + bytes.length);
    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    // Targets the same row that super.putEntity just wrote, identified by entity.id.
    String whereClause = "id = " + entity.id;
    SqlContext sqlContext = dtsSession.getSqlContext();
    // ストリーム列に書き込む
    int binaryCnt = sqlContext.putBinary(dtsSession.getConnection(), getTableName(), "select_context_list", whereClause, bais, bytes.length);
    getLogger().debug("updateCnt2=" + binaryCnt);
    // The caller receives the binary write's count, not the count from the ordinary-column write.
    return binaryCnt;
  }

  /**
   * 検索SQL文の作成
   * @param sqlContext SQLコンテキスト
   * @param mode 実行モード
   * @param alias エイリアス
   * @param entityId ID
   * @param profileId プロファイルID
   * @param entityName 抽出条件名称
   * @return 検索SQL文
   * @throws Exception 作成失敗
   */
  public SqlSelectSql createSelectSql(SqlContext sqlContext, Mode mode, String alias, int entityId, int profileId, String entityName) throws Exception {
    // The returned prefix is concatenated directly before every column name in the conditions and
    // order list below.
    String aliasWk = SqlUtil.tableAliasToNotNull(alias);
    SqlSelectSql selectSql = new SqlSelectSql();
    SqlWhereElement whereElement;
    // An id of zero or less adds no filter, which is why callers pass -1 to mean any id; the same
    // rule holds for profileId.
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
      // The name value is turned into an "= value" condition fragment by the SQL context rather
      // than concatenated raw.
      whereElement.setFormula(aliasWk + "name " + sqlContext.toCondition_string("=", entityName));
      selectSql.addWhereElement(whereElement);
    }
    selectSql.setFromClause(SqlUtil.createTableName(getTableName(), alias));
    switch (mode) {
    case id:
      selectSql.getOrderByList().add(aliasWk + "id");
      break;
    // Profile mode sorts by profile, then name, then id, so among rows sharing a name getByName's
    // first result is the one with the lowest id.
    case profileId:
      selectSql.getOrderByList().add(aliasWk + "profile_id");
      selectSql.getOrderByList().add(aliasWk + "name");
      selectSql.getOrderByList().add(aliasWk + "id");
      break;
    }
    // The SQL built here is only logged; getList rebuilds it after adding the select columns.
    String query = sqlContext.buildSelectSql(selectSql);
    getLogger().debug("query=" + query);
    return selectSql;
  }

  /**
   * データの取得
   * @param dtsSession データソースセッション
   * @param mode 実行モード
   * @param entityId ID
   * @param profileId プロファイルID
   * @param entityName 抽出条件名称
   * @return データリスト
   * @throws Exception 取得失敗
   */
  @SuppressWarnings("unchecked")
  public <T> List<T> getList(DtsSession dtsSession, Mode mode, int entityId, int profileId, String entityName) throws Exception {
    SqlContext sqlContext = dtsSession.getSqlContext();
    // SQL文を作成する
    String alias = "excon";
    SqlSelectSql selectSql = createSelectSql(sqlContext, mode, alias, entityId, profileId, entityName);
    // 結果列設定
    selectSql.getSelectColumnList().addAll(getColumnNameList(null));
    String sql = sqlContext.buildSelectSql(selectSql);
    return (List<T>) getEntityList(dtsSession, sql);
  }

  /**
   * データの削除
   * @param dtsSession データソースセッション
   * @param entityId ID
   * @return 削除件数
   * @throws Exception 削除失敗
   */
  public int deleteEntity(DtsSession dtsSession, long entityId) throws Exception {
    dtsSession.getSqlContext();
    // Deletes by id alone, with no profile condition.
    String sql = "DELETE  FROM " + getTableName() + " WHERE id = " + entityId;
    getLogger().debug("sql=" + sql);
    int recordCount = SqlUtil.executeUpdate(dtsSession.getConnection(), sql);
    return recordCount;
  }

  /**
   * 抽出条件IDによる取得
   * @param dtsSession データソースセッション
   * @param entityId ID
   * @return 対象データ
   * @throws Exception 取得失敗
   */
  public XdtsExtractionCondition getById(DtsSession dtsSession, int entityId) throws Exception {
    int profileId = -1;
    String entityName = null;
    // With profileId -1 and a null name, only the id condition remains.
    List<XdtsExtractionCondition> entityList = getList(dtsSession, Mode.id, entityId, profileId, entityName);
    XdtsExtractionCondition extractionCondition = BcCollectionUtil.getFirst(entityList);
    if (extractionCondition != null) {
      // The serialized list is loaded by a separate query, and only when a row was found.
      extractionCondition.selectContextList = getBinary(dtsSession, extractionCondition.id);
    }
    return extractionCondition;
  }

  /**
   * 抽出条件名称による取得
   * @param dtsSession データソースセッション
   * @param profileId プロファイルID
   * @param entityName 抽出条件名称
   * @return 対象データ
   * @throws Exception 取得失敗
   */
  public <T> T getByName(DtsSession dtsSession, int profileId, String entityName) throws Exception {
    if (BcStringUtil.isEmpty(entityName) == true) {
      return null;
    }
    // -1 turns off the id condition, leaving profile (if above zero) and name.
    int entityId = -1;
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
  public <T> List<T> getList(DtsSession dtsSession, int profileId) throws Exception {
    // Returns every condition of the profile, ordered by name then id; selectContextList is not
    // loaded here.
    return getList(dtsSession, Mode.profileId, -1, profileId, null);
  }

  /**
   * ストリームデータ取得
   * @param dtsSession データソースセッション
   * @param entityId ID
   * @return 対象データリスト
   * @throws Exception 取得失敗
   */
  @SuppressWarnings("unchecked")
  public List<XdtsSelectContext> getBinary(DtsSession dtsSession, int entityId) throws Exception {
    dtsSession.getSqlContext();
    String query = "SELECT select_context_list FROM " + getTableName() + " WHERE id = " + entityId;
    getLogger().debug("query=" + query);
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    List<XdtsSelectContext> selectContextList = null;
    try {
      SqlResultSet rs = stmt.executeQuery(query);
      // No matching row leaves the result null.
      if (rs.next()) {
        // Reads back the object graph written by putEntity; the cast to the list type is
        // unchecked.
        ObjectInputStream objis = new ObjectInputStream(rs.getBinaryStream(1));
        selectContextList = (List<XdtsSelectContext>)objis.readObject();
      }
      rs.close();
    }
    catch (Exception ex) {
      throw ex;
    }
    finally {
      // The statement is closed whether the query succeeds or throws.
      stmt.close();
    }
    return selectContextList;
  }

  // 単一オブジェクト作成用
  private static final class SingletonHolder {
    private static final XdtsExtractionConditionDAO instance = new XdtsExtractionConditionDAO();
  }
}
