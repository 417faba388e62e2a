/*
 * Remote object type that reports whether object pooling is enabled.
 */
package ext.lib.rmi.common;

import java.rmi.Remote;

/**
 * RMIリモートオブジェクトインターフェース
 */
public interface RmiRemoteObject extends Remote {
    public boolean objectPoolEnabled() throws Exception;
}
