package ext.base.util;

public final class BcExceptionUtil {

    /**
     * Defines the static BcExceptionHandler to use, a BcDefaultExceptionHandler
     * by default.
     */
    protected static BcExceptionHandler exceptionHandler = new BcDefaultExceptionHandler();

    /**
     * This class is not meant to be instantiated; it is just used as a static
     * holder. Therefore, the only constructor we will define makes it
     * inaccessible
     */
    private BcExceptionUtil() {
    }

    /**
     * Returns the existing static BcExceptionHandler.
     *
     * @return BcExceptionHandler currently set.
     */
    public static BcExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    /**
     * Allows a user of this class to specify an alternate or custom
     * BcExceptionHandler to handle exceptions.
     *
     * @param newHandler - new BcExceptionHandler to use. Should not be null.
     */
    public static void setExceptionHandler(BcExceptionHandler newHandler) {
        // No null check is made, so null is stored and later returned by getExceptionHandler. The
        // field is neither volatile nor locked, so set it before other threads read it.
        exceptionHandler = newHandler;
    }

}
