/*
 * Callback the cluster controller runs when a node whose heartbeats stopped is dropped.
 */
package ext.scf8.cluster.common;

import java.util.EventListener;

public interface KscfClusterEventHandler extends EventListener {

    public void nodeRemoved(KscfClusterNode clusterNode);
}
