/*
 * Lets an object expose and swap the BcLogger it writes through.
 */
package ext.base.log;

/**
 * 描    述: 可设置日志对象的接口
 *
 */

public interface BcLoggable {

    public BcLogger getLogger();

    public void setLogger(BcLogger logger);
}
