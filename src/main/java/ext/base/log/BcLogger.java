/*
 * Logging calls by severity; each accepts any object, not just a string.
 */
package ext.base.log;

/**
 * 描    述: 日志接口
 *
 */

public interface BcLogger {
    public void info(Object log);

    public void error(Object log);

    public void warning(Object log);

    public void debug(Object log);

    public void trace(Object log);
}
