package ext.base.log;

/**
 * 描    述: 日志相关的常量
 *
 */

public final class BcLogConstants {

    /**
     * 日志级别 (BcLogUtil.tolog4JLevel 转换为 log4j 的级别)
     */
    public enum LogLevel {
        /**
         * Declared from most to least severe, with ALL last.
         */
        FATAL, ERROR, WARN, INFO, DEBUG, TRACE, ALL
    }

    private BcLogConstants() {
    }
}
