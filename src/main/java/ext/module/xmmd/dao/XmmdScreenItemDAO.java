/*
 * Reads rows of the xmmd_screen_item table through the ORM base class, optionally narrowed to one
 * schema id and one model name. getEntityList assembles a SqlSelectSql with every mapped column,
 * the table set in the constructor, AND-joined conditions for the given arguments and a schema_id,
 * model_name ordering. It renders this with the session's SqlContext and runs it through the
 * inherited query. getByName returns the first of those rows, or null if there are none. Callers
 * share one instance obtained from getInstance.
 */
package ext.module.xmmd.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xmmd.model.XmmdScreenItem;

import java.util.List;

public class XmmdScreenItemDAO extends OrmAbstractDAO<XmmdScreenItem> {

    /**
     * Lazy singleton holder: the instance is built when getInstance first touches this class, and
     * class initialisation guarantees it is built once.
     */
    private static final class SingletonHolder {
        private static final XmmdScreenItemDAO instance = new XmmdScreenItemDAO();
    }

    // constructor
    private XmmdScreenItemDAO() {
        super(new XmmdScreenItem[0]);
        // Sets the table that getEntityList puts in its FROM clause.
        setTableName("xmmd_screen_item");
    }

    // get single instance
    public static XmmdScreenItemDAO getInstance() {
        return SingletonHolder.instance;
    }

    // get list
    public List<XmmdScreenItem> getEntityList(DtsSession dtsSession, Integer schemaId,
            String modelName) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        // build sql
        SqlSelectSql selectSql = new SqlSelectSql();
        // select list
        selectSql.getSelectColumnList().addAll(getColumnNameList(null));
        // from
        selectSql.setFromClause(tableName);
        // where
        if (schemaId != null) {
            // Skipped for a null schemaId, so items of all schemas are considered.
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula("schema_id = " + schemaId);
            selectSql.addWhereElement(whereElement);
        }
        // A null or empty modelName, as judged by BcStringUtil.isEmpty, adds no name condition.
        if (BcStringUtil.isEmpty(modelName) == false) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            // The string comparison is produced by the SqlContext rather than inserted as raw
            // text.
            whereElement.setFormula("model_name "
                    + sqlContext.toCondition_string("=", modelName));
            selectSql.addWhereElement(whereElement);
        }
        // order by
        selectSql.getOrderByList().add("schema_id");
        selectSql.getOrderByList().add("model_name");

        // query
        String sql = sqlContext.buildSelectSql(selectSql);
        // Delegates to the base-class overload that takes a finished SQL string.
        List<XmmdScreenItem> entityList = getEntityList(dtsSession, sql);
        return entityList;
    }

    // get by name
    public XmmdScreenItem getByName(DtsSession dtsSession, Integer schemaId, String modelName)
            throws Exception {
        List<XmmdScreenItem> profileList = getEntityList(dtsSession, schemaId, modelName);
        XmmdScreenItem profile = null;
        // Suppose schemaId is null and a name exists in schemas 3 and 7. The schema 3 item comes
        // back, because rows are ordered by schema_id first.
        if (profileList.size() > 0) {
            profile = profileList.get(0);
        }
        return profile;
    }

}
