/*
 * Groups the agent, request and response passed as the first argument to RMO methods. Setting the
 * agent also sets the inherited owner from the agent context's userSummary.
 */
package ext.lib.rmi.model;

import ext.lib.datasource.DtsSessionArgument;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.agent.RmiAgentContext;

import java.io.Serializable;

/**
 * RMOの各メソッドの第一引数のための引数クラス。
 */
public class RmiRmoArgument
	extends DtsSessionArgument implements Serializable, Cloneable {
	private static final long serialVersionUID = -8797993126616819439L;

	/*
	 * RMXエージェント。
	 */
	protected RmiAgent rmixAgent;

	/*
	 * RMXリクエスト。　
	 */
	protected RmiRequest rmiRequest;

	/*
	 * RMXレスポンス。
	 */
	protected RmiRespons rmiRespons;

	/*
	 * コンストラクタ。
	 */
	public RmiRmoArgument() {
	}

	public RmiAgent getAgent() {
		return rmixAgent;
	}

	public void setAgent(RmiAgent rmixAgent) throws Exception {
		this.rmixAgent = rmixAgent;

		// The agent is stored first, so a null agent or context throws NullPointerException only
		// after the field has already changed.
		RmiAgentContext agentContext = rmixAgent.getContext();
		this.setOwner(agentContext.userSummary);
	}

	public RmiRequest getRequest() {
		return rmiRequest;
	}

	public void setRequest(RmiRequest rmiRequest) {
		this.rmiRequest = rmiRequest;
	}

	public RmiRespons getRespons() {
		return rmiRespons;
	}

	public void setRespons(RmiRespons rmiRespons) {
		this.rmiRespons = rmiRespons;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		// A shallow copy: the agent, request and response objects are shared with the original.
		RmiRmoArgument obj = (RmiRmoArgument) super.clone();
		return obj;
	}
}
