package ext.lib.orm.entity;

//-----------------------------------------------------------------------------
/**
 *
 * 適用日付範囲IF.
 *
 */
public interface OrmApplyPeriodDate {

    // =========================================================================
    /**
     * 適用日付範囲 始点を返す。
     *
     * @return 適用日付範囲 始点
     */
    public int getApplyStartDate();


    /**
     * 適用日付範囲 始点
     *
     * @param applyStartDate 適用日付範囲 始点
     */
    public void setApplyStartDate(int applyStartDate);


    /**
     * 適用日付範囲 終点を返す。
     *
     * @return 適用日付範囲 終点
     */
    public int getApplyEndDate();


    /**
     * 適用日付範囲 終点
     *
     * @param applyEndDate 適用日付範囲 終点
     */
    public void setApplyEndDate(int applyEndDate);


}
