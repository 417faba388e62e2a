/*
 * Reads rows of the scrp_script table as ScrpScript entities through a single shared instance.
 * Each query joins the column list that the persistence proxy builds for the entity class with the
 * table name and a condition. The SQL then goes to getEntity for one row or to getEntityList for
 * many. getScript appends the numeric id directly, so id 42 gives a WHERE id = 42 clause.
 * getScriptByName takes its condition text from the session's SqlContext, and getScriptList has no
 * filter and sorts by name.
 */
package ext.module.scrp.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.module.scrp.model.ScrpScript;

import java.util.List;

public class ScrpScriptDAO extends OrmAbstractDAO<ScrpScript>
{
  //**********************************************************************************
  // インナークラス
  //**********************************************************************************
  private static final class SingletonHolder
  {
    /**
     * Held in a nested class, so the instance is built when getInstance first touches it, and
     * class initialisation makes that creation happen once.
     */
    private final static ScrpScriptDAO instance = new ScrpScriptDAO();
  }

  //**********************************************************************************
  //　コンストラクタ
  //**********************************************************************************
  private ScrpScriptDAO()
  {
    super(new ScrpScript[] {});

    //テーブル名を設定する。
    tableName = "scrp_script";
  }

  //**********************************************************************************
  //　getInstance
  //**********************************************************************************
  public static ScrpScriptDAO getInstance()
  {
    return SingletonHolder.instance;
  }

  //**********************************************************************************
  //　getScript
  //**********************************************************************************
  /**
   * ScrpScriptオブジェクトを取得する。
   */
  public ScrpScript getScript(DtsSession dtsSession, long scriptId) throws Exception
  {
    //SQLを作成する。
    String query = "SELECT " +
        getPersistenceProxy().createSelectColumnPhrase(getEntityClass()) +
        " FROM " + tableName +
        " WHERE id = " + scriptId;
    //SQLを実行する。
    return getEntity(dtsSession, query);
  }

  //**********************************************************************************
  //　getScriptByName
  //**********************************************************************************
  /**
   * ScrpScriptオブジェクトを取得する。
   */
  public ScrpScript getScriptByName(DtsSession dtsSession, String scriptName) throws Exception
  {
    //SQLConditionを取得する。
    SqlContext sqlContext = dtsSession.getSqlContext();

    //SQLを作成する。
    String query = "SELECT " +
        getPersistenceProxy().createSelectColumnPhrase(getEntityClass()) +
        " FROM " + tableName +
        " WHERE name " + sqlContext.toCondition_string("=", scriptName);
    return getEntity(dtsSession, query);
  }

  //**********************************************************************************
  //　getScriptList
  //**********************************************************************************
  /**
   * ScrpScriptオブジェクトのリストを取得する。
   */
  public List<ScrpScript> getScriptList(DtsSession dtsSession) throws Exception
  {
    //SQLConditionを取得する。
    dtsSession.getSqlContext();

    //SQLを作成する。
    String query = "SELECT " +
        getPersistenceProxy().createSelectColumnPhrase(getEntityClass()) +
        " FROM " + tableName +
        " ORDER BY name";
    // Returns every row of the table, ordered by name.
    return getEntityList(dtsSession, query);
  }

}
