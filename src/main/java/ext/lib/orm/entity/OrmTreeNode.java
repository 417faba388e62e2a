package ext.lib.orm.entity;

//-----------------------------------------------------------------------------
/**
 *
 * 
 *
 */
public interface OrmTreeNode {

    // =========================================================================
    /**
     * 親ID
     *
     * @return 親ID
     */
    public int getParentId();


    /**
     * 親ID
     *
     * @param parentId 親ID
     */
    public void setParentId(int parentId);


    /**
     * ノード種別を返す。
     *
     * @return ノード種別
     */
    public int getNodeClassId();


    /**
     * ノード種別
     *
     * @param nodeClassId ノード種別
     */
    public void setNodeClassId(int nodeClassId);


}
