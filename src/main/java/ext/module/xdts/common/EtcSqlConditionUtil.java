/*
 * Turns table metadata and screen search conditions into SqlSelectSql models. createCondition
 * seeds a condition's ordering from the primary key through createIndex. createSelectSql with an
 * EtcGeneralCondition then copies that condition's columns and FROM clause, appends WHERE elements
 * through createWhereClause and createWhereClause_L2, splits the ordering string back into ORDER
 * BY items and applies the row limit. The MmdModel overload instead selects every table column
 * with no filter or ordering and the default row limit. Each WHERE fragment is chosen by the
 * column's SQL type: BIT, other numeric, text, or none at all.
 */
package ext.module.xdts.common;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.SqlConditionSpliter;
import ext.lib.sql.SqlConditionUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.lib.sql.model.SqlWherecClauseSql;
import ext.libx.etc.model.EtcColumnCondition;
import ext.libx.etc.model.EtcGeneralCondition;

import java.util.List;

@SuppressWarnings("boxing")
public class EtcSqlConditionUtil {

    /**
     * Only static methods are offered, so no instance is ever created.
     */
    private EtcSqlConditionUtil() throws Exception {
    }

    /**
     * Joins the index columns with ", " and marks the descending ones: for ID ascending and
     * CREATED descending the result is "ID, CREATED DESC", and an empty element list gives an
     * empty string.
     */
    public static String createIndex(MmdIndex mmdIndex) throws Exception {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < mmdIndex.indexElementList.size(); i++) {
            MmdIndexElement indexElement = mmdIndex.indexElementList.get(i);
            if (i > 0) {
                sb.append(", ");
            }

            sb.append(indexElement.columnName);

            if (!indexElement.isAscending) {
                sb.append(" DESC");
            }
        }

        return sb.toString();
    }

    public static SqlSelectSql createSelectSql(SqlContext sqlContext, MmdModel mmdModel) throws Exception {
        SqlSelectSql selectSql = new SqlSelectSql();

        List<String> tableColumnNameList = MmdUtil.toTableColumnNameList(mmdModel);

        BcLogUtil.debug("tableColumnNameList=" + tableColumnNameList);

        selectSql.getSelectColumnList().addAll(tableColumnNameList);
        selectSql.setFromClause(mmdModel.tableName);

        // 初期状態では１００件に制限する
        selectSql.rowLimit = XdtsConstants.ROW_LIMIT_DEFAULT;

        return selectSql;
    }

    public static EtcGeneralCondition createCondition(MmdModel mmdModel) throws Exception {
        EtcGeneralCondition condition = new EtcGeneralCondition();

        MmdIndex primaryKey = mmdModel.getPrimaryIndex();
        // A table without a primary index leaves orderByColumnNames unset, and createSelectSql
        // then adds no ORDER BY.
        if (primaryKey != null) {
            condition.orderByColumnNames = createIndex(primaryKey);
        }

        return condition;
    }

    public static SqlSelectSql createSelectSql(SqlContext sqlContext, EtcGeneralCondition generalCondition) throws Exception {
        SqlSelectSql selectSql = new SqlSelectSql();

        selectSql.getSelectColumnList().addAll(generalCondition.tableColumnNameList);
        selectSql.setFromClause(generalCondition.fromClause);

        createWhereClause(sqlContext, selectSql, generalCondition);

        if (!BcStringUtil.isEmpty(generalCondition.orderByColumnNames)) {
            // Splits on commas, so a createIndex result such as "ID, CREATED DESC" becomes one
            // ORDER BY item per column, with its direction included.
            List<String> tokenList = BcStringUtil.stringTokenize(generalCondition.orderByColumnNames, BcStringUtil.COMMA_STR, true, true);
            selectSql.getOrderByList().addAll(tokenList);
        }

        // 検索レコード数を制限する.
        if (generalCondition.rowLimit >= 0) {
            // The offset is reset to 0 so the limit counts from the first row. A negative rowLimit
            // skips this block and keeps whatever SqlSelectSql holds.
            selectSql.rowOffset = 0;
            selectSql.rowLimit = generalCondition.rowLimit;
        }

        return selectSql;
    }

    public static void createWhereClause(SqlContext sqlContext, SqlSelectSql selectSql, EtcGeneralCondition generalCondition) throws Exception {
        for (EtcColumnCondition columnCondition : generalCondition.columnConditionList) {

            // A column with an empty value adds no WHERE element; the elements that are added
            // follow columnConditionList order.
            if (BcStringUtil.isEmpty(columnCondition.value)) {

                continue;
            }

            createWhereClause_L2(sqlContext, selectSql, columnCondition);
        }
    }

    /**
     * Accepts any SqlWherecClauseSql, which is how createWhereClause can pass a SqlSelectSql. The
     * empty check is repeated here because this method is public and can be called on its own.
     */
    public static void createWhereClause_L2(SqlContext sqlContext, SqlWherecClauseSql wherecClauseSql, EtcColumnCondition columnCondition) throws Exception {
        if (BcStringUtil.isEmpty(columnCondition.value)) {

            return;
        }

        if (SqlUtil.isNumber(columnCondition.sqlTypeId)) {
            // -7 is the java.sql.Types value for BIT. A value that does not parse gives null and
            // adds no condition, and this element is always ANDed whatever isAnd says.
            if (columnCondition.sqlTypeId == -7)// Types.BIT
            {
                Boolean bool = BcBooleanUtil.parseBoolean(columnCondition.value, true);

                if (bool != null) {
                    SqlWhereElement whereElement = new SqlWhereElement();
                    whereElement.setLogical_AND();
                    whereElement.setFormula(sqlContext.toCondition_boolean(columnCondition.tableColumnName, bool.booleanValue()));
                    wherecClauseSql.addWhereElement(whereElement);
                }
            } else {
                // Other numeric types hand the raw text to SqlConditionParser, which adds its own
                // elements to the clause.
                SqlConditionParser.getInstance().parseCondition4Number(wherecClauseSql, sqlContext, columnCondition.tableColumnName, columnCondition.value);
            }
        } else if (SqlUtil.isText(columnCondition.sqlTypeId)) {
            // One input may hold several values; if splitting yields none, no element is added.
            List<String> conditionValueList = SqlConditionSpliter.getInstance().split(columnCondition.value);

            if (conditionValueList.size() > 0) {
                StringBuilder tmpStr = SqlConditionUtil.createPatternMatchClause(sqlContext, columnCondition.tableColumnName, columnCondition.patternMatch, true, false, conditionValueList);

                SqlWhereElement whereElement = new SqlWhereElement();

                // isAnd decides whether this text condition joins the earlier elements with AND or
                // OR.
                if (columnCondition.isAnd) {
                    whereElement.setLogical_AND();
                } else {
                    whereElement.setLogical_OR();
                }

                whereElement.setFormula(tmpStr);

                wherecClauseSql.addWhereElement(whereElement);
            }
        } else {
            // A type that is neither numeric nor text contributes no condition and is only logged
            // with its type name.
            BcLogUtil.debug("Not suppoted sqlType. " + columnCondition.sqlTypeId + ":" + SqlConstants.SqlType.getById(columnCondition.sqlTypeId));
        }
    }
}
