/*
 * Agent for two-way calls inside the same JVM. invoke hands each request directly to the
 * RmoInvoker of the server held by ScfServerContainer, then checks the response status. open and
 * close do nothing, and isOpen always reports true. The constructor fills the agent context with
 * the runtime context and a user summary.
 */
package ext.lib.rmi.client;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcNetUtil;
import ext.base.runtime.BcRuntimeContext;
import ext.base.util.BcCollectionUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.server.RmiRmoInvoker;
import ext.lib.rmi.server.RmiServer;
import ext.scf.rmi.server.RmiServerModule;
import ext.scf.server.ScfServerContainer;

import java.net.InetAddress;
import java.util.List;

/*
 *  同じjvm内の双方向通信 
 */
public class RmiAgentStandAlone extends RmiAbstractLocalAgent {
	
	
	//--------------------------------------------------------------------
	// ◇Constructor
	//--------------------------------------------------------------------
	public RmiAgentStandAlone() throws Exception {
		super();
		List<InetAddress> localHostAddressList = BcNetUtil.getLocalHostAddressList();
		// Uses the first local address. The summary has the form host address, then "/", then the
		// user.name system property.
		InetAddress inetAddress = BcCollectionUtil.getFirst(localHostAddressList);

		BcRuntimeContext  runtimeContext  = AfbApplication.getInstance().getRuntimeContext();
		this.agentContext.setRuntimeContext(runtimeContext);

		//ユーザ名を取得
		String userName = runtimeContext.getSystemProperties().getProperty("user.name");

		agentContext.userSummary =
				inetAddress.getHostAddress()+
				"/" +
				userName;				
	}

	@Override
	public RmiRespons invoke(RmiRequest rmiReq) throws Exception {
		try{
			RmiServerModule rmiServerModule = ScfServerContainer.getInstance().rmiServerModule;
			RmiServer rmiServer =rmiServerModule.getServer();
			RmiRmoInvoker rmoInvoker = rmiServer.getRmoInvoker();
			RmiRespons rmiRes = rmoInvoker.executeRequest(this,rmiReq);
			this.checkResponsStatus(rmiReq, rmiRes);
			return rmiRes;

		}catch(Exception ex){
			// Failures, including status exceptions from checkResponsStatus, are logged here and
			// still rethrown to the caller.
			getLogger().error(ex);
			throw ex;
		}		
	}

	@Override
	public void open() throws Exception {
	}

	@Override
	public boolean isOpen() throws Exception {
		return true;
	}

	@Override
	public void close() throws Exception {
	}


}
