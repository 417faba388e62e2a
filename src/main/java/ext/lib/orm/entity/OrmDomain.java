package ext.lib.orm.entity;

//-----------------------------------------------------------------------------
/**
 *
 * 
 *
 */
public interface OrmDomain {

    // =========================================================================
    /**
     * ドメインID
     *
     * @return ドメインID
     */
    public int getDomainId();


    /**
     * ドメインID
     *
     * @param domainId ドメインID
     */
    public void setDomainId(int domainId);


}
