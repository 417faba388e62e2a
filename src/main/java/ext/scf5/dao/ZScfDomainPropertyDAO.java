package ext.scf5.dao;

import ext.lib.datasource.DtsSession;

/**
 * 属性マスタのデータアクセスを行います。
 */
public class ZScfDomainPropertyDAO extends ZScfAbstractIntPropertyDAO {

  /** 当クラスの唯一のインスタンス */
  private static ZScfDomainPropertyDAO instance = new ZScfDomainPropertyDAO();

  /** コンストラクタ
   */
  public ZScfDomainPropertyDAO() {
    super();

    // Only the table and data-id column change. item_id and value_ keep the base class defaults.
    this.setTableName( "frwk_property" );
    this.setDataIdColumnName( "domain_id" );
  }

  /**
   * インスタンスを取得します。
   * @return                    インスタンス
   */
  public static ZScfDomainPropertyDAO getInstance() {
    // The shared instance is created when the class loads. The constructor is public, so other
    // instances can exist, each with its own cache and handlers.
    return ZScfDomainPropertyDAO.instance;
  }

  /**
   * 値をINSERT or UPDATEします。
   * @param   dtsSession        dtsSession
   * @param   itemId            項目ID
   * @param   value             値
   * @return                    更新件数
   * @throws  Exception         すべての例外
   */
  public int putProperty2( DtsSession dtsSession, int itemId, String value ) throws Exception {
    // Every single-domain method here uses data id 201. Unlike putProperty, this write does not
    // invalidate the cache for non-empty values, so a value already cached for the item is still
    // returned until the cache is cleared.
    int recCnt = super.putProperty2( dtsSession, 201, itemId, value );
    return recCnt;
  }

  /**
   * 属性をDELETEします。
   * @param   dtsSession        dtsSession
   * @param   itemId            項目ID
   * @return                    削除件数
   * @throws  Exception         すべての例外
   */
  public int deleteProperty2( DtsSession dtsSession, int itemId ) throws Exception {
    // This delete does not clear the cache entry for the item.
    int cnt = super.deleteProperty2( dtsSession, 201, itemId );
    return cnt;
  }

  /**
   * 属性をすべてDELETEします。
   * @param   dtsSession        dtsSession
   * @return                    削除件数
   * @throws  Exception         すべての例外
   */
  public int deleteProperties( DtsSession dtsSession ) throws Exception {
    // This also drops every cached entry for data id 201.
    int cnt = super.deleteProperties( dtsSession, 201 );
    return cnt;
  }

  /**
   * 値を取得します。
   * @param   dtsSession      dtsSession
   * @param   itemId          項目ID
   * @param   defaultValue    DB値が空の時に返すデフォルト値
   * @return                  設定されている値
   * @throws  Exception       すべての例外
   */
  public String getProperty( DtsSession dtsSession, int itemId, String defaultValue ) throws Exception {
    return super.getProperty( dtsSession, 201, itemId, defaultValue );
  }

  /**
   * 値を取得します。
   * @param   dtsSession      dtsSession
   * @param   itemId          項目ID
   * @return                  設定されている値
   * @throws  Exception       すべての例外
   */
  public String getProperty( DtsSession dtsSession, int itemId ) throws Exception {
    return this.getProperty( dtsSession, itemId, null );
  }
}
