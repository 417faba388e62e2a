/*
 * Reads and deletes rows of the xdts_word table by profile, mapping them to EtcWord entities. Each
 * method fills an SQL model object and adds AND-joined where elements. The session's SQL context
 * then renders that model as dialect text. Selects run through the inherited entity helpers, and
 * deletes run directly on the session connection. A single word is addressed by profile id, code
 * and language together, while the profile id alone selects or removes all of a profile's words.
 */
package ext.module.xdts.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlUpdateSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.libx.etc.model.EtcWord;

import java.util.List;

public class XdtsWordDAO
    extends OrmAbstractDAO<EtcWord>
{

  /**
   * Lazy holder for the shared instance; the constructor is public, so other instances can still
   * be created directly.
   */
  private static final class SingletonHolder
  {
    private static final XdtsWordDAO instance = new XdtsWordDAO();
  }

  public XdtsWordDAO()
  {
    super( new EtcWord[0] );
    setTableName( "xdts_word" );
  }

  public static XdtsWordDAO getInstance()
  {
    return SingletonHolder.instance;
  }

  public EtcWord getByCode( DtsSession dtsSession, int profileId, String code, String lang ) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    SqlSelectSql selectSql = new SqlSelectSql();

    selectSql.getSelectColumnList().addAll( this.getColumnNameList( null ) );
    // Queries the table itself, with no view or alias.
    selectSql.setFromClause( this.tableName );
    SqlWhereElement whereElement;

    whereElement = new SqlWhereElement();
    whereElement.setLogical_AND();

    // The profile id is an int, so it is concatenated as a plain number.
    whereElement.setFormula( "profile_id = " + profileId );

    selectSql.addWhereElement( whereElement );
    whereElement = new SqlWhereElement();
    whereElement.setLogical_AND();

    // Code and language text go through the context's string-condition helper, which renders the
    // operator and value for the dialect, unlike the numeric profile id.
    whereElement.setFormula( "code " + sqlContext.toCondition_string( "=", code ) );

    selectSql.addWhereElement( whereElement );
    whereElement = new SqlWhereElement();
    whereElement.setLogical_AND();

    whereElement.setFormula( "lang " + sqlContext.toCondition_string( "=", lang ) );

    selectSql.addWhereElement( whereElement );
    String s = sqlContext.buildSelectSql( selectSql );
    // Hands the rendered select to getEntity, which returns a single EtcWord for the profile, code
    // and language combination.
    EtcWord etcWord = this.getEntity( dtsSession, s );
    return etcWord;
  }

  public List<EtcWord> getListByProfileId( DtsSession dtsSession, int profileId ) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    SqlSelectSql selectSql = new SqlSelectSql();

    selectSql.getSelectColumnList().addAll( this.getColumnNameList( null ) );
    selectSql.setFromClause( this.tableName );
    // A single AND element on profile_id, so the list holds every word of that profile in whatever
    // order the database returns.
    SqlWhereElement whereElement = new SqlWhereElement();
    whereElement.setLogical_AND();

    whereElement.setFormula( "profile_id = " + profileId );

    selectSql.addWhereElement( whereElement );
    String s = sqlContext.buildSelectSql( selectSql );
    List<EtcWord> dataList = this.getEntityList( dtsSession, s );
    return dataList;
  }

  public int deleteByProfileId( DtsSession dtsSession, int profileId ) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();

    // The delete is expressed with the update model: only the table name and where clause are
    // filled, and buildDeleteSql renders them as a DELETE statement.
    SqlUpdateSql updateSql = new SqlUpdateSql();
    updateSql.tableName = this.tableName;
    SqlWhereElement whereElement = new SqlWhereElement();
    whereElement.setLogical_AND();

    whereElement.setFormula( "profile_id = " + profileId );

    updateSql.addWhereElement( whereElement );

    String sql = sqlContext.buildDeleteSql( updateSql );

    // Returns the affected row count reported for the statement; zero means the profile had no
    // words.
    int rows = SqlUtil.executeUpdate( dtsSession.getConnection(), sql );

    return rows;
  }

}
