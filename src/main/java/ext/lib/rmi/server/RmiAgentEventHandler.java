/*
 * Listener contract for agent lifecycle events: an agent added, an agent removed, a first status
 * check, and an exception raised while invoking a method for an argument bundle.
 */
package ext.lib.rmi.server;

import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRmoArgument;

import java.util.EventListener;

public interface RmiAgentEventHandler
	extends EventListener {

	public void agentAdded(RmiAgent agent) throws Exception;

	public void agentRemoved(RmiAgent agent) throws Exception;

	public void firstStatusChecked(RmiAgent agent) throws Exception;

	public void invokeException(RmiRmoArgument rmiArg, Throwable exception) throws Exception;
}
