package ext.lib.orm.entity;

//------------------------------------------------------------------------------
/**
 *
 * 追加なしのデータ用。
 *
 * IDのみで一意が特定される。
 *
 */
public interface OrmDataId {
    //--------------------------------------------------------------------------
    /**
     * レコードIDを返す。
     *
     * @return レコードID
     */
    public int getDataId();

    /**
     * レコードID
     *
     * @param dataId レコードID
     */
    public void setDataId(int dataId);


}
