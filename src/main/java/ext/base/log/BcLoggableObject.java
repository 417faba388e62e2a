package ext.base.log;

/**
 * 描    述: 默认使用缺省日志对象的可记录日志基类
 *
 */

public abstract class BcLoggableObject implements BcLoggable {

    /**
     * Copied at construction. Reassigning BcLogUtil.loggerDefault later does not reach existing
     * objects.
     */
    private BcLogger logger = BcLogUtil.getDefaultLogger();

    /**
     * Gets the logger
     */
    @Override
    public BcLogger getLogger() {
        return logger;
    }

    /**
     * Sets the logger
     */
    @Override
    public void setLogger(BcLogger logger) {
        this.logger = logger;
    }

}
