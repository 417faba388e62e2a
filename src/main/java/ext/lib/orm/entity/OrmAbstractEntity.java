/*
 * Base of the entity hierarchy; clear is an empty hook that subclasses override to reset their own
 * fields, and the constructor does not call it.
 */
package ext.lib.orm.entity;

//-----------------------------------------------------------------------------
/**
 *
 *
 *
 */
public class OrmAbstractEntity implements OrmEntity {

    //-------------------------------------------------------------------------
    /**
     * constructor.
     */
    public OrmAbstractEntity() {
        super();
    }


    // =========================================================================
    /**
     * 全てのフィールドに初期値を入れる。
     */
    public void clear() {
    }


}
