/*
 * Remote methods for named locks. lock builds an owner description and asks ZscfLockManager to
 * take the lock in group "default". unlock releases a lock by name through ScfLockDAO, and
 * getLockInfo returns the manager's lock information. Each method writes a single value to the
 * response: a boolean for lock and unlock, and an object for getLockInfo.
 */
package ext.scf4.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.runtime.BcRuntimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.agent.RmiAgentContext;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf4.dao.ScfLockDAO;
import ext.scf4.server.ZscfLockManager;

/** ロック項目取り扱い RMO です。
 */
public class ScfLockRMO extends RmiAbstractRMO {

	/** メソッド名称 */
	public static final String METHOD_unlock = "unlock";

	/** ロック */
	public void lock(RmiRmoArgument rmoArg) throws Exception {		
		// Request values are read in order: the lock name first, then the note.
		String lockName = rmoArg.getRequest().getDataAsString();
		String note = rmoArg.getRequest().getDataAsString();
		// The session is created here for the lock call, rather than obtained through
		// getDtsSession as in ScfCalendarRMO.
		DtsSession dtsSession = rmoArg.createDtsSession();
		
		AfbApplication application = AfbApplication.getInstance();
		RmiAgentContext agentContext = rmoArg.getAgent().getContext();
		// The owner joins this server's host name, root directory and process id with the calling
		// agent's host name and user.name property, e.g. "host:H path:P pid:N remoteHost:R
		// user:U".
		Object owner = ("host:" + application.getRuntimeContext().hostName + 
				" path:" + application.getRootDirectry().toString() +
				" pid:" + BcRuntimeUtil.getProcessId() +
				" remoteHost:" + agentContext.getRuntimeContext().hostName +
				" user:" + agentContext.getRuntimeContext().getSystemProperties().getProperty("user.name"));
		// The group is always "default", and the boolean result goes back to the caller as is.
		boolean success = ZscfLockManager.getInstance().lock(dtsSession, lockName, "default", owner, note);
		rmoArg.getRespons().addData(success);
	}

	/** ロック解除 */
	public static void unlock(RmiRmoArgument rmoArg) throws Exception {
		// Unlike lock, unlock reads only the lock name and builds no owner string.
		String lockName = rmoArg.getRequest().getDataAsString();
		boolean success = ScfLockDAO.getInstance().unlock(lockName, true);
		rmoArg.getRespons().addData(success);
	}

	/** ロック情報の取得 */
	public static void getLockInfo(RmiRmoArgument rmoArg) throws Exception {
		// リクエストのデータは読み捨てる
		rmoArg.getRequest().getDataAsString();
		// The lock information comes from the manager, not from the request.
		Object note = ZscfLockManager.getInstance().getLockInfo();
		rmoArg.getRespons().addData(note);
	}

}
