/*
 * Header fields read from each received packet: sender id and sequence, request node id and
 * sequence, and the command code.
 */
package ext.scf8.cluster.controller;

import java.io.Serializable;

public class KscfMulticastData implements Serializable {

    private static final long serialVersionUID = -6728543837355269776L;

    public String senderNodeId;

    public long senderSeq;

    public String reqNodeId;

    public long reqSeq;

    public int comannd;
}
