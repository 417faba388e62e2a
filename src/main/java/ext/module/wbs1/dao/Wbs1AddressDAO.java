package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Address;

import java.util.List;

/**
 * <h1>住所DAO</h1>
 *
 *
 */
public class Wbs1AddressDAO extends OrmAbstractDAO<Wbs1Address> {

    // モード：標準
    public static final int MODE_default = 1;

    /**
     * インスタンス保持クラス：シングルトン
     *
     *
     */
    private static final class SingletonHolder {
        /**
         * The JVM runs this initializer only once, so all callers share one instance.
         */
        private static final Wbs1AddressDAO instance = new Wbs1AddressDAO();
    }

    /**
     * コンストラクタ
     *
     */
    private Wbs1AddressDAO() {
        super(new Wbs1Address[] {});
        this.setTableName("wbs1_address");
    }

    /**
     * インスタンス取得
     *
     * @return インスタンス
     */
    public static Wbs1AddressDAO getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * SELECT構文生成
     *
     * @param sqlContext SQLコンテキスト
     * @param mode モード
     * @param alias テーブル別名
     * @param personId 従業員番号
     * @return SELECT構文内部クラス
     * @throws Exception 例外
     */
    public SqlSelectSql createSelectSql(SqlContext sqlContext, int mode, String alias, long personId) throws Exception {
        // 別名
        String aliasWk = SqlUtil.tableAliasToNotNull(alias);

        // SELECT構文内部クラス
        SqlSelectSql selectSql = new SqlSelectSql();

        // 従業員番号条件
        if (personId > 0) {
            // This is the only possible WHERE condition. If personId is zero or less, the query
            // returns every address.
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(aliasWk + "person_id =" + personId);
            selectSql.addWhereElement(whereElement);
        }

        // FROM句
        selectSql.setFromClause(this.getTableName() + " AS " + alias);

        // ソート
        if (mode == MODE_default) {
            // Only MODE_default sorts, by person_id. Other modes leave row order to the database.
            selectSql.getOrderByList().add(aliasWk + "person_id");
        }

        // SELECT句
        selectSql.getSelectColumnList().addAll(this.getColumnNameList(alias));

        return selectSql;
    }

    /**
     * 取得
     *
     * @param dtsSession データソースセッション
     * @param mode モード
     * @param personId 従業員番号
     * @return 住所一覧
     * @throws Exception 例外
     */
    public List<Wbs1Address> getList(DtsSession dtsSession, int mode, long personId) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();

        // テーブル別名
        String alias = "a";

        // SELECT構文内部クラス
        SqlSelectSql selectSql = this.createSelectSql(sqlContext, mode, alias, personId);

        // SQL作成
        String sql = sqlContext.buildSelectSql(selectSql);

        // ORM生成
        return this.getEntityList(dtsSession, sql);
    }

    /**
     * 従業員番号から取得
     *
     * @param dtsSession データソースセッション
     * @param personId 従業員番号
     * @return 先頭の住所
     * @throws Exception 例外
     */
    public Wbs1Address getByPersonId(DtsSession dtsSession, long personId) throws Exception {
        // 入力チェック
        if (personId <= 0) {
            // A personId of zero or less returns null, so this method never runs the unfiltered
            // query.
            return null;
        }

        List<Wbs1Address> entityList = this.getList(dtsSession, MODE_default, personId);
        // Several rows can match one person, and only the first is returned. Rows sharing a
        // person_id have no defined order among themselves.
        return BcCollectionUtil.getFirst(entityList);
    }
}
