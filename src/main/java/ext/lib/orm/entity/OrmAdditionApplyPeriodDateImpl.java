/*
 * Holds the same integer apply-date range as OrmAbstractApplyPeriodDate, built on OrmAdditionImpl.
 * Through OrmAdditionImpl it also carries the record id (column id) from OrmDataIdImpl. No
 * constructor calls clear, so until clear is run, the fields hold Java defaults, including
 * addition false. Cloning relies on the Object.clone call that OrmDataIdImpl makes.
 */
package ext.lib.orm.entity;

import java.io.Serializable;

//-----------------------------------------------------------------------------
/**
 *
 * 適用日付範囲.
 *
 */
public class OrmAdditionApplyPeriodDateImpl extends OrmAdditionImpl 
                implements OrmApplyPeriodDate, Serializable, Cloneable {
    private static final long serialVersionUID = -5691872615036824743L;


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
     * 全てのフィールドに初期値を入れる。
     */
    @Override
    public void clear() {
        // The inherited record id, oid, noid, add fields and addition flag are reset before both
        // bounds go to 0.
        super.clear();
        applyStartDate = 0;
        applyEndDate = 0;
    }


    // =========================================================================
    /**
     * 適用日付範囲 始点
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
     * 適用日付範囲 終点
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


    /**
     * エンティティの複製。<br>
     * フィールドのコピーだけなのでtransientは複製されない。
     *
     * @return 複製
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone is a field-by-field shallow copy. The two int bounds are copied by value,
        // but the copy and the original share the same inherited addTimestamp Calendar.
        OrmAdditionApplyPeriodDateImpl obj = (OrmAdditionApplyPeriodDateImpl) super.clone();

        return obj;
    }


}
