/*
 * Reads and deletes, in xmmd_index_field, the columns that make up each index. Unlike the model,
 * field and index DAOs, these rows are keyed by index_name rather than table name. getList builds
 * its query through createSelectSql and the base DAO's column list, then maps the rows to
 * XmmdIndexField entities. deleteByIndexName removes the columns of one index with a direct
 * DELETE. The single instance is created lazily through the holder class.
 */
package ext.module.xmmd.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xmmd.model.XmmdIndexField;

import java.util.List;

/**
 * データモデルのインデックスのフィールド
 */
public class XmmdIndexFieldDAO extends OrmAbstractDAO<XmmdIndexField> {

	/** クエリー名(標準) */
	public static final int MODE_default = 1;
	
	/**
	 * Holding the instance in a nested class delays construction to the first getInstance call,
	 * and the JVM runs that initialization once.
	 */
	private static final class SingletonHolder {
        private static final XmmdIndexFieldDAO instance = new XmmdIndexFieldDAO();
    }

	/**
	 * デフォルトコンストラクタです。
	 * */
	private XmmdIndexFieldDAO() {
		// An empty XmmdIndexField array is passed to the base DAO. The table name that follows
		// becomes the source for the FROM and DELETE statements.
		super(new XmmdIndexField[0]);
		this.setTableName("xmmd_index_field");
	}

	/**
	 * インスタンスを返します。
	 * */
	public static XmmdIndexFieldDAO getInstance() {
		return SingletonHolder.instance;
	}


	/**
	 * インデックスのフィールドを検索するSQLを生成します
	 * 
	 * @param sqlContext
	 *            sqlContext SQL生成に使用するコンテキスト
	 * @param qureyName
	 *            クエリー名
	 * @param tableAlias
	 *            テーブル・エイリアス
	 * @param schemaId
	 *            スキーマID
	 * @param indexName
	 *            インデックス名
	 * @return 取得されたSQL。
	 * @exception Exception
	 *                例外処理が発生した場合、スローされます。
	 */
	public SqlSelectSql createSelectSql(SqlContext sqlContext, int qureyName, String tableAlias, 
		Integer schemaId, String indexName) throws Exception {

		// The alias becomes a non-null prefix for the ORDER BY entries.
		String aliasWk = SqlUtil.tableAliasToNotNull(tableAlias);
		
		SqlSelectSql selectSql = new SqlSelectSql();
		
		// Filters are added only when present: schemaId by its integer text, and indexName through
		// the context's string condition. An empty indexName therefore returns the columns of
		// every index in the selected schema.
		if(schemaId != null){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("schema_id = " + schemaId);
			selectSql.addWhereElement(whereElement);
		}
		
		// This filter is on index_name, not table_name, because an index's columns are grouped by
		// the index they belong to.
		if(!BcStringUtil.isEmpty(indexName)){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("index_name " + sqlContext.toCondition_string("=", indexName));
			selectSql.addWhereElement(whereElement);
		}	
		// The AS clause is included only for a non-empty alias. getList passes null, so the FROM
		// clause is the plain table name.
		String fromClause = this.getTableName()
		+ BcStringUtil.appendCaseOfTestDataNotEmpty(tableAlias," AS " + tableAlias);
		
		selectSql.setFromClause(fromClause);
		
		// MODE_default orders rows by schema, index name and order_number, so each index's columns
		// come back in their defined sequence. For example, a two-column index yields order_number
		// 1 and then 2.
		if (qureyName == MODE_default) {
			selectSql.getOrderByList().add(aliasWk + "schema_id");
			selectSql.getOrderByList().add(aliasWk + "index_name");
			selectSql.getOrderByList().add(aliasWk + "order_number");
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
	 * @param indexName
	 *            インデックス名
	 * @return リスト
	 * @exception Exception
	 *                例外処理が発生した場合、スローされます。
	 * */
	public List<XmmdIndexField> getList(DtsSession dtsSession, Integer schemaId, String indexName)
			throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		int qureyName = MODE_default;
		String tableAlias = null;

		SqlSelectSql selectSql = createSelectSql(sqlContext, qureyName, tableAlias,
				schemaId, indexName);
		// createSelectSql leaves the select list to the caller, so every mapped column is appended
		// here, unqualified.
		selectSql.getSelectColumnList().addAll(getColumnNameList(tableAlias));

		String query = sqlContext.buildSelectSql(selectSql);

		return getEntityList(dtsSession, query);
	}
	
	/**
	 * リストを削除します
	 * 
	 * @param dtsSession
	 *            データソースセッション
	 * @param schemaId
	 *            スキーマID
	 * @param indexName
	 *            インデックス名
	 * @return 削除件数
	 */
	public long deleteByIndexName(DtsSession dtsSession, Integer schemaId, String indexName)
			throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		// Both conditions are always present here, so only the columns of the named index in the
		// given schema are removed. For example, schemaId 1 and idx_emp affect only the rows of
		// that index.
		String query =
		"DELETE FROM " + this.getTableName()
		+ " WHERE schema_id = " + schemaId
		+ " AND "
		+ "index_name" + sqlContext.toCondition_string("=", indexName);

		BcLogUtil.debug("query=" + query);
		// The number of deleted rows reported by executeUpdate is returned to the caller.
		return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
	}	

}
