/*
 * Binary lock flag guarded by its own monitor: lock waits until the flag is free and then takes
 * it, unLock frees it and wakes every waiter, and sync only waits for release.
 */
package ext.base.thread;

import ext.base.log.BcLogUtil;

public class BcMonitor
{
	// Varisble------------------------------------------------

	private boolean isLock;

	// Method--------------------------------------------------

	public synchronized void lock()
	{
		// ロックされていれば待機
		while (isLock)
		{
			try
			{
				super.wait();
			} catch (InterruptedException ex)
			{
				// An interrupt is only logged; the loop re-checks the flag and waits again while
				// it is still set.
				BcLogUtil.error(ex);
			}
		}
		isLock = true;
	}

	public synchronized void unLock()
	{
		isLock = false;
		super.notifyAll();
	}

	public synchronized void sync()
	{
		lock();
		unLock();
	}

	public boolean isLock()
	{
		return isLock;
	}
}
