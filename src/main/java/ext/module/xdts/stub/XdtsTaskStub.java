/*
 * Client calls for saving, reading and deleting tasks and for listing them by timer id. Each
 * method builds an RmiRequest naming a method of the task service object, sends it through the
 * container agent and converts the response data to the return type. Instances hold no state, and
 * the single instance comes from a lazily initialized holder.
 */
package ext.module.xdts.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.rmo.XdtsTaskRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class XdtsTaskStub {

	private static final class SingletonHolder {
		private static final XdtsTaskStub instance = new XdtsTaskStub();
	}

	private XdtsTaskStub() {
	}

	public static XdtsTaskStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Returns the task read from the response, not the argument passed in, so callers should use
	 * the returned object.
	 */
	public XdtsTask putTask(XdtsTask task) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTaskRMO.class.getName());
		rmiReq.setMethodName("putTask");
		rmiReq.addData(task);
		XdtsTask task2;
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			task2 = (XdtsTask) rmiRes.getData();
		}
		return task2;
	}

	public XdtsTask getTask(int taskId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTaskRMO.class.getName());
		rmiReq.setMethodName("getTask");
		rmiReq.addData(taskId);
		XdtsTask task;
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			task = (XdtsTask) rmiRes.getData();
		}
		return task;
	}
	
	/**
	 * The count comes from getDataAsInteger rather than from a cast of getData.
	 */
	public int deleteTask(int taskId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTaskRMO.class.getName());
		rmiReq.setMethodName("deleteTask");
		rmiReq.addData(taskId);
		int cnt;
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			cnt = rmiRes.getDataAsInteger();
		}
		return cnt;
	}
	
	/**
	 * Calls the remote method named getTaskByTimerId; the cast of the response to a task list is
	 * unchecked.
	 */
	public List<XdtsTask> getTaskListByTimerId(int timerId) throws Exception {
		List<XdtsTask> taskList;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsTaskRMO.class.getName());
		rmiReq.setMethodName("getTaskByTimerId");
		rmiReq.addData(timerId);
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			taskList = (List<XdtsTask>) rmiRes.getData();
		}
		return taskList;
	}

}
