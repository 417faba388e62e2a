/*
 * Protocol version and command codes shared by cluster nodes; the receiver checks the version
 * first, then dispatches on the command code.
 */
package ext.scf8.cluster.common;

import java.io.Serializable;

public class KscfClusterConstants implements Serializable {

    private static final long serialVersionUID = -3933192613368730717L;

    private KscfClusterConstants() {
    }

    /**
     * A received packet whose leading int differs from this value is logged and dropped.
     */
    public static final int version = 100;

    // protocol
    // 共通部
    // version=int
    // senderNodeId=String
    // senderSeq=long
    // reqNodeId=String
    // reqSeq=long
    // comannd=int
    //
    public static final int MCCMD_culuster_entry = 11;
    // [Entry] serialArray=
    // type=String

    public static final int MCCMD_require = 21;
    /**
     * Reply to MCCMD_require, sent back to the requester's node id and sequence.
     */
    public static final int MCCMD_require_res = 22;
    // type=String

    public static final int MCCMD_nodoTypeUpdate = 51;
    // type=String

    public static final int MCCMD_heartBeat = 61;

    public static final int MCCMD_invoke_singleton = 91;
    // [className, data]
}
