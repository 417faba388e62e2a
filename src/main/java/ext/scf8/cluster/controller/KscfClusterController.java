/*
 * Tracks the other members of a multicast cluster and drops members that stop sending heartbeats.
 * init reads the cluster section of the server config and builds the receiver and sender. start,
 * which needs init first, opens both on the configured group and schedules two timers: one
 * multicasts this node's heartbeat, and one removes peers whose last heartbeat is older than
 * dropTime and then tells each registered KscfClusterEventHandler. The receiver feeds peers in
 * through addClusterNode and heartBeatRecieve. Type strings may carry a number after the type
 * name, which the extract, search and count helpers read.
 */
package ext.scf8.cluster.controller;

import ext.appfw.common.AfbXmlUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcAddressPort;
import ext.base.xml.BcXmlUtil;
import ext.scf.scheduler.ScfTimerTask;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerContainer;
import ext.scf8.cluster.common.KscfClusterConstants;
import ext.scf8.cluster.common.KscfClusterEventHandler;
import ext.scf8.cluster.common.KscfClusterNode;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.w3c.dom.Node;

/**
 * クラスター全体の制御を行う
 */
public class KscfClusterController extends ScfAbstractServerModule {

    /**
     * Configured nodeId plus "@", the local host name and System.nanoTime() in brackets, e.g.
     * "web@host1[83472910]". Two processes that share a configured id therefore still differ. The
     * receiver compares against it to skip this node's own packets.
     */
    protected String nodeId;

    protected BcAddressPort multicastAddressPort;

    protected KscfMulticastReceiver multicastReceiver;

    protected KscfMulticastSender multicastSender;

    /**
     * Known peers keyed by node id. This object is also the lock that guards clusterNodeList.
     */
    protected Map<String, KscfClusterNode> nodeMap;

    /**
     * Cached snapshot of nodeMap's values. It is set to null whenever nodeMap gains or loses an
     * entry, so the next getClusterNodeList rebuilds it.
     */
    protected List<KscfClusterNode> clusterNodeList;

    // クラスターへのハートビート送信間隔
    protected long heartBeatInterval;

    // ハートビート監視間隔
    protected long heartBeatCheckInterval;

    /**
     * Milliseconds without a heartbeat after which a peer is removed, compared against
     * currentTimeMillis differences.
     */
    protected long dropTime;

    protected FwHeartBeatTask heartBeatTask;

    protected FwHeartBeatCheckTask heartBeatCheckTask;

    protected String nodeType;

    // ノード削除通知先
    public List<KscfClusterEventHandler> clusterEventHadlerList;

    // constructor
    public KscfClusterController() {
    }

    @Override
    public void init() throws Exception {
        // Multicast fields are set only when the config has a cluster element. Without it
        // multicastAddressPort stays null and start returns at once.
        Node baseNode = BcXmlUtil.getNode(ScfServerContainer.getInstance().getConfig(),
                "cluster");
        if (baseNode != null) {

            // nodeId
            nodeId = BcXmlUtil.getTextValue(baseNode, "nodeId");
            // The host name and nanoTime suffix makes the id differ on each start, so a restarted
            // process joins as a new node.
            nodeId += "@" + InetAddress.getLocalHost().getHostName() + "["
                    + System.nanoTime() + "]";
            BcLogUtil.info("nodeId=" + nodeId);

            // Address & Port
            multicastAddressPort = new BcAddressPort();
            AfbXmlUtil.parseAddressPort(baseNode, multicastAddressPort);
            BcLogUtil.info("multicastAddress=" + multicastAddressPort.address);
            BcLogUtil.info("multicastPort=" + multicastAddressPort.port);

            // Values are milliseconds, used directly as Timer periods and as the drop threshold.
            heartBeatInterval = BcNumberUtil.parseInt(
                    BcXmlUtil.getTextValue(baseNode, "heartBeat/sendInterval"), -1);
            heartBeatCheckInterval = BcNumberUtil.parseInt(
                    BcXmlUtil.getTextValue(baseNode, "heartBeat/checkInterval"), -1);
            dropTime = BcNumberUtil.parseInt(
                    BcXmlUtil.getTextValue(baseNode, "heartBeat/dropTime"), -1);

            // Receiver and sender get this controller so they can read nodeId and report peers
            // back.
            multicastReceiver = new KscfMulticastReceiver(this);
            multicastSender = new KscfMulticastSender(this);
        }

        // Created outside the if, so query methods return empty results instead of failing when
        // clustering is not configured.
        nodeMap = new HashMap<String, KscfClusterNode>();

        clusterEventHadlerList = new ArrayList<KscfClusterEventHandler>();
    }

    @Override
    public void start() throws Exception {
        if (multicastAddressPort == null) {
            return;
        }
        this.multicastReceiver.setup(multicastAddressPort);
        this.multicastSender.setup(multicastAddressPort);

        this.heartBeatTask = new FwHeartBeatTask();
        // The first run waits one full interval because the delay equals the period. Each Timer
        // has its own thread, so a slow check does not delay heartbeats. A zero or negative
        // interval makes Timer.schedule throw IllegalArgumentException.
        Timer timer = new Timer();
        // 一回目は遅らせる
        timer.schedule(this.heartBeatTask, heartBeatInterval, heartBeatInterval);

        this.heartBeatCheckTask = new FwHeartBeatCheckTask();
        Timer timer2 = new Timer();
        timer2.schedule(this.heartBeatCheckTask, heartBeatCheckInterval,
                heartBeatCheckInterval);
    }

    public String getNodeId() {
        return nodeId;
    }

    public KscfMulticastSender getSender() {
        return multicastSender;
    }

    public KscfMulticastReceiver getReceiver() {
        return multicastReceiver;
    }

    /**
     * メンバーを返す
     */
    public Map getCulsuterMap() {
        // Returns the live map, not a copy; callers read it outside nodeMap's lock.
        return nodeMap;
    }

    /**
     * Keeps the first node stored for an id; a later entry or reply with the same id replaces
     * neither its type nor its heartbeat time. isEntry only decides whether such a duplicate is
     * logged.
     */
    public void addClusterNode(KscfClusterNode clusterNode, boolean isEntry) {
        synchronized (nodeMap) {
            if (nodeMap.containsKey(clusterNode.id) == false) {
                this.nodeMap.put(clusterNode.id, clusterNode);
                // Invalidates the snapshot so the next reader sees the new node.
                this.clusterNodeList = null;
                BcLogUtil.info("addClusterNode:clusterNode.id=" + clusterNode.id);
            } else {
                if (isEntry) {
                    BcLogUtil.info("addClusterNode:clusterNode.id is already exsits.");
                }
            }
        }
    }

    /**
     * While nodeMap is unchanged, every caller gets the same shared list instance, so callers must
     * not modify it. Its order follows HashMap iteration.
     */
    public List<KscfClusterNode> getClusterNodeList() {
        synchronized (nodeMap) {
            if (this.clusterNodeList != null) {
                return this.clusterNodeList;
            }
            List<KscfClusterNode> clusterNodeList = new ArrayList<KscfClusterNode>();
            Set entrySet = nodeMap.entrySet();
            Iterator iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                clusterNodeList.add((KscfClusterNode) mapEntry.getValue());
            }
            this.clusterNodeList = clusterNodeList;
        }
        return this.clusterNodeList;
    }

    /**
     * True when at least one peer is known; this node itself is not counted.
     */
    public boolean hasMember() {
        if (nodeMap.size() > 0) {
            return true;
        }
        return false;
    }

    public String getNodeType() {
        return this.nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * ノードタイプを自分に追加
     * 
     * @param nodeType2
     */
    public String addNodeType(String nodeType2) {
        BcLogUtil.debug("addNodeType:nodeType2=" + nodeType2);

        if (this.nodeType == null) {
            this.nodeType = "";
        }
        this.nodeType = this.nodeType + nodeType2;
        return nodeType;
    }

    /**
     * Only refreshes peers already in nodeMap. A heartbeat from an unknown id, whether not yet
     * entered or already dropped, is logged and does not add the node.
     */
    public void heartBeatRecieve(String clusterNodeId) {
        synchronized (nodeMap) {
            KscfClusterNode clusterNode = this.nodeMap.get(clusterNodeId);
            if (clusterNode != null) {
                clusterNode.lasrHeartBeat = System.currentTimeMillis();
            } else {
                BcLogUtil.warning("cluster heartBeatRecieve error clusterNodeId="
                        + clusterNodeId);
            }
        }
    }

    /**
     * ノードタイプを通知する
     * 
     * @throws Exception
     */
    public void notifyNodeType() throws Exception {
        // Sends the whole current type string, which each receiving peer stores in place of its
        // copy. Nothing is sent when init found no cluster config.
        Object[] dataArray = new Object[] { this.nodeType };
        if (multicastSender != null) {
            multicastSender.send(KscfClusterConstants.MCCMD_nodoTypeUpdate, dataArray);
        }
    }

    /**
     * Skips the type name plus one character, the "[", and parses up to the next "]". For
     * "A[3]B[12]" and type "B": pos1 is 4, pos2 is 8, and substring(6, 8) gives 12. Returns -1 for
     * empty input or an absent type. If no "]" follows the type, substring throws
     * StringIndexOutOfBoundsException.
     */
    public int extractNo(String srcStr, String type) {
        BcLogUtil.debug("extractNo:" + "srcStr=" + srcStr + " type=" + type);
        int psNo = -1;
        if (BcStringUtil.isEmpty(srcStr)) {
            return psNo;
        }
        int pos1 = srcStr.indexOf(type);
        if (pos1 >= 0) {
            int pos2 = srcStr.indexOf("]", pos1);
            psNo = BcNumberUtil.parseInteger(srcStr.substring(pos1 + type.length() + 1,
                    pos2));
        }
        BcLogUtil.debug("extractNo:" + "psNo=" + psNo);
        return psNo;
    }

    /**
     * 若い番号付きのタイプか
     * 
     * @param type
     * @param psNo
     */
    public boolean isMostYong(String type, int psNo) {
        BcLogUtil.debug("isMostYong:" + "type=" + type + " psNo=" + psNo);
        boolean resValue = true;
        List<KscfClusterNode> clusterNodeList;
        clusterNodeList = this.getClusterNodeList();
        for (int i = 0; i < clusterNodeList.size(); i++) {
            KscfClusterNode clusterNode = clusterNodeList.get(i);
            int psNo2 = extractNo(clusterNode.type, type);
            if (psNo2 > 0 && psNo2 < psNo) {
                resValue = false;
                break;
            } else if (psNo2 == psNo) {
                // 同じ番号の他ノードは本来ありえない
                BcLogUtil.error("cluster error:1021");
            }
        }
        BcLogUtil.debug("isMostYong:" + "resValue=" + resValue);
        return resValue;
    }

    /**
     * 指定ノードタイプ検索
     * 
     * @param nodoType2
     */
    public KscfClusterNode searchNodeType(String nodoType2) {
        List<KscfClusterNode> clusterNodeList;
        clusterNodeList = this.getClusterNodeList();
        for (int i = 0; i < clusterNodeList.size(); i++) {
            KscfClusterNode clusterNode = clusterNodeList.get(i);
            if (clusterNode.type != null && clusterNode.type.indexOf(nodoType2) >= 0) {
                return clusterNode;
            }
        }
        return null;
    }

    /**
     * 指定ノードタイプの数
     * 
     * @param nodoType2
     */
    public int countNodeType(String nodoType2) {
        int cnt = 0;
        List<KscfClusterNode> clusterNodeList;
        clusterNodeList = this.getClusterNodeList();
        for (int i = 0; i < clusterNodeList.size(); i++) {
            KscfClusterNode clusterNode = clusterNodeList.get(i);
            if (clusterNode.type != null && clusterNode.type.indexOf(nodoType2) >= 0) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * Highest number among peers carrying the type, or -1 when there are none; peers "X[2]" and
     * "X[7]" give 7.
     */
    public int getNodeTypeMaxNo(String nodoType2) {
        int psNo1 = -1;
        List<KscfClusterNode> clusterNodeList;
        clusterNodeList = this.getClusterNodeList();
        for (int i = 0; i < clusterNodeList.size(); i++) {
            KscfClusterNode clusterNode = clusterNodeList.get(i);
            if (clusterNode.type != null && clusterNode.type.indexOf(nodoType2) >= 0) {
                int psNo2 = extractNo(clusterNode.type, nodoType2);
                if (psNo2 > psNo1) {
                    psNo1 = psNo2;
                }
            }
        }
        return psNo1;
    }

    /**
     * Handlers run on the caller's thread, which is the check timer's thread when called from
     * heartBeatCheck. An exception from one handler skips the handlers after it.
     */
    public void notifyNodeRemoved(KscfClusterNode clusterNode) {
        KscfClusterEventHandler[] clusterEventHandlers = this.clusterEventHadlerList
                .toArray(new KscfClusterEventHandler[0]);
        for (int i = 0; i < clusterEventHandlers.length; i++) {
            clusterEventHandlers[i].nodeRemoved(clusterNode);
        }

    }

    public void addClusterEventHandler(KscfClusterEventHandler eventHandler) {
        synchronized (this.clusterEventHadlerList) {
            this.clusterEventHadlerList.add(eventHandler);
        }
    }

    /**
     * リスナーの削除
     * 
     * @param eventHandler
     */
    public void removeClusterEventHandler(KscfClusterEventHandler eventHandler) {
        synchronized (this.clusterEventHadlerList) {
            this.clusterEventHadlerList.remove(eventHandler);
        }
    }

    /**
     * Loops over a snapshot, so nulling the cache inside the loop does not disturb the iteration.
     * Each stale node is removed under the lock, and handlers are called outside it. Example:
     * dropTime 5000, last heartbeat at 10000, now 15000; 5000 >= 5000, so the node is dropped. A
     * null from remove means the node was already gone, logged as error 2011.
     */
    public void heartBeatCheck() {
        long now = System.currentTimeMillis();
        List<KscfClusterNode> clusterNodeList;
        clusterNodeList = this.getClusterNodeList();
        for (int i = 0; i < clusterNodeList.size(); i++) {
            KscfClusterNode clusterNode = clusterNodeList.get(i);
            if (now - clusterNode.lasrHeartBeat >= this.dropTime) {
                KscfClusterNode clusterNode2;
                synchronized (nodeMap) {
                    clusterNode2 = nodeMap.remove(clusterNode.id);
                    if (clusterNode2 != null) {
                        this.clusterNodeList = null;
                    }
                }
                if (clusterNode2 != null) {
                    BcLogUtil.info("heartBeatCheck:down nodeId=" + clusterNode2.id);

                    // ノードの落ちたことを通知
                    this.notifyNodeRemoved(clusterNode2);
                } else {
                    BcLogUtil.error("cluster error:2011");
                }
            }
        }
    }

    /**
     * Multicasts MCCMD_heartBeat; receivers refresh the node named by the packet header's sender
     * id.
     */
    protected class FwHeartBeatTask extends ScfTimerTask {

        public FwHeartBeatTask() {
        }

        @Override
        protected void run2() throws Exception {
            getSender().send(KscfClusterConstants.MCCMD_heartBeat, getNodeId());
        }
    }

    /**
     * Runs heartBeatCheck on each tick of the check timer.
     */
    protected class FwHeartBeatCheckTask extends ScfTimerTask {

        public FwHeartBeatCheckTask() {
        }

        @Override
        protected void run2() throws Exception {
            heartBeatCheck();
        }
    }
}
