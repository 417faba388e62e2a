/*
 * Remote method object whose handler reads an integer from the request and adds exactly one item
 * to the response: the agent id of remoteAgent when it is set, otherwise null.
 */
package ext.scf8.cluster.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.rmi.server.RmiRemoteAgent;
import ext.scf.server.ScfServerContainer;

/**
 * KscfMcRMO クラス。
 *
 */
public class KscfMcRMO extends RmiAbstractRMO{
	public KscfMcRMO(){
		super();
	}
	public void getRemoteAgentIdByDomainId(RmiRmoArgument rmoArg)throws Exception{
		rmoArg.getRequest().getDataAsInteger();
		RmiRemoteAgent remoteAgent=null;
		if(ScfServerContainer.getInstance().rmiServerModule!=null){
			ScfServerContainer.getInstance().rmiServerModule.getServer();
		}
		if(remoteAgent!=null){
			rmoArg.getRespons().addData(remoteAgent.getAgentId());
		}else{
			rmoArg.getRespons().addData(null);
		}
	}
}
