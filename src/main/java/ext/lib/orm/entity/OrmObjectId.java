package ext.lib.orm.entity;

//------------------------------------------------------------------------------
/**
 *
 * ORMの結果APIを定義するインタフェイス。
 *
 */
public interface OrmObjectId {
    //--------------------------------------------------------------------------
    /**
     * PK branch id.
     *
     * @return PK branch id.
     */
    public long getObjectId();


    /**
     * PK branch id.
     *
     * @param oid PK branch id.
     */
    public void setObjectId(long oid);


}
