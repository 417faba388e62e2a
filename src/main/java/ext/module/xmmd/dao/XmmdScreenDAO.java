/*
 * Reads rows of the xmmd_screen table through the ORM base class, optionally filtered by schema id
 * and model name. getEntityList fills a SqlSelectSql model with all mapped columns, the table,
 * AND-joined conditions and a fixed ordering. It turns that model into SQL text through the
 * session's SqlContext and passes the text to the inherited query method. getByName reuses the
 * result and keeps only its first row. A single shared instance is handed out by getInstance.
 */
package ext.module.xmmd.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xmmd.model.XmmdScreen;

import java.util.List;

public class XmmdScreenDAO extends OrmAbstractDAO<XmmdScreen> {

    /**
     * The holder class is initialised only on the first getInstance call, so the instance is
     * created lazily and JVM class initialisation builds it exactly once.
     */
    private static final class SingletonHolder {
        private static final XmmdScreenDAO instance = new XmmdScreenDAO();
    }

    // constructor
    private XmmdScreenDAO() {
        super(new XmmdScreen[0]);
        // getEntityList reads the tableName set here for its FROM clause.
        setTableName("xmmd_screen");
    }

    // get single instance
    public static XmmdScreenDAO getInstance() {
        return SingletonHolder.instance;
    }

    // get list
    public List<XmmdScreen> getEntityList(DtsSession dtsSession, Integer schemaId, String modelName)
            throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        // build sql
        SqlSelectSql selectSql = new SqlSelectSql();
        // select list
        selectSql.getSelectColumnList().addAll(getColumnNameList(null));
        // from
        selectSql.setFromClause(tableName);
        // where
        if (schemaId != null) {
            // A null schemaId adds no condition; with a null schemaId and an empty modelName the
            // query returns every row of the table.
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula("schema_id = " + schemaId);
            selectSql.addWhereElement(whereElement);
        }
        if (BcStringUtil.isEmpty(modelName) == false) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            // The model name comparison is built by the SQL context instead of being pasted in as
            // text, unlike the numeric schema id above.
            whereElement.setFormula("model_name "
                    + sqlContext.toCondition_string("=", modelName));
            selectSql.addWhereElement(whereElement);
        }
        // order by
        selectSql.getOrderByList().add("schema_id");
        // Rows come back in schema_id, then model_name order, and this order decides which row
        // getByName picks.
        selectSql.getOrderByList().add("model_name");

        // query
        String sql = sqlContext.buildSelectSql(selectSql);
        // Calls the inherited overload that takes finished SQL text, not this method again.
        List<XmmdScreen> entityList = getEntityList(dtsSession, sql);
        return entityList;
    }

    // get by name
    public XmmdScreen getByName(DtsSession dtsSession, Integer schemaId, String modelName)
            throws Exception {
        List<XmmdScreen> profileList = getEntityList(dtsSession, schemaId, modelName);
        XmmdScreen profile = null;
        // Returns null when nothing matches. With a null schemaId and a name used under schemas 1
        // and 2, the schema 1 row is returned because of the ascending ordering.
        if (profileList.size() > 0) {
            profile = profileList.get(0);
        }
        return profile;
    }

}
