/*
 * Abstract TimerTask whose final run calls run2 and passes any Exception to the shared exception
 * handler, so one failure does not end the caller.
 */
package ext.scf.scheduler;

import ext.base.util.BcExceptionUtil;

import java.util.TimerTask;

/**
 * ScfTimerTask
 */
public abstract class ScfTimerTask  extends TimerTask {

	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	final public void run() {
		try{
			// Only Exception is caught here; Errors and other Throwables still propagate.
			run2();
		}
		catch (Exception ex) {
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

    protected abstract void run2() throws Exception;
}
