/*
 * Mutable record of one peer node: its id, join time, last heartbeat time and type string.
 */
package ext.scf8.cluster.common;

import java.io.Serializable;

public class KscfClusterNode implements Serializable {

    private static final long serialVersionUID = 5132858320811888111L;

    public String id;

    public long entryTime;

    public long lasrHeartBeat;

    public String type;

    public KscfClusterNode() {
        clear();
    }

    /**
     * Both times go to Long.MAX_VALUE, which lies beyond any clock reading, until a real value is
     * assigned.
     */
    public void clear() {
        this.id = null;
        this.entryTime = Long.MAX_VALUE;
        this.lasrHeartBeat = Long.MAX_VALUE;
    }
}
