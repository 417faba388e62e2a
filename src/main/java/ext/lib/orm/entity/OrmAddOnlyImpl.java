/*
 * Adds an add timestamp and an add user id to the record id of OrmDataIdImpl. clear runs up the
 * chain, so the record id goes to -1 before the timestamp is nulled and the user id goes to -1. No
 * constructor calls clear, so a new instance holds Java defaults (0 and null) until clear is run.
 * Only the getters carry OrmPersistenceField column names, sy_timestamp and sy_user_id.
 */
package ext.lib.orm.entity;

import java.io.Serializable;
import java.util.Calendar;

//------------------------------------------------------------------------------
/**
 *
 * データ追加のみの実装。
 *
 * id(unique id)は {@link OrmDataId} にて定義する。
 *
 */
public class OrmAddOnlyImpl extends OrmDataIdImpl 
                        implements  OrmAddOnly, Serializable, Cloneable {
    //--------------------------------------------------------------------------
    private static final long serialVersionUID = -4922509607690804143L;


    //--------------------------------------------------------------------------
    /**
     * タイムスタンプ
     */
    protected Calendar addTimestamp;
    /**
     * ユーザID
     */
    protected int addUserId;


    // =========================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        super.clear();

        addTimestamp = null;
        // -1 is the cleared value, which differs from the default 0 of an instance that was never
        // cleared.
        addUserId = -1;
    }


    // =========================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    @OrmPersistenceField(columnName="sy_timestamp")
    public Calendar getAddTimestamp() {
        return addTimestamp;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setAddTimestamp(Calendar addTimestamp) {
        this.addTimestamp = addTimestamp;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    @OrmPersistenceField(columnName="sy_user_id")
    public int getAddUserId() {
        return addUserId;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setAddUserId(int addUserId) {
        this.addUserId = addUserId;
    }


}
