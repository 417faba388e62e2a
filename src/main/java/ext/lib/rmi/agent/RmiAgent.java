/*
 * Contract for an agent with an id and a context, an open check, and request-to-response
 * invocation.
 */
package ext.lib.rmi.agent;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;

public interface RmiAgent {
	public	int getAgentId();
	public	RmiAgentContext getContext();
	public	boolean isOpen()throws Exception;
	public RmiRespons invoke(RmiRequest rmiRequest)throws Exception;
	
}
