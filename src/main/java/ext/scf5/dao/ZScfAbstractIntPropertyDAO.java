package ext.scf5.dao;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.scf5.model.ZScfIntProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** ZScfIntProperties を持つデータオブジェクトのデータアクセスを行う抽象クラスです。
 */
public class ZScfAbstractIntPropertyDAO extends OrmAbstractDAO {

  /** テーブル名 */
  protected String tableName;
  /** データIDカラム名 */
  protected String dataIdColumnName = "data_id";
  /** 項目IDカラム名 */
  protected String itemIdColumnName = "item_id";
  /** 値カラム名 */
  protected String valueColumnName = "value_";

  /** 属性マップ (キーは、 dataId-itemId, 値は属性値) */
  protected Map<String,String> propMap = new HashMap<String,String>();
  /** 属性をデータに持つオブジェクトのイベントハンドラ */
  protected List<ScfPropertyEventHandler> propertyEventHandlerList = new ArrayList<ScfPropertyEventHandler>();

  /** コンストラクタです。 */
  public ZScfAbstractIntPropertyDAO() {
    super();
  }

  /**
   * データ変更イベントハンドラを登録します。
   * @param eventHandler  イベントハンドラ
   */
  public void addEventHandler ( ScfPropertyEventHandler eventHandler ) {
    propertyEventHandlerList.add( eventHandler );
  }

  /**
   * データ変更イベントハンドラの登録を解除します。
   * @param eventHandler  イベントハンドラ
   */
  public void removeEventHandler ( ScfPropertyEventHandler eventHandler ) {
    propertyEventHandlerList.remove( eventHandler );
  }

  /**
   * 属性キャッシュからデータを消去します。
   * @param dataId        データID
   * @throws Exception    すべての例外
   */
  public void removeCash( int dataId, int itemId, boolean doNitify ) throws Exception {

    // The cache entry is dropped before handlers run, so a handler that reads the property again
    // gets it from the database.
    String key = this.createKey( dataId, itemId );
    propMap.remove( key );

    // Handlers are copied to an array first, so a handler may add or remove handlers during the
    // loop. A handler exception is logged and does not stop the others.
    Object[] eventHandlers = propertyEventHandlerList.toArray();

    for ( int i=0; i<eventHandlers.length; i++ ) {
      ScfPropertyEventHandler eventHandler = (ScfPropertyEventHandler)eventHandlers[ i ];
      try {
        eventHandler.propertyRemoved( dataId, itemId );
      } catch ( Exception ex ) {
        BcLogUtil.error( ex );
      }
    }

    if ( doNitify ) {
      try {
        Object[] args = { "removeCash", Integer.valueOf( dataId ), Integer.valueOf( itemId ) };
      } catch ( Exception ex ) {
        BcLogUtil.error( ex );
      }
    }
  }

  /**
   * 属性キャッシュをクリアします。
   * @throws Exception    すべての例外
   */
  public void clearCash() throws Exception {

    propMap.clear();
    Object[] eventHandlers = propertyEventHandlerList.toArray();

    for ( int i=0; i<eventHandlers.length; i++ ) {
      ScfPropertyEventHandler eventHandler = (ScfPropertyEventHandler)eventHandlers[ i ];
      try {
        // -1, -1 tells handlers that every cached property was removed, not just one item.
        eventHandler.propertyRemoved( -1, -1 );
      } catch ( Exception ex ) {
        BcLogUtil.error( ex );
      }
    }
  }

  /**
   * 属性キャッシュをクリアします。
   * @throws Exception    すべての例外
   */
  public void clearCash2() throws Exception {

    this.clearCash();
    try {
      Object[] args = { "clearCash" };
    } catch ( Exception ex ) {
      BcLogUtil.error( ex );
    }
  }

  @Override
  public String getTableName() {
    return tableName;
  }

  @Override
  public void setTableName( String tableName ) {
    this.tableName = tableName;
  }

  public String getDataIdColumnName() {
    return dataIdColumnName;
  }

  public void setDataIdColumnName( String dataIdColumnName ) {
    this.dataIdColumnName = dataIdColumnName;
  }

  public String getItemIdColumnName() {
    return itemIdColumnName;
  }

  public void setItemIdColumnName( String itemIdColumnName ) {
    this.itemIdColumnName = itemIdColumnName;
  }

  public String getValueColumnName() {
    return valueColumnName;
  }

  public void setValueColumnName( String valueColumnName ) {
    this.valueColumnName = valueColumnName;
  }

  /**
   * 属性をINSERT or UPDATEします。
   * @param   dtsSession        dtsSession
   * @param   dataId            データID
   * @param   itemId            項目ID
   * @param   value             値
   * @throws  Exception         すべての例外
   */
  public void putProperty( DtsSession dtsSession, int dataId, int itemId, String value ) throws Exception {
    this.putProperty2( dtsSession, dataId, itemId, value );
    // The cache is invalidated after the write, so the next getProperty reads the new value from
    // the database.
    this.removeCash( dataId, itemId, true );
  }

  /**
   * 値をINSERT or UPDATEします。
   * @param   dtsSession        dtsSession
   * @param   dataId            データID
   * @param   itemId            項目ID
   * @param   value             値
   * @return                    更新件数
   * @throws  Exception         すべての例外
   */
  protected int putProperty2( DtsSession dtsSession, int dataId, int itemId, String value ) throws Exception {

    // A null or empty value deletes the row instead of storing it. This returns 0 even when a row
    // was deleted.
    if ( BcStringUtil.isEmpty( value ) ) {
      
      // This notifies handlers but passes false for the doNitify flag.
      this.removeCash( dataId, itemId, false );
      
      // 空文字列が与えられた場合は、データを削除
      this.deleteProperty2( dtsSession, dataId, itemId );
      return 0;
    }

    SqlContext sqlContext = dtsSession.getSqlContext();
    
    // UPDATE runs first. INSERT runs only when no row matched, so (dataId, itemId) keeps a single
    // row when only this method writes it.
    String query = "UPDATE " + tableName + " SET " + this.valueColumnName + "=" + sqlContext.toSet( value ) +
                   " WHERE " + dataIdColumnName + "=" + dataId + " AND " + this.itemIdColumnName + "=" + itemId;
    
    int recCnt = 0;

    // UPDATE文発行
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try {
      recCnt = stmt.executeUpdate( query );
    } catch ( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }

    // If duplicate rows already exist, recCnt can exceed 1 and is returned as is.
    if ( recCnt > 0 ) {
      
      return recCnt; // 更新されたので処理終了
    }
    
    // UPDATE文で対象データが存在しない場合はINSERTを実施

    query = "INSERT INTO " + tableName + " (" +
            " " + dataIdColumnName + "," + itemIdColumnName + "," + valueColumnName + ") VALUES (" +
            dataId + "," + itemId + "," + sqlContext.toSet( value ) + ")";

    stmt = dtsSession.getConnection().createStatement();
    try {
      recCnt = stmt.executeUpdate( query );
    } catch ( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }
    
    return recCnt;
  }

  /**
   * キーを生成します。
   * @param   dataId    データID
   * @param   itemId    項目ID
   * @return            キー
   * @throws  Exception すべての例外
   */
  public String createKey ( int dataId, int itemId ) throws Exception {
    // For example, createKey(12, 7) gives "12-7".
    return Integer.toString( dataId ) + "-" + Integer.toString( itemId );
  }

  /**
   * 属性をINSERT or UPDATEします。
   * @param   dtsSession        dtsSession
   * @param   dataId            データID
   * @param   intProps          整数をキーとした属性セット
   * @param   isOverwrite       上書き更新の場合はtrue
   * @throws  Exception         すべての例外
   */
  public void putProperties ( DtsSession dtsSession, int dataId, ZScfIntProperties intProps, boolean isOverwrite ) throws Exception {

    // Keys are written in ascending order and must be Integer. Empty values delete their rows.
    try {
      Object[] keys = intProps.keySet().toArray();
      Arrays.sort( keys );

      for ( int i=0; i<keys.length; i++ ) {

        Integer itemId = (Integer)keys[ i ];
        String value = intProps.get( itemId );

        if ( isOverwrite ) {

          // 上書き更新
          this.putProperty2( dtsSession, dataId, itemId.intValue(), value );

        } else {

          // 無い場合だけ追加
          String tmpValue = this.getProperty( dtsSession, dataId, itemId.intValue() );
          // An item counts as unset when its current value is null or empty. This check fills the
          // cache through getProperty.
          if ( BcStringUtil.isEmpty( tmpValue ) ) {            
            this.putProperty2( dtsSession, dataId, itemId.intValue(), value );
          }
        }
      }

    } catch ( Exception ex ) {
      throw ex;
    } finally {
      // The whole cache is cleared and handlers get -1, -1 even when a write failed, because
      // putProperty2 does not invalidate entries one by one.
      this.clearCash2();
    }
  }

  /**
   * 属性をINSERT or UPDATEします。
   * @param   dtsSession        dtsSession
   * @param   dataId            データID
   * @param   intProps          整数をキーとした属性セット
   * @throws  Exception         すべての例外
   */
  public void putProperties ( DtsSession dtsSession, int dataId, ZScfIntProperties intProps ) throws Exception {
    this.putProperties( dtsSession, dataId, intProps, true );
  }

  /**
   * 値が未設定の項目だけ属性をINSERTします。
   * @param   dtsSession        dtsSession
   * @param   dataId            データID
   * @param   intProps          整数をキーとした属性セット
   * @throws  Exception         すべての例外
   */
  public void putPropertiesNewItemOnly ( DtsSession dtsSession, int dataId, ZScfIntProperties intProps ) throws Exception {
    this.putProperties( dtsSession, dataId, intProps, false );
  }

  /**
   * 属性をDELETEします。
   * @param   dtsSession        dtsSession
   * @param   dataId            データID
   * @param   itemId            項目ID
   * @return                    削除件数
   * @throws  Exception         すべての例外
   */
  public int deleteProperty( DtsSession dtsSession, int dataId, int itemId ) throws Exception {
    // The cache entry is removed before the row is deleted.
    this.removeCash( dataId, itemId, true );
    return this.deleteProperty2( dtsSession, dataId, itemId );
  }

  /**
   * 属性をDELETEします。
   * @param   dtsSession        dtsSession
   * @param   dataId            データID
   * @param   itemId            項目ID
   * @return                    削除件数
   * @throws  Exception         すべての例外
   */
  protected int deleteProperty2( DtsSession dtsSession, int dataId, int itemId ) throws Exception {

    dtsSession.getSqlContext();

    // DELETE 実行
    SqlStatement stmt = dtsSession.getConnection().createStatement();

    int deletedCount = 0;

    String query = "DELETE FROM " + tableName + " WHERE " + dataIdColumnName + "=" + dataId + " AND " + this.itemIdColumnName + "=" + itemId;
    try {
      deletedCount = stmt.executeUpdate( query );
    } catch ( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }

    return deletedCount;
  }

  /**
   * 属性をすべてDELETEします。
   * @param   dtsSession        dtsSession
   * @param   dataId            データID
   * @return                    削除件数
   * @throws  Exception         すべての例外
   */
  public int deleteProperties( DtsSession dtsSession, int dataId ) throws Exception {

    // Drops cached entries whose key starts with this data id; for example, "12-7" gives 12.
    // Unlike removeCash, no handler is notified here.
    Object[] keys = propMap.keySet().toArray();
    for ( int i=0; i<keys.length; i++ ) {
      String key = (String)keys[ i ];
      int pos = key.indexOf( "-" );
      int tmpDataId = BcNumberUtil.parseInteger( key.substring( 0, pos ) );
      if ( tmpDataId == dataId ) {
        propMap.remove( key );
      }
    }

    dtsSession.getSqlContext();

    // DELETE 実行
    SqlStatement stmt = dtsSession.getConnection().createStatement();

    int deletedCount = 0;

    String query = "DELETE FROM " + tableName + " WHERE " + dataIdColumnName + "=" + dataId;
    try {
      deletedCount = stmt.executeUpdate( query );
    } catch ( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }
    
    return deletedCount;
  }

  /**
   * 値を取得します。
   * @param   dtsSession        dtsSession
   * @param   dataId            データID
   * @param   itemId            項目ID
   * @param   defaultValue      DB値が空の時に返すデフォルト値
   * @return                    設定されている値
   * @throws  Exception         すべての例外
   */
  public String getProperty( DtsSession dtsSession, int dataId, int itemId, String defaultValue ) throws Exception {

    String key = this.createKey( dataId, itemId );
    String value = null;

    // containsKey is used so that a cached null (no row) is also served from the cache, and a
    // missing row is not queried again.
    if ( propMap.keySet().contains( key ) ) {

      // 値をキャッシュより取得
      value = propMap.get( key );

    } else {

      // 値を取得するSQL文発行

      value = this.getProperty2( dtsSession, dataId, itemId );
      // Whatever the database returned is stored, null included.
      propMap.put( key, value );
    }
    
    // Null and empty values both fall back to defaultValue.
    if ( !BcStringUtil.isEmpty( value ) ) {
      return value;
    }
    
    return defaultValue;
  }

  /**
   * 値を取得します。
   * @param   dtsSession        dtsSession
   * @param   dataId            データID
   * @param   itemId            項目ID
   * @return                    設定されている値
   * @throws  Exception         すべての例外
   */
  public String getProperty( DtsSession dtsSession, int dataId, int itemId ) throws Exception {
    return this.getProperty( dtsSession, dataId, itemId, null );
  }

  /**
   * 値を取得します。
   * @param   dtsSession      dtsSession
   * @param   dataId          データID
   * @param   itemId          項目ID
   * @return                  設定されている値
   * @throws  Exception       すべての例外
   */
  public String getProperty2( DtsSession dtsSession, int dataId, int itemId ) throws Exception {

    dtsSession.getSqlContext();
    String resValue = null;

    String query = "SELECT " + this.valueColumnName + " FROM " + tableName +
                   " WHERE " + this.dataIdColumnName + "=" + dataId + " AND " + this.itemIdColumnName + "=" + itemId;

    // 値を取得
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try {
      SqlResultSet rs = stmt.executeQuery( query );
      if ( rs.next() ) {
        resValue = rs.getString( 1 );
      }
      rs.close();

    } catch ( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }
    
    return resValue;
  }

  /**
   * 指定された項目の属性を取得します。
   * @param   dtsSession      dtsSession
   * @param   dataId          データID
   * @param   itemIdList      項目ID
   * @return                  設定した値にnullは含まれず
   * @throws  Exception       すべての例外
   */
  public ZScfIntProperties getProperties( DtsSession dtsSession, int dataId, List<Integer> itemIdList ) throws Exception {

    ZScfIntProperties intProps = new ZScfIntProperties();

    for ( int i=0; i<itemIdList.size(); i++ ) {
      int itemId = itemIdList.get( i ).intValue();
      String value = this.getProperty( dtsSession, dataId, itemId );
      // getProperty returns null for missing or empty values here, so those items are left out of
      // the result.
      if ( value != null ) {
        intProps.put( Integer.valueOf( itemId ), value );
      }
    }

    return intProps;
  }

  /**
   * 属性をDBから取得して格納します。
   * @param   dtsSession      dtsSession
   * @param   dataId          データID
   * @param   intProps        格納先属性
   * @throws  Exception       すべての例外
   */
  public void getProperties( DtsSession dtsSession, int dataId, ZScfIntProperties intProps ) throws Exception {

    dtsSession.getSqlContext();

    String query = "SELECT " + this.itemIdColumnName + "," + this.valueColumnName + " FROM " + tableName + " WHERE " + dataIdColumnName + "=" + dataId;

    // 値を取得

    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try {
      SqlResultSet rs = stmt.executeQuery( query );

      while ( rs.next() ) {
        int itemId = rs.getInt( 1 );
        String value = rs.getString( 2 );
        // Rows with empty values are skipped. This read neither uses nor fills the cache. Existing
        // entries in intProps with other item ids are kept, and matching ones are overwritten.
        if ( !BcStringUtil.isEmpty( value ) ) {
          intProps.put( Integer.valueOf( itemId ), value );
        }
      }
      rs.close();

    } catch ( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }
    
    return;
  }

  /**
   * 属性をDBから取得します。
   * @param   dtsSession      dtsSession
   * @param   dataId          データID
   * @return                  設定した値にnullは含まれず
   * @throws  Exception       すべての例外
   */
  public ZScfIntProperties getProperties( DtsSession dtsSession, int dataId ) throws Exception {
    ZScfIntProperties intProps = new ZScfIntProperties();
    this.getProperties( dtsSession, dataId, intProps );
    return intProps;
  }

  /**
   * 値に一致するデータIDのリストを取得します。
   * @param   dtsSession      dtsSession
   * @param   itemId          項目ID
   * @param   value           値
   * @return                  データID
   * @throws  Exception       すべての例外
   */
  public List<Integer> getDataIdListByValue( DtsSession dtsSession, int itemId, String value ) throws Exception {

    SqlContext sqlContext = dtsSession.getSqlContext();

    // The item id is compared as a number and the value as a string, both through SqlContext
    // helpers. Without ORDER BY, the order of data ids is not fixed.
    String query = "SELECT " + dataIdColumnName + " FROM " + tableName +
            " WHERE " + this.itemIdColumnName + sqlContext.toCondition_number( "=", Integer.valueOf( itemId ) ) + " AND " +
            this.valueColumnName + sqlContext.toCondition_string( "=", value );
    // The logged query includes the value being searched for.
    BcLogUtil.debug( "query=" + query );

    // 値を取得
    SqlStatement stmt = dtsSession.getConnection().createStatement();

    List<Integer> datIdList = new ArrayList<Integer>();

    try {
      SqlResultSet rs = stmt.executeQuery( query );

      while ( rs.next() ) {
        datIdList.add( Integer.valueOf( rs.getInt( 1 ) ) );
      }
      rs.close();

    } catch ( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }

    return datIdList;
  }
}
