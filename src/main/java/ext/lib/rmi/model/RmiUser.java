/*
 * Read-only user identity: a numeric ID and a name, and either getter may throw.
 */
package ext.lib.rmi.model;

public interface RmiUser {
    /**
     * ユーザＩＤを返す。
     */
    public int getUserId() throws Exception;
    
    /**
     * ユーザ名を返す。
     */
    public String getUserName() throws Exception;
}
