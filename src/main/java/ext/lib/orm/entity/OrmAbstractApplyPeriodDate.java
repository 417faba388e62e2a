/*
 * Adds an integer apply-date range, a start and an end, to the addition entity's oid, noid, add
 * timestamp, add user id and addition flag. Each range getter and setter is bound to column
 * sy_apply_start or sy_apply_end through OrmPersistenceField. The constructor runs clear, so a new
 * instance starts from the inherited cleared values (-1 ids, null timestamp, addition true) plus a
 * 0 to 0 range.
 */
package ext.lib.orm.entity;

import java.io.Serializable;

//-----------------------------------------------------------------------------
/**
 *
 * 適用日付範囲.
 *
 */
public class OrmAbstractApplyPeriodDate extends OrmAbstractAdditionEntity
                implements OrmApplyPeriodDate, Serializable {
    private static final long serialVersionUID = -5755784540613327771L;


    //-------------------------------------------------------------------------
    /**
     * 適用日付範囲 始点
     */
    protected int applyStartDate;

    /**
     * 適用日付範囲 終点
     */
    protected int applyEndDate;


    // =========================================================================
    /**
     * constructor.
     */
    public OrmAbstractApplyPeriodDate() {
        super();
        // Neither superclass constructor calls clear, so without this call a new instance would
        // keep Java defaults, such as oid 0 and addition false, instead of the cleared values.
        clear();
    }


    // =========================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // The parent fields are reset first, and then both bounds go to 0, their cleared value.
        super.clear();
        applyStartDate = 0;
        applyEndDate = 0;
    }


    // -------------------------------------------------------------------------
    /**
     * 適用日付範囲 始点を返す。
     *
     * @return 適用日付範囲 始点
     */
    @Override
    @OrmPersistenceField(columnName="sy_apply_start")
    public int getApplyStartDate() {
        return applyStartDate;
    }


    /**
     * 適用日付範囲 始点
     *
     * @param applyStartDate 適用日付範囲 始点
     */
    @Override
    @OrmPersistenceField(columnName="sy_apply_start")
    public void setApplyStartDate(int applyStartDate) {
        this.applyStartDate = applyStartDate;
    }


    /**
     * 適用日付範囲 終点を返す。
     *
     * @return 適用日付範囲 終点
     */
    @Override
    @OrmPersistenceField(columnName="sy_apply_end")
    public int getApplyEndDate() {
        return applyEndDate;
    }


    /**
     * 適用日付範囲 終点
     *
     * @param applyEndDate 適用日付範囲 終点
     */
    @Override
    @OrmPersistenceField(columnName="sy_apply_end")
    public void setApplyEndDate(int applyEndDate) {
        this.applyEndDate = applyEndDate;
    }


}
