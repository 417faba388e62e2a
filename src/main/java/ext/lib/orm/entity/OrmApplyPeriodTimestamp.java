package ext.lib.orm.entity;

import java.util.Calendar;

//-----------------------------------------------------------------------------
/**
 *
 * 適用タイムスタンプ範囲IF.
 *
 */
public interface OrmApplyPeriodTimestamp {

    // =========================================================================
    /**
     * 適用タイムスタンプ範囲 始点を返す。
     *
     * @return 適用タイムスタンプ範囲 始点
     */
    public Calendar getAppliTermStart();


    /**
     * 適用タイムスタンプ範囲 始点
     *
     * @param applyTermStart 適用タイムスタンプ範囲 始点
     */
    public void setApplyTermStart(Calendar applyTermStart);


    /**
     * 適用タイムスタンプ範囲 終点を返す。
     *
     * @return 適用タイムスタンプ範囲 終点
     */
    public Calendar getApplyTermEnd();


    /**
     * 適用タイムスタンプ範囲 終点
     *
     * @param applyTermEnd 適用タイムスタンプ範囲 終点
     */
    public void setApplyTermEnd(Calendar applyTermEnd);


}
