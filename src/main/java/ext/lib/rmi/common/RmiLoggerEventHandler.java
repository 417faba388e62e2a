/*
 * Callback that receives each logger command code with its data.
 */
package ext.lib.rmi.common;

import java.util.EventListener;

public interface RmiLoggerEventHandler extends EventListener {
    public void dataReceived(int command, Object data) throws Exception;
}
