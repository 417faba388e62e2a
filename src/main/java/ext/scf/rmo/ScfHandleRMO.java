/*
 * Remote handlers for client connection upkeep. checkFirstStatus records the client's runtime
 * context on its agent and returns the agent ID. heartBeart stamps the time the client was last
 * seen. removeHandle drops a server handle by ID and reports whether one was removed.
 */
package ext.scf.rmo;

import ext.base.runtime.BcRuntimeContext;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.agent.RmiAgentContext;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.rmi.server.RmiRemoteAgent;
import ext.scf.common.ScfHandle;
import ext.scf.server.ScfServerContainer;

import java.util.Properties;

/**
 * 接続(エージェント)とハンドルのRMO
 */
public class ScfHandleRMO extends RmiAbstractRMO {

//=========================
//$c
//=========================
	public ScfHandleRMO() {
		objectPoolEnabled = true;
	}

//=========================
//RMO実装
//=========================

	/**
	 * 接続直後の初期ステイタス確認。
	 * クライアントの実行環境をエージェントに記録し、エージェントIDを返す。
	 */
	public void checkFirstStatus(RmiRmoArgument rmoArg) throws Exception {

		// The request data is expected to be a BcRuntimeContext. It is stored on the agent context
		// even when it is null.
		BcRuntimeContext runtimeContext = (BcRuntimeContext) rmoArg.getRequest().getData();

		RmiAgent agent = rmoArg.getAgent();
		RmiAgentContext agentContext = agent.getContext();
		agentContext.setRuntimeContext(runtimeContext);
		if (runtimeContext != null) {
			//アドレス/ユーザ名
			Properties systemProperties = runtimeContext.getSystemProperties();
			// Produces "host/user", for example "hostA/user1". It becomes "hostA/null" when system
			// properties are missing.
			agentContext.userSummary = runtimeContext.hostAddress
					+ "/"
					+ (systemProperties == null ? null : systemProperties.getProperty("user.name"));
		}

		// Only remote agents have a server whose first-status-checked listeners are notified.
		if (agent instanceof RmiRemoteAgent) {
			((RmiRemoteAgent) agent).getServer().fireFirstStatusChecked(agent);
		}

		rmoArg.getRespons().addData(agent.getAgentId());
	}

//-------------------------

	/**
	 * ハートビート受信。
	 */
	public void heartBeart(RmiRmoArgument rmoArg) throws Exception {

		// Wall-clock milliseconds of the latest heartbeat.
		rmoArg.getAgent().getContext().lastHertBeatTime = System.currentTimeMillis();
	}

//-------------------------

	/**
	 * ハンドルを削除する。
	 */
	public void removeHandle(RmiRmoArgument rmoArg) throws Exception {

		Object handleId = rmoArg.getRequest().getData();

		ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().removeHandle(handleId);

		// The response is true only when the manager returned a handle for that ID.
		rmoArg.getRespons().addData(handle != null);
	}
}
