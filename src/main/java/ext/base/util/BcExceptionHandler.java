/*
 * Callback contract that receives a thrown error together with one caller-supplied context object.
 */
package ext.base.util;

@FunctionalInterface
public interface BcExceptionHandler {
    void handleException(Throwable throwable, Object param);
}
