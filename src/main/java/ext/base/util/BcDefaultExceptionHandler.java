/*
 * Handles an exception only by logging the throwable at error level through the inherited logger.
 */
package ext.base.util;

import ext.base.log.BcLoggableObject;

/**
 * デフォルトの例外処理
 */
public class BcDefaultExceptionHandler extends BcLoggableObject implements BcExceptionHandler {
    @Override
    public void handleException(Throwable throwable, Object src) {
        getLogger().error(throwable);
    }
}
