/*
 * Worker thread that calls run2 in a loop and passes through threadMonitor.sync() before each
 * pass. suspendThread takes the monitor from the calling thread, so the worker blocks at its next
 * sync until startThread or stopThread releases it; a run2 already running finishes first.
 * stopThread sets isStop, and the loop then calls threadStoped and ends. Exceptions from run2 go
 * to threadError and the loop continues.
 */
package ext.base.thread;

import ext.base.log.BcLogUtil;

/**
 * run2を停止されるまで繰り返し呼び出すスレッド。 suspendThreadで一時停止し、startThreadで再開する。
 */
public abstract class BcThread extends Thread
{
	// Variable-----------------------------------------------

	protected final BcMonitor threadMonitor = new BcMonitor();
	protected boolean isStop;

	// Initializer--------------------------------------------------

	public BcThread()
	{
		super(BcThreadGroup.defaultThreadGroup, "no name");
		initThread();
	}

	public BcThread(String name)
	{
		super(BcThreadGroup.defaultThreadGroup, name);
		initThread();
	}

	public BcThread(ThreadGroup threadGroup, String name)
	{
		super(threadGroup, name);
		initThread();
	}

	public BcThread(ThreadGroup group, Runnable target, String name)
	{
		super(group, target, name);
		initThread();
	}

	// Method-----------------------------------------------------

	protected void initThread()
	{
		setPriority(Thread.NORM_PRIORITY);
	}

	@Override
	public final void run()
	{
		threadStratted();

		while (true)
		{
			// Blocks here while suspended and returns at once otherwise.
			threadMonitor.sync();
			if (isStop)
			{
				threadStoped();
				return;
			}
			try
			{
				run2();
			} catch (Exception ex)
			{
				threadError(ex);
			}
		}
	}

	public void startThread()
	{
		// The first call starts the thread; later calls resume a suspended one.
		if (isAlive())
		{
			threadMonitor.unLock();
		} else
		{
			start();
		}
	}

	public void stopThread()
	{
		isStop = true;
		// Releasing the monitor lets a suspended worker leave sync and see isStop.
		if (threadMonitor.isLock())
		{
			threadMonitor.unLock();
		}
	}

	public synchronized void suspendThread()
	{
		if (isAlive())
		{
			if (isStop())
			{
				BcLogUtil.debug(getName() + " is stopped.");
			} else
			{
				if (threadMonitor.isLock())
				{
					BcLogUtil.debug("monitor is locked.");
				} else
				{
					threadMonitor.lock();
				}
			}
		} else
		{
			BcLogUtil.debug(getName() + " is not alive.");
		}
	}

	public boolean isStop()
	{
		return isStop;
	}

	protected void threadError(Throwable t)
	{
		BcLogUtil.error(t);
	}

	protected void threadStratted()
	{

	}

	protected abstract void run2() throws Exception;

	protected void threadStoped()
	{

	}

}
