/*
 * Gives shared access to the wbs1_access table through OrmAbstractDAO, with no query methods of
 * its own.
 */
package ext.module.wbs1.dao;

import ext.lib.orm.dao.OrmAbstractDAO;
import ext.module.wbs1.model.Wbs1Access;

/**
 * <h1>アクセスDAO</h1>
 *
 *
 */
public class Wbs1AccessDAO extends OrmAbstractDAO<Wbs1Access> {

    /**
     * インスタンス保持クラス：シングルトン
     *
     *
     */
    private static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first touched by getInstance, so there is only one
         * instance.
         */
        private static final Wbs1AccessDAO instance = new Wbs1AccessDAO();
    }

    /**
     * コンストラクタ
     *
     */
    private Wbs1AccessDAO() {
        super(new Wbs1Access[] {});
        this.setTableName("wbs1_access");
    }

    /**
     * インスタンス取得
     *
     * @return インスタンス
     */
    public static Wbs1AccessDAO getInstance() {
        return SingletonHolder.instance;
    }
}
