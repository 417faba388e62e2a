package ext.libx.etc.model;

import ext.base.util.BcCloneUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> EtcGeneralCondition クエリ任意条件 </p>
 *
 */
public class EtcGeneralCondition implements Serializable, Cloneable {
    private static final long serialVersionUID = -1917026227799446099L;

    /**
     * <p> コンストラクター </p>
     */
    public EtcGeneralCondition() {
        clear();
    }

    /**
     * <P> clear this object </p>
     */
    public void clear() {
        // profileId and rowLimit go back to -1 on clear.
        profileId = -1;
        fromClause = null;
        // clear makes new empty lists and does not empty the old ones, so a list a caller got
        // earlier is no longer part of this object.
        tableColumnNameList = new ArrayList<String>();
        columnConditionList = new ArrayList<EtcColumnCondition>();
        orderByColumnNames = null;
        rowLimit = -1;
        // The built SQL is also dropped, so it has to be set again after clear.
        sql = null;
    }

    /**
     * <P> profileId </p>
     */
    public long profileId;

    /**
     * <p> FROM句（含むJOIN） </p>
     */
    public String fromClause;

    /**
     * <p> 「table名.column名」のリスト </p>
     */
    public List<String> tableColumnNameList = new ArrayList<String>();

    /**
     * <p> 条件式リスト </p>
     */
    public List<EtcColumnCondition> columnConditionList;

    /**
     * <p> ORDER BY のカラム名 「,」区切り </p>
     */
    public String orderByColumnNames;

    /**
     * <p> 行数の上限 </p>
     */
    public int rowLimit;

    /**
     * <p> SQL </p>
     */
    public String sql;

    /*
     * (非 Javadoc)
     *
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy is made by BcCloneUtil, not by Object.clone.
        return BcCloneUtil.createClone(this);
    }

}
