package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Article;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <h1>記事DAO</h1>
 *
 *
 */
public class Wbs1ArticleDAO extends OrmAbstractDAO<Wbs1Article> {

    /**
     * モード
     */
    public enum Mode {
        // ID
        id("id"),
        // 優先順位
        priority("priority");

        // ORDER BY句
        public final String orderBy;

        /**
         * コンストラクタ
         *
         * @param orderBy ORDER BY句
         */
        private Mode(String orderBy) {
            // The value is appended directly after the table alias as the ORDER BY column.
            this.orderBy = orderBy;
        }
    }

    /**
     * インスタンス保持用マップ
     *
     */
    static Map<String, Wbs1ArticleDAO> instanceMap = new HashMap<String, Wbs1ArticleDAO>();

    /**
     * コンストラクタ
     *
     */
    private Wbs1ArticleDAO() {
        // The table name is not set here. getInstance sets it right after construction.
        super(new Wbs1Article[] {});
    }

    /**
     * インスタンス取得
     *
     * @param tableName テーブル名
     * @return インスタンス
     */
    public static Wbs1ArticleDAO getInstance(String tableName) {
        // Keeps one DAO per table name. Tables sharing the Wbs1Article layout each get their own
        // instance, and the same name returns the same object on later calls.
        Wbs1ArticleDAO instance = instanceMap.get(tableName);
        if (instance == null) {
            instance = new Wbs1ArticleDAO();
            instance.setTableName(tableName);
            instanceMap.put(tableName, instance);
        }
        return instance;
    }

    /**
     * SELECT構文生成
     *
     * @param sqlContext SQLコンテキスト
     * @param mode モード
     * @param alias テーブル別名
     * @param id ID
     * @param area エリア
     * @param businessType 業態
     * @return SELECT構文内部クラス
     * @throws Exception 例外
     */
    public SqlSelectSql createSelectSql(SqlContext sqlContext, Wbs1ArticleDAO.Mode mode, String alias, long id, String area, String businessType) throws Exception {
        // 別名
        String aliasWk = SqlUtil.tableAliasToNotNull(alias);

        // SELECT構文内部クラス
        SqlSelectSql selectSql = new SqlSelectSql();

        // ID一致
        if (id > 0) {
            // An id of zero or less adds no id condition.
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(aliasWk + "id = " + id);
            selectSql.addWhereElement(whereElement);
        }

        // 条件
        SqlConditionParser.getInstance().parseCondition(selectSql, sqlContext, aliasWk + "area", area, null);
        // The area and business type values are handed to SqlConditionParser to add their
        // conditions. getById passes null for both.
        SqlConditionParser.getInstance().parseCondition(selectSql, sqlContext, aliasWk + "business_type", businessType, null);

        // FROM句
        selectSql.setFromClause(this.getTableName() + " AS " + alias);

        // ソート
        selectSql.getOrderByList().add(aliasWk + mode.orderBy);

        // No SELECT columns are added here. getList adds them, so any other caller must add its
        // own before building SQL.
        return selectSql;
    }

    /**
     * 取得
     *
     * @param <T> Wbs1Article または Map
     * @param dtsSession データソースセッション
     * @return 記事一覧
     * @throws Exception 例外
     */
    public <T> List<T> getList(DtsSession dtsSession, Wbs1ArticleDAO.Mode mode, long id, String area, String businessType) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();

        // テーブル別名
        String alias = "a";

        // SELECT構文内部クラス
        SqlSelectSql selectSql = this.createSelectSql(sqlContext, mode, alias, id, area, businessType);

        // SELECT句
        selectSql.getSelectColumnList().addAll(this.getColumnNameList(alias));

        // SQL作成
        String sql = sqlContext.buildSelectSql(selectSql);

        // ORM生成
        return (List<T>) this.getEntityList(dtsSession, sql);
    }

    /**
     * IDから取得
     *
     * @param <T> Wbs1Article または Map
     * @param dtsSession データソースセッション
     * @param id ID
     * @return 記事
     * @throws Exception 例外
     */
    public <T> T getById(DtsSession dtsSession, long id) throws Exception {
        if (id <= 0) {
            // An id of zero or less returns null without querying.
            return null;
        }
        String area = null;
        String businessType = null;
        List<T> entityList = this.getList(dtsSession, Mode.id, id, area, businessType);
        // Rows are ordered by id, and only the first is returned.
        return BcCollectionUtil.getFirst(entityList);
    }
}
