package ext.libx.etc.model;

import ext.base.util.BcCloneUtil;
import ext.lib.sql.SqlConstants;

import java.io.Serializable;

/**
 * <p> EtcColumnCondition クエリ条件 </p>
 *
 */
public class EtcColumnCondition implements Serializable, Cloneable {
    private static final long serialVersionUID = 4622121304037253365L;

    /**
     * <p> コンストラクター </p>
     */
    public EtcColumnCondition() {
        // A new condition joins with AND and uses partial match.
        clear();
    }

    /**
     * <P> clear this object </p>
     */
    public void clear() {
        // clear does not touch sqlTypeId. It is 0 on a new object and keeps its last value when an
        // object is cleared and reused.
        tableColumnName = null;
        isAnd = true;
        patternMatch = SqlConstants.PatternMatch.partialMatch;
        value = null;
    }

    /**
     * <p> 対象 table columnName </p>
     */
    public String tableColumnName;

    /**
     * <p> SQL 型 ID </p>
     */
    public int sqlTypeId;

    /**
     * <p> 条件式 is AND </p>
     */
    public boolean isAnd;

    /**
     * <p> パターンマッチの種別 </p>
     */
    public SqlConstants.PatternMatch patternMatch;

    /**
     * <p> 値の文字列 コロンなどに注意 </p>
     */
    public String value;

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
