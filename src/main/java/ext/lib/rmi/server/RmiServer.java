/*
 * Runs the server side of the remote link: init binds the accept thread, creates the invoker and a
 * cached thread pool, and optionally schedules a heartbeat timer, while stop tears these down and
 * removes every registered agent. Connected agents live in a concurrent map keyed by agent ID.
 * addRemoteAgent and removeRemoteAgent keep that map in step with the registered event handlers,
 * which are told of each addition and removal. checkHeartBeat runs on the timer thread and removes
 * agents whose last heartbeat is older than heartBeatDropMillis.
 */
package ext.lib.rmi.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.net.BcAddressPort;
import ext.lib.rmi.agent.RmiAgent;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * RMIサーバ。
 * <p>
 * 接続を受け付け(RmiAcceptThread)、リモートエージェントを管理し、リクエストをRmiRmoInvokerで実行する。
 * </p>
 */
public class RmiServer
	extends BcLoggableObject {

	/**
	 * 待ち受けアドレスが設定されていない場合のアドレス(LANには公開しない)。
	 */
	protected static final String DEFAULT_ADDRESS = "localhost";

	/**
	 * 接続待ちの最大数。
	 */
	protected static final int BACKLOG = 50;

	/**
	 * ハートビートのチェック間隔(ミリ秒)。 0以下はチェックしない。
	 */
	public long heartBeatCheckInterval = -1;

	/**
	 * 最後のハートビートからこの時間(ミリ秒)を過ぎたエージェントを切断する。 0以下は切断しない。
	 */
	public long heartBeatDropMillis = -1;

	/**
	 * 最大クライアント数。 0以下は無制限。
	 */
	public int clientMax = -1;

	/**
	 * ロガークライアント用Accept処理。
	 */
	public RmiLogHandler logHandler;

	/**
	 * Acceptスレッド。
	 */
	public RmiAcceptThread acceptThread;

	/**
	 * リクエスト実行用。
	 */
	public ExecutorService executorService;

	/**
	 * 待ち受けアドレスとポート。
	 */
	protected BcAddressPort addressPort;

	/**
	 * リダイレクタ。
	 */
	protected RmiRedirector redirector;

	/**
	 * RMO実行。
	 */
	protected RmiRmoInvoker rmoInvoker;

	/**
	 * エージェントのイベントハンドラ。
	 */
	protected List<RmiAgentEventHandler> agentEventHandlerList = new CopyOnWriteArrayList<RmiAgentEventHandler>();

	/**
	 * 接続中のリモートエージェント(キーはエージェントID)。
	 */
	protected Map<Integer, RmiRemoteAgent> remoteAgentMap = new ConcurrentHashMap<Integer, RmiRemoteAgent>();

	/**
	 * ハートビートチェック用タイマー。
	 */
	protected Timer heartBeatTimer;

	public RmiServer() {
	}

	public BcAddressPort getAddressPort() {
		return addressPort;
	}

	public void setAddressPort(BcAddressPort addressPort) {
		this.addressPort = addressPort;
	}

	public RmiRedirector getRedirector() {
		return redirector;
	}

	public void setRedirector(RmiRedirector redirector) {
		this.redirector = redirector;
	}

	public RmiRmoInvoker getRmoInvoker() {
		return rmoInvoker;
	}

	public void addAgentEventHandler(RmiAgentEventHandler agentEventHandler) {
		agentEventHandlerList.add(agentEventHandler);
	}

	public void removeAgentEventHandler(RmiAgentEventHandler agentEventHandler) {
		agentEventHandlerList.remove(agentEventHandler);
	}

	/**
	 * サーバを開始する。 既に開始している場合は何もしない。
	 */
	public synchronized void init() throws Exception {
		// acceptThread acts as the started flag; stop sets it back to null, so init can run again
		// after stop.
		if (acceptThread != null) {
			return;
		}

		String address = null;
		int port = 0;
		if (addressPort != null) {
			address = addressPort.address;
			// A negative port becomes 0, which a server socket treats as any free port; with no
			// addressPort at all the port is also 0.
			port = addressPort.port < 0 ? 0 : addressPort.port;
		}
		if (BcStringUtil.isEmpty(address)) {
			address = DEFAULT_ADDRESS;
		}

		// The invoker gets this server so that invocation failures reach agentEventHandlerList.
		rmoInvoker = new RmiRmoInvoker(this);
		executorService = Executors.newCachedThreadPool();

		acceptThread = new RmiAcceptThread(this);
		acceptThread.startAccept(address, port, BACKLOG);

		// The timer starts only when both settings are positive; for example, interval 5000 and
		// drop 15000 check every 5 s and drop an agent that has been silent for more than 15 s.
		if (heartBeatCheckInterval > 0 && heartBeatDropMillis > 0) {
			heartBeatTimer = new Timer("rmi heartbeat check", true);
			heartBeatTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					checkHeartBeat();
				}
			}, heartBeatCheckInterval, heartBeatCheckInterval);
		}
	}

	/**
	 * サーバを停止し、全てのエージェントを切断する。
	 */
	public synchronized void stop() throws Exception {
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
			heartBeatTimer = null;
		}

		if (acceptThread != null) {
			acceptThread.stopThread();
			try {
				// Closing the server socket after stopThread makes a thread blocked in accept
				// return with an exception.
				acceptThread.serverSocket.close();
			} catch (Exception ex) {
				getLogger().error(ex);
			}
			acceptThread = null;
		}

		// Copying to an array first lets removeRemoteAgent take entries out of the map while the
		// loop runs.
		RmiRemoteAgent[] agents = remoteAgentMap.values().toArray(new RmiRemoteAgent[0]);
		for (int i = 0; i < agents.length; i++) {
			removeRemoteAgent(agents[i], "server stopped");
		}

		if (executorService != null) {
			// shutdown lets requests already submitted finish but does not wait for them.
			executorService.shutdown();
			executorService = null;
		}
	}

	/**
	 * リモートエージェントを追加する。 最大クライアント数を超える場合は切断する。
	 */
	public void addRemoteAgent(RmiRemoteAgent agent) throws Exception {
		// The server is set before the capacity check, so even a rejected agent has it when
		// destruct runs.
		agent.setServer(this);

		// Locking makes the size check and the put one step, so concurrent adds cannot pass
		// clientMax; with clientMax 2 and two agents registered, a third is destroyed.
		synchronized (remoteAgentMap) {
			if (clientMax > 0 && remoteAgentMap.size() >= clientMax) {
				getLogger().warning(new StringBuilder("clientMax over. clientMax=").append(clientMax)
					.toString());
				agent.destruct();
				return;
			}
			remoteAgentMap.put(agent.getAgentId(), agent);
		}
		getLogger().info(new StringBuilder("agent added : agentId=").append(agent.getAgentId())
			.append(" agentCount=")
			.append(remoteAgentMap.size())
			.toString());

		// Handlers run outside the lock, and an exception from one handler is logged without
		// skipping the rest.
		for (RmiAgentEventHandler agentEventHandler : agentEventHandlerList) {
			try {
				agentEventHandler.agentAdded(agent);
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	}

	/**
	 * リモートエージェントを削除し、破棄する。
	 */
	public void removeRemoteAgent(RmiRemoteAgent agent, String reason) throws Exception {
		//切断時にも呼ばれるので、登録されているエージェントだけ処理する。
		if (remoteAgentMap.remove(agent.getAgentId()) == null) {
			// ConcurrentHashMap.remove returns the agent to only one caller, so the handlers and
			// destruct run once per agent even when removal races.
			return;
		}
		getLogger().info(new StringBuilder("agent removed : agentId=").append(agent.getAgentId())
			.append(" reason=")
			.append(reason)
			.toString());

		for (RmiAgentEventHandler agentEventHandler : agentEventHandlerList) {
			try {
				agentEventHandler.agentRemoved(agent);
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}

		agent.destruct();
	}

	/**
	 * 初期ステイタス確認済みをハンドラに通知する。
	 */
	public void fireFirstStatusChecked(RmiAgent agent) throws Exception {
		for (RmiAgentEventHandler agentEventHandler : agentEventHandlerList) {
			// Unlike add and remove, a handler exception here propagates and skips the remaining
			// handlers.
			agentEventHandler.firstStatusChecked(agent);
		}
	}

	/**
	 * ハートビートが途絶えたエージェントを切断する。
	 */
	protected void checkHeartBeat() {
		long nowMillis = System.currentTimeMillis();
		RmiRemoteAgent[] agents = remoteAgentMap.values().toArray(new RmiRemoteAgent[0]);
		for (int i = 0; i < agents.length; i++) {
			RmiRemoteAgent agent = agents[i];
			// An agent is dropped only when the gap strictly exceeds heartBeatDropMillis: with
			// drop 15000 and a last beat at 100000, a check at 115000 keeps it and one at 115001
			// removes it.
			if (nowMillis - agent.getContext().lastHertBeatTime > heartBeatDropMillis) {
				try {
					removeRemoteAgent(agent, "heartbeat timeout");
				} catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		}
	}
}
