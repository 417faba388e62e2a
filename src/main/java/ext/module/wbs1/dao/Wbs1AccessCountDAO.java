package ext.module.wbs1.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1AccessCount;

import java.util.List;

/**
 * <h1>アクセスカウントDAO</h1>
 *
 *
 */
public class Wbs1AccessCountDAO extends OrmAbstractDAO<Wbs1AccessCount> {

    // モード：キー
    public static final int MODE_key = 1;

    /**
     * インスタンス保持クラス：シングルトン
     *
     *
     */
    private static final class SingletonHolder {
        /**
         * The JVM runs this initializer only once, when getInstance first loads the holder class,
         * so every caller shares this one DAO.
         */
        private static final Wbs1AccessCountDAO instance = new Wbs1AccessCountDAO();
    }

    /**
     * コンストラクタ
     *
     */
    private Wbs1AccessCountDAO() {
        super(new Wbs1AccessCount[] {});
        // Every query built by this DAO reads FROM this table name.
        this.setTableName("wbs1_access_count");
    }

    /**
     * インスタンス取得
     *
     * @return インスタンス
     */
    public static Wbs1AccessCountDAO getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * SELECT構文生成
     *
     * @param sqlContext SQLコンテキスト
     * @param mode モード
     * @param alias テーブル別名
     * @param key キー
     * @return SELECT構文内部クラス
     * @throws Exception 例外
     */
    public SqlSelectSql createSelectSql(SqlContext sqlContext, int mode, String alias, String key) throws Exception {
        // 別名
        String aliasWk = SqlUtil.tableAliasToNotNull(alias);

        // SELECT構文内部クラス
        SqlSelectSql selectSql = new SqlSelectSql();

        // キー一致
        if (!BcStringUtil.isEmpty(key)) {
            // The key condition is added only for a non-empty key. With no key the query has no
            // WHERE clause and matches every row.
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(aliasWk + "key_" + sqlContext.toCondition_string("=", key));
            selectSql.addWhereElement(whereElement);
        }

        // FROM句
        selectSql.setFromClause(this.getTableName() + " AS " + alias);

        // ソート
        if (mode == MODE_key) {
            // key
            selectSql.getOrderByList().add(aliasWk + "key_");
        }

        // SELECT句
        selectSql.getSelectColumnList().addAll(this.getColumnNameList(alias));

        // Only MODE_key adds an ORDER BY on key_. Any other mode value leaves row order to the
        // database.
        return selectSql;
    }

    /**
     * 取得
     *
     * @param dtsSession データソースセッション
     * @param mode モード
     * @param key キー
     * @return アクセスカウント
     * @throws Exception 例外
     */
    public List<Wbs1AccessCount> getList(DtsSession dtsSession, int mode, String key) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();

        // テーブル別名
        String alias = "a";

        // SELECT構文内部クラス
        SqlSelectSql selectSql = this.createSelectSql(sqlContext, mode, alias, key);

        // SQL作成
        String query = sqlContext.buildSelectSql(selectSql);

        // ORM生成
        return this.getEntityList(dtsSession, query);
    }

    /**
     * キーから取得
     *
     * @param dtsSession データソースセッション
     * @param key キー
     * @return アクセスカウント
     * @throws Exception 例外
     */
    public Wbs1AccessCount getByKey(DtsSession dtsSession, String key) throws Exception {
        // 入力チェック
        if (BcStringUtil.isEmpty(key)) {
            // An empty key returns null before any query. Without this check, getFirst would take
            // a row from the whole unfiltered table.
            return null;
        }

        List<Wbs1AccessCount> entityList = this.getList(dtsSession, MODE_key, key);
        // If several rows share the key, only the first is returned.
        return BcCollectionUtil.getFirst(entityList);
    }
}
