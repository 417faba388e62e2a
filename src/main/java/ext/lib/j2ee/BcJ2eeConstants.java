/*
 * Holds the two string keys that name the result entry and the login-user-or-receipt entry in maps
 * returned by send base methods.
 */
package ext.lib.j2ee;

/**
 * J2EE相关的常量定义.
 * 
 * 
 */
public final class BcJ2eeConstants {

    /** 在send_xxxx_base方法中,标识成功返回map的关键字*/
    public static final String SBRMK_result = "result";
    /**
     * 在send_xxxx_base方法中,登录用户标识或者消息回执关键字.
     * <p>SBRMK是“SEND_BASE_RETURN_MAP_KEY”的缩写</p>
     */
    public static final String SBRMK_msgObj = "msgObj";

    private BcJ2eeConstants() {
        super();
    }

}
