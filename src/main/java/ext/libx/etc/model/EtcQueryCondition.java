package ext.libx.etc.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p> EtcQueryCondition クエリ条件 </p>
 *
 */
public class EtcQueryCondition implements Serializable, Cloneable {
    private static final long serialVersionUID = -2503720614986642052L;

    /**
     * <p> コンストラクター </p>
     */
    public EtcQueryCondition() {
        clear();
    }

    /**
     * <P> clear this object </p>
     */
    public void clear() {
        // After clear, columNameList is null, not an empty list, and rowLimit is -1.
        datasourceName = null;
        tableName = null;
        columNameList = null;
        ascending = false;
        rowLimit = -1;
    }

    /**
     * <p> datasourceName </p>
     */
    public String datasourceName;

    /**
     * <p> tableName </p>
     */
    public String tableName;

    /**
     * <p> columNames </p>
     */
    public List<String> columNameList;

    /**
     * <p> 昇順か? </p>
     */
    public boolean ascending;

    /**
     * <p> 行数の上限 </p>
     */
    public int rowLimit;

    /*
     * (非 Javadoc)
     *
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the copy shares the same columNameList instance.
        return super.clone();
    }

}
