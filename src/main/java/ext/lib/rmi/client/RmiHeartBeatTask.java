/*
 * Timer task that sends a "heartBeart" request to ScfHandleRMO through the agent on each run,
 * skipping the run while the agent is not open. Exceptions are caught and logged, since an
 * exception escaping a TimerTask would stop the Timer's thread.
 */
package ext.lib.rmi.client;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.scf.rmo.ScfHandleRMO;

import java.util.TimerTask;

/** サーバーへ定期的にハートビートを送信する。 */ 
public class RmiHeartBeatTask extends TimerTask {

	//Agent
	protected RmiAgentNet rmixAgentNet;
	
	public RmiHeartBeatTask(RmiAgentNet rmixAgentNet){
		this.rmixAgentNet = rmixAgentNet;
	}

	@Override
	public void run() {
		try{
			//1 Agentが準備完了状態か確認
			if(!rmixAgentNet.isOpen()){return;}

			//2 HeartBeat送信
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(ScfHandleRMO.class.getName());
			rmiReq.setMethodName("heartBeart");
			// Goes through invoke, so each heartbeat also updates latestRequestTime.
			rmixAgentNet.invoke(rmiReq);
			
		}catch(Exception ex){
			BcLogUtil.error(ex);
		}
	}

}
