/*
 * Builds and runs SELECT queries on the wbs1_answer table, filtered by a WbsRecruitmentCondition
 * and sorted by the column of a Mode value. createSelectSql adds each set filter as an AND-joined
 * WHERE element, joins the account table only when a sex filter is given, and then sets FROM,
 * ORDER BY and the column list. getList renders the query through the session's SqlContext and
 * maps the rows with getEntityList. getByPersonId keeps only the first row.
 */
package ext.module.wbs1.dao;

import ext.base.core.BcConstants;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Answer;
import ext.module.wbs1.model.WbsRecruitmentCondition;

import java.util.List;

/**
 * <h1>回答DAO</h1>
 *
 */
public class Wbs1AnswerDAO extends OrmAbstractDAO<Wbs1Answer> {

    /**
     * モード
     */
    public enum Mode {
        // 従業員番号
        personId("person_id"),
        // 質問セットID
        question_set_id("question_set_id");

        // ORDER BY句
        public final String orderBy;

        /**
         * コンストラクタ
         *
         * @param orderBy ORDER BY句
         */
        private Mode(String orderBy) {
            // The column name is stored as given, and createSelectSql adds it after the alias
            // prefix in ORDER BY.
            this.orderBy = orderBy;
        }
    }

    /**
     * インスタンス保持クラス：シングルトン
     *
     */
    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call, so all callers share this one instance and its
         * table name.
         */
        private static final Wbs1AnswerDAO instance = new Wbs1AnswerDAO();
    }

    /**
     * コンストラクタ
     *
     */
    private Wbs1AnswerDAO() {
        super(new Wbs1Answer[] {});
        // This name also forms the FROM clause in createSelectSql and the table that
        // getColumnNameList reads columns for.
        this.setTableName("wbs1_answer");
    }

    /**
     * インスタンス取得
     *
     * @return インスタンス
     */
    public static Wbs1AnswerDAO getInstance() {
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
    public SqlSelectSql createSelectSql(SqlContext sqlContext, Wbs1AnswerDAO.Mode mode, String alias, WbsRecruitmentCondition recruitmentCondition) throws Exception {
        // 別名
        String aliasWk = SqlUtil.tableAliasToNotNull(alias);

        // SELECT構文内部クラス
        SqlSelectSql selectSql = new SqlSelectSql();

        // 従業員番号条件
        if (recruitmentCondition.personId > 0) {
            // A personId of zero or less means no filter. The long is concatenated directly, so 42
            // gives the prefix followed by person_id =42.
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(aliasWk + "person_id =" + recruitmentCondition.personId);
            selectSql.addWhereElement(whereElement);
        }

        // 質問セットID条件
        if (recruitmentCondition.questionSetId > 0) {
            // The same rule as for personId applies: a questionSetId of zero or less adds no
            // condition.
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(aliasWk + "question_set_id =" + recruitmentCondition.questionSetId);
            selectSql.addWhereElement(whereElement);
        }

        // 審査状態条件
        if (recruitmentCondition.judgementStatusId == BcConstants.Existence.FALSE.value) {
            // 未審査
            SqlWhereElement whereElement = new SqlWhereElement();
            // The FALSE value selects rows with no judgement_datetime. Any value other than FALSE
            // or TRUE adds no judgement filter.
            whereElement.setLogical_AND();
            whereElement.setFormula(aliasWk + "judgement_datetime Is null");
            selectSql.addWhereElement(whereElement);
        } else if (recruitmentCondition.judgementStatusId == BcConstants.Existence.TRUE.value) {
            // 審査済み
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(aliasWk + "judgement_datetime Is Not null");
            selectSql.addWhereElement(whereElement);
        }

        // 性別条件
        if (recruitmentCondition.sex != null) {
            // The column uses the fixed alias ac. That alias exists only because the join below
            // uses the same sex != null test, so the two checks must change together.
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula("ac." + "sex_code" + sqlContext.toCondition_string("=", recruitmentCondition.sex.code));
            selectSql.addWhereElement(whereElement);
        }

        // FROM句
        StringBuilder fromClause = new StringBuilder();
        fromClause.append(this.getTableName() + " AS " + alias);
        // 結合：アカウント
        if (recruitmentCondition.sex != null) {
            // Joins account rows on person_id, using the table name held by the account DAO
            // instance.
            fromClause.append(" LEFT JOIN " + Wbs1AccountDAO.getInstance().getTableName() + " AS ac" + " ON ac.person_id = " + aliasWk + "person_id");
        }
        // Only the answer table's columns are selected later, so the joined account columns serve
        // only the sex filter.
        selectSql.setFromClause(fromClause.toString());

        // ソート
        selectSql.getOrderByList().add(aliasWk + mode.orderBy);

        // SELECT句
        selectSql.getSelectColumnList().addAll(this.getColumnNameList(alias));

        return selectSql;
    }

    /**
     * 取得
     *
     * @param <T> Wbs1Answer または Map
     * @param dtsSession データソースセッション
     * @param mode モード
     * @param recruitmentCondition 選考条件
     * @return 回答一覧
     * @throws Exception 例外
     */
    public <T> List<T> getList(DtsSession dtsSession, Wbs1AnswerDAO.Mode mode, WbsRecruitmentCondition recruitmentCondition) throws Exception {
        // The same SqlContext renders the filter strings in createSelectSql and builds the final
        // SQL text.
        SqlContext sqlContext = dtsSession.getSqlContext();

        // テーブル別名
        String alias = "a";

        // SELECT構文内部クラス
        SqlSelectSql selectSql = this.createSelectSql(sqlContext, mode, alias, recruitmentCondition);

        // SQL作成
        String query = sqlContext.buildSelectSql(selectSql);

        // ORM生成
        return (List<T>) this.getEntityList(dtsSession, query);
    }

    /**
     * 従業員番号から取得
     *
     * @param <T> Wbs1Answer または Map
     * @param dtsSession データソースセッション
     * @param recruitmentCondition 選考条件
     * @return 回答
     * @throws Exception 例外
     */
    public <T> T getByPersonId(DtsSession dtsSession, WbsRecruitmentCondition recruitmentCondition) throws Exception {
        // 入力チェック
        if (recruitmentCondition.personId <= 0) {
            // No query runs without a positive personId. The caller's other fields, such as
            // questionSetId or sex, still narrow the search.
            return null;
        }

        // Mode.personId sorts the rows by person_id before the first one is taken.
        List<T> entityList = this.getList(dtsSession, Mode.personId, recruitmentCondition);
        return BcCollectionUtil.getFirst(entityList);
    }
}
