/*
 * Static entry point for logging. It owns one BcLog4jHelper, builds named BcLogger wrappers with a
 * console output and an optional rolling file output, and records them in loggerMap by name.
 * Loading the class creates the default logger, writing to log/init.log under the user directory.
 * The shorthand info, error, warning and debug methods all use that default logger. convertMessage
 * is shared with BcLoggerImpl to turn any message into text.
 */
package ext.base.log;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.util.BcThrowableUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Logger;

/**
 * 描    述: 日志的操作类
 *
 */

public final class BcLogUtil {
    public enum AppenderName {
        CONSOLE, FILE
    }

    /**
     * Registry of loggers by name; createLogger synchronizes on this map while it reads and
     * replaces entries.
     */
    public static Map<String, BcLogger> loggerMap = new HashMap<>();

    static BcLog4jHelper log4jHelper = new BcLog4jHelper();

    public static final String CATEGORY_NAME_default = "";

    /**
     * Pattern used by every console and file appender: timestamp to milliseconds, level padded to
     * five, last segment of the logger name, message.
     */
    static String layout = "%d{yyyy/MM/dd HH:mm:ss.SSS} %-5p %c{1} - %m%n";

    public static BcLogger loggerDefault = null;

    static {
        // A plain wrapper is assigned first, so loggerDefault stays usable if createLogger below
        // throws. log4jHelper is declared above this block, so it is already built when the block
        // runs.
        BcLoggerImpl loggerTemp = new BcLoggerImpl();
        loggerTemp.setLog4jLogger(log4jHelper.getLogger(CATEGORY_NAME_default));
        loggerDefault = loggerTemp;
        File destDir = new File(BcRuntimeUtil.getUserDir(), "log");
        File destFile = new File(destDir, "init.log");
        try {
            loggerDefault = createLogger(CATEGORY_NAME_default, BcLogConstants.LogLevel.ALL, destFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            log4jHelper.getLogger(CATEGORY_NAME_default).error(ex);
        }
    }


    private BcLogUtil() {
    }

    /**
     * Null stays null, a Throwable becomes its full stack trace text, and anything else uses
     * toString.
     */
    public static String convertMessage(Object message) {
        if (message == null) {
            return null;
        }
        String newMessage = null;
        if (Throwable.class.isAssignableFrom(message.getClass())) {
            Throwable throwable = (Throwable) message;
            newMessage = BcThrowableUtil.getStackTrace(throwable);
        } else {
            newMessage = message.toString();
        }
        return newMessage;
    }

    /**
     * Calling again with the same name resets the level and appenders but reuses the stored
     * BcLoggerImpl, so references handed out earlier follow the new setup.
     */
    public static BcLogger createLogger(String loggerName, BcLogConstants.LogLevel logLevel, File destFile) throws Exception {
        System.out.println("createLogger:loggerName" + loggerName + " logLevel=" + logLevel.name() + " destFile=" + (destFile == null ? null : destFile.getPath()));
        Logger log4jLogger = log4jHelper.getLogger(loggerName);

        Level log4JLevel = tolog4JLevel(logLevel);
        log4jHelper.setAllLevels(loggerName, log4JLevel);

        // Old appenders are dropped first so that repeated calls do not stack duplicate console or
        // file outputs.
        log4jHelper.removeAllAppender(log4jLogger.getName());
        log4jHelper.addConsoleAppender(log4jLogger, AppenderName.CONSOLE.name(), layout);
        // With a null destFile only the console appender is attached; a file target is first
        // passed through BcFileUtil.writeableCheck.
        if (destFile != null) {
            BcFileUtil.writeableCheck(destFile);
            log4jHelper.addFileAppender(log4jLogger, AppenderName.FILE.name(), layout, destFile);
        }
        BcLoggerImpl loggerImpl = null;
        synchronized (loggerMap) {
            loggerImpl = (BcLoggerImpl) loggerMap.get(loggerName);
            if (loggerImpl == null) {
                loggerImpl = new BcLoggerImpl();
            }
            loggerImpl.setLog4jLogger(log4jLogger);
            loggerMap.put(loggerName, loggerImpl);
        }
        return loggerImpl;
    }


    /**
     * Returns null for any name never passed to createLogger.
     */
    public static BcLogger getLogger(String loggerName) {
        BcLogger logger = loggerMap.get(loggerName);
        return logger;
    }

    public static BcLogger getDefaultLogger() {
        return loggerDefault;
    }

    public static void info(Object log) {
        loggerDefault.info(log);
    }

    public static void error(Object log) {
        loggerDefault.error(log);
    }

    public static void warning(Object log) {
        loggerDefault.warning(log);
    }

    public static void debug(Object log) {
        loggerDefault.debug(log);
    }

    /**
     * A constant not listed here leaves the result null.
     */
    public static Level tolog4JLevel(BcLogConstants.LogLevel logLevel) {
        Level log4JLevel = null;
        switch (logLevel) {
            case FATAL:
                log4JLevel = Level.FATAL;
                break;
            case ERROR:
                log4JLevel = Level.ERROR;
                break;
            case WARN:
                log4JLevel = Level.WARN;
                break;
            case INFO:
                log4JLevel = Level.INFO;
                break;
            case DEBUG:
                log4JLevel = Level.DEBUG;
                break;
            case TRACE:
                log4JLevel = Level.TRACE;
                break;
            case ALL:
                log4JLevel = Level.ALL;
                break;
            default:
                break;
        }
        return log4JLevel;
    }

    /**
     * The title is wrapped in spaces after a prefix built by fill, then padded to totalLength. For
     * title "Init", pre 3 and a three-character prefix, the text so far is 9 characters, so
     * totalLength 20 appends fill for 11 more. A result already at least totalLength long is
     * returned without trimming.
     */
    public static String createLabel(String title, String charStr, int pre, int totalLength) {
        StringBuilder sb = new StringBuilder();
        sb.append(BcStringUtil.fill(charStr, pre));
        sb.append(" ");
        sb.append(title);
        sb.append(" ");
        if (sb.length() < totalLength) {
            sb.append(BcStringUtil.fill(charStr, totalLength - sb.length()));
        }
        return sb.toString();
    }

    /**
     * These overloads do nothing when no logger is passed.
     */
    public static void info(Object log, BcLogger logger) {
        if (logger != null) {
            logger.info(log);
        }
    }

    public static void error(Object log, BcLogger logger) {
        if (logger != null) {
            logger.error(log);
        }
    }

    public static void warning(Object log, BcLogger logger) {
        if (logger != null) {
            logger.warning(log);
        }
    }

    public static void debug(Object log, BcLogger logger) {
        if (logger != null) {
            logger.debug(log);
        }
    }

}
