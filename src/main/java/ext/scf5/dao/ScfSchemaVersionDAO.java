/*
 * Reads and creates the schema version table, named frwk_version, through one shared instance.
 * getLatest selects every mapped column, sorts by version_id descending and keeps one row, so the
 * newest version comes back as an entity. createTable builds an in-memory table model with an
 * integer version_id and two timestamp columns, then makes version_id the primary index.
 * existTable and both createTable forms use the same table name and the session's SQL context.
 */
package ext.scf5.dao;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.scf5.model.ScfSchemaVersion;

import java.sql.Types;

/** スキーマ情報のデータアクセスを行うクラスです。
 */
public class ScfSchemaVersionDAO extends OrmAbstractDAO<ScfSchemaVersion> {

  /** SingletonHolder クラスです。 */
  private static final class SingletonHolder {
    /** インスタンス */
    private static final ScfSchemaVersionDAO instance = new ScfSchemaVersionDAO();
  }

  /** インスタンスを取得します。
   * @return                    唯一のインスタンス
   */
  public static ScfSchemaVersionDAO getInstance() {
    // The holder class is only initialized on the first call here, and Java class initialization
    // runs once, so all callers share one instance.
    return SingletonHolder.instance;
  }

  /** コンストラクタです。 */
  private ScfSchemaVersionDAO() {
    super( new ScfSchemaVersion[0] );
    // Every query, existence check and DDL statement in this class takes its table name from this
    // setting.
    this.setTableName( "frwk_version" );
  }

  /** 最新のschemaVersionを取得します。
   * @param   dtsSession          dtsSession
   * @return                      最新のスキーマバージョン
   * @throws  Exception           すべての例外
   */
  public ScfSchemaVersion getLatest( DtsSession dtsSession ) throws Exception {

    SqlContext sqlContext = dtsSession.getSqlContext();

    SqlSelectSql selectSql = new SqlSelectSql();
    selectSql.getSelectColumnList().addAll( this.getColumnNameList( null ) );
    selectSql.setFromClause( this.tableName );
    // Sorting descending with a one-row limit returns the highest id: with stored ids 1, 2 and 3,
    // only the row with 3 is read.
    selectSql.getOrderByList().add( "version_id DESC" );
    selectSql.rowLimit = 1;

    String sql = sqlContext.buildSelectSql( selectSql );

    return this.getEntity( dtsSession, sql );
  }

  /**
   * 対象のテーブルが存在するか否かを判定します。
   * @param   dtsSession        dtsSession
   * @return                    テーブルが存在する場合はtrue
   * @throws  Exception         すべての例外
   */
  public boolean existTable ( DtsSession dtsSession ) throws Exception {
    SqlContext sqlContext = dtsSession.getSqlContext();
    return sqlContext.existTable( dtsSession.getConnection(), this.getTableName() );
  }

  /**
   * テーブルを作成します。
   * @param   sqlContext        SqlContext
   * @param   dbCon             dbCon (コネクション)
   * @throws  Exception         すべての例外
   */
  public void createTable ( SqlContext sqlContext, SqlConnection dbCon ) throws Exception {

    MmdModel mmdModel = new MmdModel();
    mmdModel.tableName = this.getTableName();

    MmdField mmdField;

    // version_id
    mmdField = new MmdField();
    mmdField.columnName = "version_id";
    mmdField.sqlTypeId = Types.INTEGER;
    mmdModel.addField( mmdField );

    // update_start_timestamp
    mmdField = new MmdField();
    mmdField.columnName = "update_start_timestamp";
    mmdField.sqlTypeId = Types.TIMESTAMP;
    mmdModel.addField( mmdField );

    // update_end_timestamp
    mmdField = new MmdField();
    mmdField.columnName = "update_end_timestamp";
    mmdField.sqlTypeId = Types.TIMESTAMP;
    mmdModel.addField( mmdField );

    MmdIndex mmdIndex = new MmdIndex();
    // With the table name set in the constructor, the index is named frwk_version__k01.
    mmdIndex.name = this.tableName + "__k01";

    // Field 0 is version_id because it was added first, so reordering the addField calls would
    // move the key to another column.
    MmdIndexElement indexElement = new MmdIndexElement( mmdModel.getField( 0 ).columnName, 1, true );
    mmdIndex.indexElementList.add( indexElement );
    mmdModel.addIndex( mmdIndex );
    mmdModel.primaryIndexName = mmdIndex.name;

    // The table is created before its index, which needs the table to exist.
    sqlContext.createTable( dbCon, mmdModel, this.getLogger() );
    sqlContext.createIndex( dbCon, mmdModel, this.getLogger() );
  }

  /**
   * テーブルを作成します。
   * @param   dtsSession        dtsSession
   * @throws  Exception         すべての例外
   */
  public void createTable ( DtsSession dtsSession ) throws Exception {
    // Uses the session's own SQL context and connection.
    this.createTable( dtsSession.getSqlContext(), dtsSession.getConnection() );
  }
}
