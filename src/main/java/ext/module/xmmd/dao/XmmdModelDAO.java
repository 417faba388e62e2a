/*
 * Reads and deletes rows of the xmmd_model table through one shared DAO instance. getList builds a
 * select with createSelectSql, adds the entity's columns, renders the SQL through the session's
 * SqlContext and maps the rows to entities. createSelectSql adds an AND filter for the schema id
 * and for the table name only when each is given, and it orders by schema_id then table_name in
 * the default mode. getByName takes the first entry of that list, while deleteByModelName issues a
 * direct DELETE on the same two columns.
 */
package ext.module.xmmd.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xmmd.model.XmmdModel;

import java.util.List;

/**
 * データモデルマスター
 */
public class XmmdModelDAO extends OrmAbstractDAO<XmmdModel> {

	/** クエリー名(標準) */
	public static final int MODE_default = 1;
	
	/**
	 * The JVM initializes this holder only on the first getInstance call, so the instance is
	 * created lazily and exactly once without explicit locking.
	 */
	private static final class SingletonHolder {
        private static final XmmdModelDAO instance = new XmmdModelDAO();
    }

	/**
	 * デフォルトコンストラクタです。
	 * */
	private XmmdModelDAO() {
		super(new XmmdModel[0]);
		// getTableName returns this value, and both the FROM clause and the DELETE statement use
		// it.
		this.setTableName("xmmd_model");
	}

	/**
	 * インスタンスを返します。
	 * */
	public static XmmdModelDAO getInstance() {
		return SingletonHolder.instance;
	}


	/**
	 * データモデルを検索するSQLを生成します
	 * 
	 * @param sqlContext
	 *            sqlContext SQL生成に使用するコンテキスト
	 * @param qureyName
	 *            クエリー名
	 * @param tableAlias
	 *            テーブル・エイリアス
	 * @param schemaId
	 *            スキーマID
	 * @param tableName
	 *            テーブル名
	 * @return 取得されたSQL。
	 * @exception Exception
	 *                例外処理が発生した場合、スローされます。
	 */
	public SqlSelectSql createSelectSql(SqlContext sqlContext, int qureyName, String tableAlias, 
		Integer schemaId, String tableName) throws Exception {

		String aliasWk = SqlUtil.tableAliasToNotNull(tableAlias);
		
		SqlSelectSql selectSql = new SqlSelectSql();
		
		// A null schemaId adds no filter, so rows of every schema match; the Integer's text goes
		// straight into the formula.
		if(schemaId != null){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("schema_id = " + schemaId);
			selectSql.addWhereElement(whereElement);
		}
		
		// A null or empty name likewise drops this filter; the value is passed through
		// toCondition_string rather than concatenated.
		if(!BcStringUtil.isEmpty(tableName)){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("table_name " + sqlContext.toCondition_string("=", tableName));
			selectSql.addWhereElement(whereElement);
		}	
		// The alias is appended only when tableAlias has text, so "m" gives "xmmd_model AS m" and
		// null gives "xmmd_model".
		String fromClause = this.getTableName()
		+ BcStringUtil.appendCaseOfTestDataNotEmpty(tableAlias," AS " + tableAlias);
		
		selectSql.setFromClause(fromClause);
		
		// Any other mode leaves the row order unspecified.
		if (qureyName == MODE_default) {
			selectSql.getOrderByList().add(aliasWk + "schema_id");
			selectSql.getOrderByList().add(aliasWk + "table_name");
		}
		return selectSql;
	}

	/**
	 * リストを取得します。
	 * 
	 * @param dtsSession
	 *            データソースセッション
	 * @param schemaId
	 *            スキーマID
	 * @param modelName
	 *            テーブル名
	 * @return リスト
	 * @exception Exception
	 *                例外処理が発生した場合、スローされます。
	 * */
	public List<XmmdModel> getList(DtsSession dtsSession, Integer schemaId, String modelName)
			throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		int qureyName = MODE_default;
		// A null alias keeps the FROM clause free of an AS part.
		String tableAlias = null;

		SqlSelectSql selectSql = createSelectSql(sqlContext, qureyName, tableAlias,
				schemaId, modelName);
		// createSelectSql sets no select columns, so they must be added before the SQL is built.
		selectSql.getSelectColumnList().addAll(getColumnNameList(tableAlias));

		String query = sqlContext.buildSelectSql(selectSql);

		return getEntityList(dtsSession, query);
	}
	
	/**
	 * 名前でデータモデルを取得します。
	 * 
	 * @param dtsSession
	 *            データソースセッション
	 * @param schemaId
	 *            スキーマID
	 * @param modelName
	 *            テーブル名
	 * @return 最初に見つかったデータモデル
	 * @exception Exception
	 *                例外処理が発生した場合、スローされます。
	 * */
	public XmmdModel getByName(DtsSession dtsSession, Integer schemaId, String modelName)
			throws Exception {

		List<XmmdModel> entityList = this.getList(dtsSession, schemaId, modelName);
		// Because getList orders by schema_id and then table_name, the first entry is the lowest
		// match in that order.
		return BcCollectionUtil.getFirst(entityList);

	}
	
	/**
	 * リストを削除します
	 * 
	 * @param dtsSession
	 *            データソースセッション
	 * @param schemaId
	 *            スキーマID
	 * @param modelName
	 *            テーブル名
	 * @return 削除件数
	 */
	public long deleteByModelName(DtsSession dtsSession, Integer schemaId, String modelName)
			throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		// Unlike createSelectSql, both conditions are always written here, and schemaId is
		// concatenated as text.
		String query =
		"DELETE FROM " + this.getTableName()
		+ " WHERE schema_id = " + schemaId
		+ " AND "
		+ "table_name" + sqlContext.toCondition_string("=", modelName);

		// The statement is logged before it runs, and the returned count is the number of deleted
		// rows.
		BcLogUtil.debug("query=" + query);
		return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
	}	

}
