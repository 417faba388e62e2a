/*
 * Base for local agents. It supplies an agent id, a context object and a helper that turns a
 * response status into exceptions. It also has empty connection and data event handlers that
 * subclasses may override. Subclasses implement invoke and pass each response through
 * checkResponsStatus before returning it.
 */
package ext.lib.rmi.client;

import ext.base.log.BcLoggableObject;
import ext.lib.rmi.agent.RmiAgentContext;
import ext.lib.rmi.common.RmiConnectionEventHandler;
import ext.lib.rmi.common.RmiConstants;
import ext.lib.rmi.common.RmiDataRecieveEventHandler;
import ext.lib.rmi.connector.RmiConnector;
import ext.lib.rmi.model.RmiPacket;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;

import java.rmi.ServerException;

abstract public class RmiAbstractLocalAgent extends BcLoggableObject 
	implements
	RmiLocalAgent, 
	RmiConnectionEventHandler,
	RmiDataRecieveEventHandler {
	
	
	
	protected RmiAgentContext agentContext = new RmiAgentContext();

	@Override
	public int getAgentId() {
		// The id is whatever hashCode returns, so two agents with equal hash codes report the same
		// id.
		return this.hashCode();
	}

	@Override
	public RmiAgentContext getContext() {
		return agentContext;
	}

	@Override
	abstract public RmiRespons invoke(RmiRequest rmiReq) throws Exception;
	

	/** 実行結果により例外が指定されていれば発生させる */
	protected void checkResponsStatus(RmiRequest rmiReq,RmiRespons rmiRes) throws Exception{
		// RSI_true returns silently. RSI_exception throws a ServerException naming
		// "Class.method()", with the server's exception attached as cause when present. Any other
		// status throws as well, so a non-success status always reaches the caller as an
		// exception.
		if(rmiRes.getStatusId() == RmiConstants.RSI_true){
		}else if(rmiRes.getStatusId()== RmiConstants.RSI_exception){
			Exception causeException = rmiRes.getException();
			String msg = "Exception occurred on '"
					+rmiReq.getClassName()
					+"."
					+rmiReq.getMethodName()
					+"()'";
			if(causeException!=null){
				throw new ServerException(msg,causeException);
			}else{
				throw new ServerException(msg);
			}
		}else{
			throw new ServerException("Unknown respons statusId:"+rmiRes.getStatusId());
		}		
	}
	
	//---[ impl:RmiConnectionEventHandler ]-------------------------
	@Override
	public void connected(RmiConnector rmixConnector) throws Exception {
	}

	@Override
	public void disconnected(RmiConnector rmixConnector, Object operator ) throws Exception{
	}

	//---[ impl:RmiDataRecieveEventHandler ]-------------------------
	@Override
	public void dataRecieved(RmiPacket rmixPacket) {
	}
}
