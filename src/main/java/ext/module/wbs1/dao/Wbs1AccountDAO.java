package ext.module.wbs1.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Account;
import ext.module.wbs1.model.WbsRecruitmentCondition;

import java.util.List;

/**
 * <h1>アカウントDAO</h1>
 *
 */
public class Wbs1AccountDAO extends OrmAbstractDAO<Wbs1Account> {

    /**
     * モード
     */
    public enum Mode {
        // ログインID
        loginId("login_id"),
        // 従業員番号
        personId("person_id"),
        // 受付番号
        temporaryId("person_id");

        // ORDER BY句
        public final String orderBy;

        /**
         * コンストラクタ
         *
         * @param orderBy ORDER BY句
         */
        private Mode(String orderBy) {
            // The value is appended directly after the table alias as the ORDER BY column, so it
            // must be a column of wbs1_account.
            this.orderBy = orderBy;
        }
    }

    /**
     * インスタンス保持クラス：シングルトン
     *
     */
    private static final class SingletonHolder {
        /**
         * The JVM runs this initializer only once, so all callers share one instance.
         */
        private static final Wbs1AccountDAO instance = new Wbs1AccountDAO();
    }

    /**
     * コンストラクタ
     *
     */
    private Wbs1AccountDAO() {
        super(new Wbs1Account[] {});
        this.setTableName("wbs1_account");
    }

    /**
     * インスタンス取得
     *
     * @return インスタンス
     */
    public static Wbs1AccountDAO getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * SELECT構文生成
     *
     * @param sqlContext SQLコンテキスト
     * @param mode モード
     * @param alias テーブル別名
     * @param recruitmentCondition 選考条件
     * @return SELECT構文内部クラス
     * @throws Exception 例外
     */
    public SqlSelectSql createSelectSql(SqlContext sqlContext, Wbs1AccountDAO.Mode mode, String alias, WbsRecruitmentCondition recruitmentCondition) throws Exception {
        // 別名
        String aliasWk = SqlUtil.tableAliasToNotNull(alias);

        // SELECT構文内部クラス
        SqlSelectSql selectSql = new SqlSelectSql();

        // ログインID条件
        if (!BcStringUtil.isEmpty(recruitmentCondition.loginId)) {
            // Each condition below is added only when its field is set: a non-empty loginId or
            // temporaryId, a personId above zero, or a non-null sex. All are joined with AND, so a
            // condition object with nothing set matches every row.
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(aliasWk + "login_id" + sqlContext.toCondition_string("=", recruitmentCondition.loginId));
            selectSql.addWhereElement(whereElement);
        }

        // 従業員番号条件
        if (recruitmentCondition.personId > 0) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            // The numeric id is concatenated directly, while the string conditions go through
            // toCondition_string.
            whereElement.setFormula(aliasWk + "person_id =" + recruitmentCondition.personId);
            selectSql.addWhereElement(whereElement);
        }

        // 受付番号条件
        if (!BcStringUtil.isEmpty(recruitmentCondition.temporaryId)) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(aliasWk + "temporary_id" + sqlContext.toCondition_string("=", recruitmentCondition.temporaryId));
            selectSql.addWhereElement(whereElement);
        }

        // 性別条件
        if (recruitmentCondition.sex != null) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(aliasWk + "sex_code" + sqlContext.toCondition_string("=", recruitmentCondition.sex.code));
            selectSql.addWhereElement(whereElement);
        }

        // FROM句
        selectSql.setFromClause(this.getTableName() + " AS " + alias);

        // ソート
        selectSql.getOrderByList().add(aliasWk + mode.orderBy);

        // SELECT句
        selectSql.getSelectColumnList().addAll(this.getColumnNameList(alias));

        // mode is dereferenced to build the ORDER BY, so a null mode throws NullPointerException.
        return selectSql;
    }

    /**
     * 取得
     *
     * @param <T> Wbs1Account または Map
     * @param dtsSession データソースセッション
     * @param mode モード
     * @param recruitmentCondition 選考条件
     * @return アカウント一覧
     * @throws Exception 例外
     */
    public <T> List<T> getList(DtsSession dtsSession, Wbs1AccountDAO.Mode mode, WbsRecruitmentCondition recruitmentCondition) throws Exception {
        // T is erased at runtime. The cast on the returned list checks nothing, so a wrong T fails
        // only where an element is used.
        SqlContext sqlContext = dtsSession.getSqlContext();

        // テーブル別名
        String alias = "a";

        // SELECT構文内部クラス
        SqlSelectSql selectSql = this.createSelectSql(sqlContext, mode, alias, recruitmentCondition);

        // SQL作成
        String sql = sqlContext.buildSelectSql(selectSql);

        // ORM生成
        return (List<T>) this.getEntityList(dtsSession, sql);
    }

    /**
     * ログインIDから取得
     *
     * @param <T> Wbs1Account または Map
     * @param dtsSession データソースセッション
     * @param loginId ログインID
     * @return アカウント
     * @throws Exception 例外
     */
    public <T> T getByLoginId(DtsSession dtsSession, String loginId) throws Exception {
        // 入力チェック
        if (BcStringUtil.isEmpty(loginId)) {
            // An empty loginId returns null without querying. Otherwise no login_id condition
            // would be added and the lookup would read the whole table.
            return null;
        }

        // 選考条件
        WbsRecruitmentCondition recruitmentCondition = new WbsRecruitmentCondition();
        // A fresh condition with one field set makes sure no other filter applies. The other
        // lookups follow the same pattern.
        recruitmentCondition.loginId = loginId;

        List<T> entityList = this.getList(dtsSession, Mode.loginId, recruitmentCondition);
        // Rows are ordered by login_id and only the first match is returned.
        return BcCollectionUtil.getFirst(entityList);
    }

    /**
     * 従業員番号から取得
     *
     * @param <T> Wbs1Account または Map
     * @param dtsSession データソースセッション
     * @param personId 従業員番号
     * @return アカウント
     * @throws Exception 例外
     */
    public <T> T getByPersonId(DtsSession dtsSession, long personId) throws Exception {
        // 入力チェック
        if (personId <= 0) {
            // Zero and negative ids count as no id, which matches the personId > 0 test in
            // createSelectSql, so an unfiltered query never runs.
            return null;
        }

        // 選考条件
        WbsRecruitmentCondition recruitmentCondition = new WbsRecruitmentCondition();
        recruitmentCondition.personId = personId;

        List<T> entityList = this.getList(dtsSession, Mode.personId, recruitmentCondition);
        return BcCollectionUtil.getFirst(entityList);
    }

    /**
     * 受付番号から取得
     *
     * @param <T> Wbs1Account または Map
     * @param dtsSession データソースセッション
     * @param temporaryId 受付番号
     * @return アカウント
     * @throws Exception 例外
     */
    public <T> T getByTemporaryId(DtsSession dtsSession, String temporaryId) throws Exception {
        // 入力チェック
        if (BcStringUtil.isEmpty(temporaryId)) {
            return null;
        }

        // 選考条件
        WbsRecruitmentCondition recruitmentCondition = new WbsRecruitmentCondition();
        recruitmentCondition.temporaryId = temporaryId;

        List<T> entityList = this.getList(dtsSession, Mode.temporaryId, recruitmentCondition);
        return BcCollectionUtil.getFirst(entityList);
    }
}
