/*
 * Adds update and delete timestamps and user ids on top of OrmAddOnlyImpl, which in turn sits on
 * OrmDataIdImpl. clear resets the whole chain in order. The record id goes to -1, the add
 * timestamp to null and the add user id to -1, and then the update and delete fields are reset the
 * same way. Only the getters carry OrmPersistenceField column names: sy_update_time,
 * sy_update_user_id, sy_delete_time and sy_delete_user_id. No constructor calls clear.
 */
package ext.lib.orm.entity;

import java.io.Serializable;
import java.util.Calendar;

//------------------------------------------------------------------------------
/**
 *
 * ORM上書き型,論理削除用実装。
 *
 */
public class OrmOverwriteImpl extends OrmAddOnlyImpl 
                        implements OrmOverwrite, Serializable, Cloneable {
    //--------------------------------------------------------------------------
    private static final long serialVersionUID = 3335685873995422543L;


    //--------------------------------------------------------------------------
    /**
     * 更新タイムスタンプ
     */
    protected Calendar updateTimestamp;

    /**
     * ユーザID
     */
    protected int updateUserId;

    /**
     * 廃止タイムスタンプ
     */
    protected Calendar deleteTimestamp;

    /**
     * ユーザID
     */
    protected int deleteUserId;


    // =========================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // The inherited fields are reset before this class's own fields.
        super.clear();

        updateTimestamp = null;
        updateUserId = -1;
        // In the cleared state the delete timestamp is null and the delete user id is -1, the same
        // cleared values used for the update pair.
        deleteTimestamp = null;
        deleteUserId = -1;
    }


    // =========================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    @OrmPersistenceField(columnName="sy_update_time")
    public Calendar getUpdateTimestamp() {
        return updateTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUpdateTimestamp(Calendar updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @OrmPersistenceField(columnName="sy_update_user_id")
    public int getUpdateUserId() {
        return updateUserId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUpdateUserId(int updateUserId) {
        this.updateUserId = updateUserId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @OrmPersistenceField(columnName="sy_delete_time")
    public Calendar getDeleteTimestamp() {
        return deleteTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDeleteTimestamp(Calendar deleteTimestamp) {
        this.deleteTimestamp = deleteTimestamp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @OrmPersistenceField(columnName="sy_delete_user_id")
    public int getDeleteUserId() {
        return deleteUserId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDeleteUserId(int deleteUserId) {
        this.deleteUserId = deleteUserId;
    }


    /**
     * エンティティの複製。<br>
     * フィールドのコピーだけなのでtransientは複製されない。
     *
     * @return 複製
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // This is a shallow copy. The int ids are copied by value, but the add, update and delete
        // Calendar objects are shared, so changing one of them in place changes it in both the
        // copy and the original.
        OrmOverwriteImpl obj = (OrmOverwriteImpl) super.clone();

        return obj;
    }


}
