/*
 * Adds a Calendar-based apply range to OrmAdditionImpl. Unlike the date-range classes, its
 * accessors carry no OrmPersistenceField annotation. clear runs the inherited reset and then nulls
 * both bounds. clone gives the copy its own Calendar objects for both bounds, so a change to one
 * object's range does not reach the other. The inherited addTimestamp stays shared.
 */
package ext.lib.orm.entity;

import java.io.Serializable;
import java.util.Calendar;

//-----------------------------------------------------------------------------
/**
 *
 * 適用タイムスタンプ範囲.
 *
 */
public class OrmApplyPeriodTimestampImpl extends OrmAdditionImpl 
                implements OrmApplyPeriodTimestamp, Serializable, Cloneable {
    private static final long serialVersionUID = 9161156483002568532L;


    //-------------------------------------------------------------------------
    /**
     * 適用タイムスタンプ範囲 始点
     */
    protected Calendar applyTermStart;

    /**
     * 適用タイムスタンプ範囲 終点
     */
    protected Calendar applyTermEnd;


    // =========================================================================
    /**
     * 全てのフィールドに初期値を入れる。
     */
    @Override
    public void clear() {
        super.clear();

        // A null bound is the cleared state, and clone checks for it before it copies a bound.
        applyTermStart = null;
        applyTermEnd = null;
    }


    // =========================================================================
    /**
     * 適用タイムスタンプ範囲 始点
     *
     * @return 適用タイムスタンプ範囲 始点
     */
    @Override
    public Calendar getAppliTermStart() {
        return applyTermStart;
    }


    /**
     * 適用タイムスタンプ範囲 始点
     *
     * @param applyTermStart 適用タイムスタンプ範囲 始点
     */
    @Override
    public void setApplyTermStart(Calendar applyTermStart) {
        this.applyTermStart = applyTermStart;
    }


    /**
     * 適用タイムスタンプ範囲 終点
     *
     * @return 適用タイムスタンプ範囲 終点
     */
    @Override
    public Calendar getApplyTermEnd() {
        return applyTermEnd;
    }


    /**
     * 適用タイムスタンプ範囲 終点
     *
     * @param applyTermEnd 適用タイムスタンプ範囲 終点
     */
    @Override
    public void setApplyTermEnd(Calendar applyTermEnd) {
        this.applyTermEnd = applyTermEnd;
    }


    /**
     * エンティティの複製。<br>
     * フィールドのコピーだけなのでtransientは複製されない。
     *
     * @return 複製
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The shallow copy is made first. At this point the copy's bounds refer to the same
        // Calendar objects as the original.
        OrmApplyPeriodTimestampImpl obj = (OrmApplyPeriodTimestampImpl) super.clone();
        // Calendar is mutable, so each non-null bound is replaced with its own clone. A null bound
        // is already null in the shallow copy.
        if (applyTermStart != null) {
            obj.applyTermStart = (Calendar) applyTermStart.clone();
            
        }
        if (applyTermEnd != null) {
            obj.applyTermEnd = (Calendar) applyTermEnd.clone();
            
        }

        return obj;
    }


}
