/*
 * Remote methods that save, fetch, delete and list stored tasks, each through XdtsTaskDAO on the
 * session supplied with the request. Delete and fetch take the task id as the request data, and
 * the list is looked up by timer id.
 */
package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xdts.dao.XdtsTaskDAO;
import ext.module.xdts.model.XdtsTask;

import java.util.List;

public class XdtsTaskRMO extends RmiAbstractRMO{
	
	public void putTask(RmiRmoArgument rmoArg)throws Exception{
		XdtsTask task = (XdtsTask)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsTaskDAO.getInstance().putEntity(dtsSession, task);
		// The response returns the same task object that was handed to putEntity.
		rmoArg.getRespons().addData(task);
	}
	
	//-------------------------------------------------------------------------------------------
	public void getTask(RmiRmoArgument rmoArg)throws Exception{
		int taskId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XdtsTask task = XdtsTaskDAO.getInstance().getTask(dtsSession, taskId);
		rmoArg.getRespons().addData(task);
	}
	//-------------------------------------------------------------------------------------------
	public void deleteTask(RmiRmoArgument rmoArg)throws Exception{
		int taskId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		// A bare task carrying only the id is enough for the delete; the response is the count the
		// DAO returns.
		XdtsTask task = new XdtsTask();
		task.setDataId(taskId);
		int cnt = XdtsTaskDAO.getInstance().deleteEntity(dtsSession, task);
		rmoArg.getRespons().addData(cnt);
	}
	
	//-------------------------------------------------------------------------------------------
	public void getTaskByTimerId(RmiRmoArgument rmoArg)throws Exception{
		int timerId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// The list holds every task tied to the given timer id and is returned as it is.
		List<XdtsTask> taskList = XdtsTaskDAO.getInstance().getTaskListByTimerId(dtsSession,timerId);
		
		rmoArg.getRespons().addData(taskList);
	}
	//-------------------------------------------------------------------------------------------
}
