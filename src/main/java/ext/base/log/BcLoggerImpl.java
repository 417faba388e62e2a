/*
 * Forwards each severity call to a wrapped Log4j logger. The argument is first turned into text by
 * BcLogUtil.convertMessage, so a Throwable is logged as its stack trace and null passes through as
 * null.
 */
package ext.base.log;

import org.apache.logging.log4j.Logger;

/**
 * 描    述: 基于 log4j2 的日志实现
 *
 */

public class BcLoggerImpl implements BcLogger {

    /**
     * Unset until setLog4jLogger is called; BcLogUtil sets it before handing an instance out.
     */
    private Logger log4jLogger;

    @Override
    public void info(Object log) {
        log4jLogger.info(BcLogUtil.convertMessage(log));
    }

    @Override
    public void error(Object log) {
        log4jLogger.error(BcLogUtil.convertMessage(log));
    }

    @Override
    public void warning(Object log) {
        log4jLogger.warn(BcLogUtil.convertMessage(log));
    }

    @Override
    public void debug(Object log) {
        log4jLogger.debug(BcLogUtil.convertMessage(log));
    }

    @Override
    public void trace(Object log) {
        log4jLogger.trace(BcLogUtil.convertMessage(log));
    }

    public Logger getLog4jLogger() {
        return log4jLogger;
    }

    public void setLog4jLogger(Logger log4jLogger) {
        this.log4jLogger = log4jLogger;
    }

}
