package ext.libx.etc.model;

/**
 * <P> EtcAccount - 口座情報 </p>
 *
 */
public interface EtcAccount {

    /**
     * <P> ID </p>
     *
     * @return
     */
    String getAccountId() throws Exception;

    /**
     * <P> パスワード </p>
     *
     * @return
     */
    String getAccountPassword() throws Exception;

}
