/*
 * Receives RMI agent events for the server. The added, removed and first-status callbacks do
 * nothing, and invocation failures go to the shared server exception handler.
 */
package ext.scf.server;

import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.server.RmiAgentEventHandler;

/**
 * エージェントのイベントを処理するハンドラー。
 */
public class ScfAgentEventHandler implements RmiAgentEventHandler {
	/** 
	 * コンストラクター。
	 */
	ScfAgentEventHandler() {
	}

	public void agentAdded(RmiAgent vAgent) throws Exception {
	}

	public void agentRemoved(RmiAgent vAgent) throws Exception {
	}

	public void firstStatusChecked(RmiAgent vAgent) throws Exception {
	}

	public void invokeException(RmiRmoArgument vRmoArgument, Throwable vException) throws Exception {
		// This handler is passed as the source, so the default exception handler logs the
		// exception and then this object.
		ScfServerExceptionUtil.getExceptionHandler().handleException(vException, this);
	}
}
