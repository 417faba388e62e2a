package ext.scf5.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.scf4.model.ScfIntPropertyElement;
import ext.scf5.model.ZScfIntProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * カスタム情報を保持するエンティティのデータアクセスを行う抽象クラスです。
 * このクラスは項目毎に複数の値を保持します。
 */
public class ScfAbstractIntPropertyDAO extends OrmAbstractDAO<ScfIntPropertyElement> {

  /** item_id カラム名 */
  protected String column_item_id = "item_id";
  /** index_ カラム名 */
  protected String column_index = "index_";
  /** value_ カラム名 */
  protected String column_value = "value_";
  
  /** コンストラクタです。 */
  public ScfAbstractIntPropertyDAO() {
    // The empty array carries only the element type to the base class; no rows are passed here.
    super( new ScfIntPropertyElement[0] );
  }

  /**
   * 属性をINSERT or UPDATEします。
   * @param   dtsSession        dtsSession
   * @param   propertyElement    INSERT or UPDATE属性
   * @throws  Exception         すべての例外
   */
  public void putPropertyElement( DtsSession dtsSession, ScfIntPropertyElement propertyElement ) throws Exception {
    // Whether this inserts or updates is left to the persistence proxy; this class builds no write
    // SQL of its own.
    this.getPersistenceProxy().putEntitys_3( dtsSession, this.getTableName(), propertyElement );
  }

  /**
   * 属性をINSERT or UPDATEします。
   * @param   dtsSession        dtsSession
   * @param   itemId            項目ID
   * @param   index             添字 (0からn)
   * @param   val               値
   * @throws  Exception         すべての例外
   */
  public void putPropertyElement( DtsSession dtsSession, int itemId, int index, CharSequence val ) throws Exception {

    // 属性Elementを生成
    ScfIntPropertyElement propertyElement = new ScfIntPropertyElement();

    propertyElement.itemId = itemId;
    propertyElement.index = index;
    // A null or empty value leaves the element's value at its default rather than storing an empty
    // string.
    if ( !BcStringUtil.isEmpty( val ) ) {
      propertyElement.value = val.toString();
    }

    putPropertyElement( dtsSession, propertyElement );
  }

  /**
   * 属性をINSERT or UPDATEします。
   * @param   dtsSession        dtsSession
   * @param   itemId            項目ID
   * @param   val               値
   * @throws  Exception         すべての例外
   */
  public void putPropertyElement( DtsSession dtsSession, int itemId, CharSequence val ) throws Exception {
    // The single-value form always uses index 1, the same index that getValue and
    // getPropertyElement read when no index is given.
    putPropertyElement( dtsSession, itemId, 1,  val );
  }

  /**
   * Writes every entry at index 1 in ascending item id order. Keys must be Integer or the cast
   * below throws ClassCastException. An empty set writes nothing.
   */
  public void putPropertyElement( DtsSession dtsSession, ZScfIntProperties intProps ) throws Exception {

    Object[] keys = intProps.keySet().toArray();
    Arrays.sort( keys );

    for ( int i = 0; i < keys.length; i ++ ) {
      Integer itemId = (Integer)keys[ i ];
      String val = intProps.get( itemId );
      this.putPropertyElement( dtsSession, itemId.intValue(), val );
    }
  }

  /**
   * オブジェクトを取得します。
   * @param   dtsSession        dtsSession
   * @param   rs                ResultSet
   * @param   columnIndex0      カラムインデックス
   * @param   propertyElement   属性
   * @throws  Exception         すべての例外
   */
  protected void getPropertyElement( DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex0, ScfIntPropertyElement propertyElement ) throws Exception {

    dtsSession.getSqlContext();

    this.getPersistenceProxy().transResultset( dtsSession, rs, columnIndex0, propertyElement );

    propertyElement.itemId = rs.getInt(columnIndex0);
    propertyElement.index = rs.getInt(columnIndex0);
    propertyElement.value = rs.getString(columnIndex0);
  }

  /**
   * 属性を取得します。
   * @param   dtsSession        dtsSession
   * @param   query             クエリSQL
   * @return                    属性
   * @throws  Exception         すべての例外
   */
  protected ScfIntPropertyElement getPropertyElement( DtsSession dtsSession, String query ) throws Exception {

    // Stays null when the query returns no row, so callers get null for a missing element; if
    // several rows match, only the first is read.
    ScfIntPropertyElement propertyElement = null;

    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try {
      SqlResultSet rs = stmt.executeQuery( query );

      // resultsSet の読み込み
      if ( rs.next() ) {
        BcInteger columnIndex = new BcInteger();
        propertyElement = new ScfIntPropertyElement();
        this.getPropertyElement( dtsSession, rs, columnIndex, propertyElement );
      }
      rs.close();

    } catch ( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }

    return propertyElement;
  }

  /** 属性リストを取得します。
   * @param   dtsSession        dtsSession
   * @param   query             クエリ
   * @return                    属性リスト
   * @throws  Exception         すべての例外
   */
  protected List<ScfIntPropertyElement> getPropertyElementList( DtsSession dtsSession, String query ) throws Exception {

    List<ScfIntPropertyElement> propertyElementList = new ArrayList<ScfIntPropertyElement>();

    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try {
      SqlResultSet rs = stmt.executeQuery( query );

      // resultsSet の読み込み

      BcInteger columnIndex = new BcInteger();
      while ( rs.next() ) {
        // The counter is shared across rows, so it must be reset to 0 before each row is read.
        columnIndex.value = 0;
        ScfIntPropertyElement propertyElement = new ScfIntPropertyElement();
        this.getPropertyElement( dtsSession, rs, columnIndex, propertyElement );
        propertyElementList.add( propertyElement );
      }
      rs.close();

    } catch ( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }

    return propertyElementList;
  }

  /**
   * 属性を取得します。
   * @param   dtsSession        dtsSession
   * @param   itemId            項目ID
   * @param   index             添字 (0からn)
   * @return                    属性
   * @throws  Exception         すべての例外
   */
  public ScfIntPropertyElement getPropertyElement( DtsSession dtsSession, int itemId, int index ) throws Exception {

    // Item id and index are ints, so they are appended to the WHERE clause without quoting.
    String query = "SELECT " + getPersistenceProxy().createSelectColumnPhrase( getEntityClass() ) +
            " FROM " + this.getTableName() +
            " WHERE " + this.column_item_id + "=" + itemId + " AND " + this.column_index + "=" + index;

    return getPropertyElement( dtsSession, query );
  }

  /**
   * 属性を取得します。
   * @param   dtsSession        dtsSession
   * @param   itemId            項目ID
   * @return                    属性
   * @throws  Exception         すべての例外
   */
  public ScfIntPropertyElement getPropertyElement( DtsSession dtsSession, int itemId ) throws Exception {
    return this.getPropertyElement( dtsSession, itemId, 1 );
  }

  /**
   * 値を取得します。
   * @param   dtsSession        dtsSession
   * @param   itemId            項目ID
   * @param   index             添字 (0からn)
   * @return                    設定されている値
   * @throws  Exception         すべての例外
   */
  public String getValue( DtsSession dtsSession, int itemId, int index ) throws Exception {

    dtsSession.getSqlContext();

    // Only the value column is selected, so getString(1) reads it; the result is null when no row
    // matches.
    String query = "SELECT " + this.column_value + " FROM " + this.getTableName() +
            " WHERE " + this.column_item_id + "=" + itemId + " AND " + this.column_index + "=" + index;

    // 値を取得

    String val = null;

    SqlStatement stmt = dtsSession.getConnection().createStatement();
    try {
      SqlResultSet rs = stmt.executeQuery( query );
      if ( rs.next() ) {
        val = rs.getString(1);
      }
      rs.close();

    } catch ( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }

    return val;
  }

  /**
   * 値を取得します。
   * @param   dtsSession        dtsSession
   * @param   itemId            項目ID
   * @return                    設定されている値
   * @throws  Exception         すべての例外
   */
  public String getValue( DtsSession dtsSession, int itemId ) throws Exception {
    return this.getValue( dtsSession, itemId, 1 );
  }

  /** DBに登録されている属性パラメータリストを読み込みます。
   * @param   dtsSession        dtsSession
   * @return                    属性リスト
   * @throws  Exception         すべての例外
   */
  public List<ScfIntPropertyElement> getPropertyElementList( DtsSession dtsSession ) throws Exception {

    // Rows come ordered by item id, then index. getPropertyAsIntProps relies on this order.
    String query = "SELECT " + this.getPersistenceProxy().createSelectColumnPhrase( getEntityClass() ) +
                   " FROM " + this.getTableName() + " ORDER BY " + this.column_item_id + ", " + this.column_index;

    return getPropertyElementList( dtsSession, query );
  }

  /**
   * 属性を整数キーの属性セットとして取得します。
   * @param   dtsSession        dtsSession
   * @return                    属性
   * @throws  Exception         すべての例外
   */
  public ZScfIntProperties getPropertyAsIntProps( DtsSession dtsSession ) throws Exception {

    ZScfIntProperties intProps = new ZScfIntProperties();
    List<ScfIntPropertyElement> propertyElementList = getPropertyElementList( dtsSession );

    for ( int i = 0; i < propertyElementList.size(); i++ ) {
      ScfIntPropertyElement propertyElement = propertyElementList.get( i );
      // Later rows overwrite earlier ones for the same item id, so the highest index wins. For
      // example, rows (5,0,"a") and (5,1,"b") give 5 -> "b".
      intProps.put( Integer.valueOf( propertyElement.itemId ), propertyElement.value );
    }

    return intProps;
  }
}
