/*
 * Listener callbacks for when an RMI connector connects or disconnects; disconnected also receives
 * whoever closed it.
 */
package ext.lib.rmi.common;

import ext.lib.rmi.connector.RmiConnector;

import java.util.EventListener;

/**
 * RMI接続のイベントハンドラ
 */
public interface RmiConnectionEventHandler extends EventListener {
    public void connected(RmiConnector rmixConnector) throws Exception;

    public void disconnected(RmiConnector rmixConnector, Object operator) throws Exception;
}
