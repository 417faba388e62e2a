package ext.lib.orm.entity;

import java.io.Serializable;

//------------------------------------------------------------------------------
/**
 *
 * 追加なしのデータ用の実装。
 *
 * IDのみで一意が特定される。
 *
 */
public class OrmDataIdImpl extends OrmAbstractEntity implements OrmDataId, Serializable, Cloneable {
    //--------------------------------------------------------------------------
    /**
     * レコードID
     */
    private int dataId;


    // =========================================================================
    /**
     * The field initial value is set.
     */
    @Override
    public void clear() {
        super.clear();

        // -1 is the cleared record id.
        dataId = -1;

    }


    // =========================================================================
    /**
     * レコードIDを返す。
     *
     * @return レコードID
     */
    @Override
    @OrmPersistenceField(columnName="id")
    public int getDataId() {
        // Getter and setter both map to column id. dataId is private, so subclasses use these
        // accessors.
        return dataId;
    }


    /**
     * レコードID
     *
     * @param id レコードID
     */
    @Override
    @OrmPersistenceField(columnName="id")
    public void setDataId(int id) {
        this.dataId = id;
    }


    /**
     * Copy of entity.<br>
     * Since it is only a copy of the field, transient is not copied.
     *
     * @return clone
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone() copies fields only; a subclass with mutable fields must copy them itself,
        // as OrmApplyPeriodTimestampImpl does for its Calendars.
        OrmDataIdImpl obj = (OrmDataIdImpl) super.clone();

        return obj;
    }


}
