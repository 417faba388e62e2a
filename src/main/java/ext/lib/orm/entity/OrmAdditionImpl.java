package ext.lib.orm.entity;

import java.io.Serializable;
import java.util.Calendar;

//------------------------------------------------------------------------------
/**
 *
 * 追加のみの場合は、oid, noidで一意が特定される。
 *
 */
public class OrmAdditionImpl extends OrmDataIdImpl
                implements OrmAddition, Serializable, Cloneable {
    //--------------------------------------------------------------------------
    private static final long serialVersionUID = -6968942089078687902L;


    //--------------------------------------------------------------------------
    /**
     * PK branch id.
     */
    protected long oid;
    
    /**
     * PK number id.
     */
    protected long noid;
    
    /**
     * add timestamp.
     */
    protected Calendar addTimestamp;
    
    /**
     * add user id.
     */
    protected int addUserId;

    /**
     * addition flag.
     */
    protected boolean addition;


    // =========================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // No constructor calls clear(), so fields keep Java defaults until it runs. OrmDataIdImpl
        // resets dataId to -1 first.
        super.clear();

        // Cleared state: oid, noid and addUserId at -1, addTimestamp null.
        this.oid = -1;
        this.noid = -1;
        this.addTimestamp = null;
        this.addUserId = -1;
        // addition is true after clear, so a cleared entity reports isAddition() true until set
        // otherwise.
        this.addition = true;
    }


    // =========================================================================
    /**
     * PK branch id.
     *
     * @return PK branch id.
     */
    @Override
    @OrmPersistenceField(columnName="sy_oid")
    public long getObjectId() {
        // Besides oid and noid, this class inherits dataId from OrmDataIdImpl, mapped to column
        // id. Getter and setter carry the same column name and must be renamed together.
        return oid;
    }


    /**
     * PK branch id.
     *
     * @param objectId PK branch id.
     */
    @Override
    @OrmPersistenceField(columnName="sy_oid")
    public void setObjectId(long objectId) {
        this.oid = objectId;
    }


    /**
     * PK number id.
     *
     * @return PK number id.
     */
    @Override
    @OrmPersistenceField(columnName="sy_noid")
    public long getNoid() {
        return noid;
    }

    /**
     * PK number id.
     *
     * @param noid PK number id.
     */
    @Override
    @OrmPersistenceField(columnName="sy_noid")
    public void setNoid(long noid) {
        this.noid = noid;
    }


    /**
     * add timestamp.
     *
     * @return add timestamp.
     */
    @Override
    @OrmPersistenceField(columnName="sy_timestamp")
    public Calendar getAddTimestamp() {
        return addTimestamp;
    }


    /**
     * add timestamp.
     *
     * @param addTimestamp add timestamp.
     */
    @Override
    @OrmPersistenceField(columnName="sy_timestamp")
    public void setAddTimestamp(Calendar addTimestamp) {
        // Stores the reference as given; the inherited clone() copies fields only, so a clone
        // shares this Calendar.
        this.addTimestamp = addTimestamp;
    }


    /**
     * add user id.
     *
     * @return add user id.
     */
    @Override
    @OrmPersistenceField(columnName="sy_user_id")
    public int getAddUserId() {
        return addUserId;
    }


    /**
     * add user id.
     *
     * @param addUserId add user id.
     */
    @Override
    @OrmPersistenceField(columnName="sy_user_id")
    public void setAddUserId(int addUserId) {
        this.addUserId = addUserId;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAddition() {
        return addition;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setAddition(boolean b) {
        this.addition = b;
    }

}
