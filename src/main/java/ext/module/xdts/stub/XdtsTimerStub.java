/*
 * Client calls for the timer service object: storing a timer with its task list, reading, deleting
 * and listing timers, and getting a new timer name. Each method builds an RmiRequest with the
 * service class name, the method name and the arguments, sends it through the agent of the
 * ScfClientContainer singleton, and converts the response data. The class keeps no state, and its
 * single instance is built on the first getInstance call.
 */
package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.rmo.XdtsTimerRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class XdtsTimerStub {
	private static final class SingletonHolder {
		private static final XdtsTimerStub instance = new XdtsTimerStub();
	}

	private XdtsTimerStub() {
	}

	public static XdtsTimerStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Sends the timer and its task list in one request, timer first, and returns the timer read
	 * from the response rather than the argument.
	 */
	public XdtsTimer putTimer(XdtsTimer timer, List<XdtsTask> taskList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTimerRMO.class.getName());
		rmiReq.setMethodName("putTimer");
		rmiReq.addData(timer);
		rmiReq.addData(taskList);
		XdtsTimer timer2;
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			timer2 = (XdtsTimer) rmiRes.getData();
		}
		return timer2;
	}

	public XdtsTimer getTimer(int timerId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTimerRMO.class.getName());
		rmiReq.setMethodName("getTimer");
		rmiReq.addData(timerId);
		XdtsTimer timer;
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			timer = (XdtsTimer) rmiRes.getData();
		}
		return timer;
	}

	/**
	 * Returns the integer carried by the response, read through getDataAsInteger.
	 */
	public int deleteTimer(int timerId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTimerRMO.class.getName());
		rmiReq.setMethodName("deleteTimer");
		rmiReq.addData(timerId);
		int cnt;
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			cnt = rmiRes.getDataAsInteger();
		}
		return cnt;
	}

	/**
	 * Sends no arguments; the response data is cast, unchecked, to a list of timers.
	 */
	public List<XdtsTimer> getTimerList() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTimerRMO.class.getName());
		rmiReq.setMethodName("getTimerList");
		List<XdtsTimer> timerList;
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			timerList = (List<XdtsTimer>)rmiRes.getData();
		}
		return timerList;
	}
	
	/**
	 * Sends no arguments and returns the response data through getDataAsString, so the name is
	 * produced on the remote side.
	 */
	public String createTimerName() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTimerRMO.class.getName());
		rmiReq.setMethodName("createTimerName");
		String timerName;
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			timerName = rmiRes.getDataAsString();
		}
		return timerName;
	}

}
