/*
 * Stack-trace and thread-group helpers; toStackTree renders frames as Class#method[Lline] joined
 * by '/', reading from the outermost caller inward.
 */
package ext.base.thread;

import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;

public final class BcThreadUtil
{
	// Constructor--------------------------------------------------

	private BcThreadUtil()
	{

	}

	// Method--------------------------------------------------------

	public static ThreadGroup getRootThreadGroup()
	{
		// Climbs parent links from the current thread's group until it reaches a group with no
		// parent.
		ThreadGroup tg = Thread.currentThread().getThreadGroup();
		ThreadGroup ttg = tg.getParent();
		while (ttg != null)
		{
			tg = ttg;
			ttg = tg.getParent();
		}
		return tg;
	}

	public static StringBuilder toStackTree(StackTraceElement[] stack, int from, int length)
	{
		StringBuilder sb = new StringBuilder();

		if (from <= 0)
		{
			from = 0;
		}

		if (length <= 0)
		{
			length = stack.length;
		}

		try
		{
			// pos counts from the array's end and skips from outermost frames: with 5 frames and
			// from 0, pos runs 4,3,2,1,0; with from 1 and the default length it reaches -1, and
			// that failure lands in the catch, which logs it and returns the text built so far.
			for (int i = 0; i < length; i++)
			{
				// (クラス名)#メソッド名[L行番号]/
				// <<<"/"(Stackから逆順)
				int pos = stack.length - i - 1 - from;
				StackTraceElement ste = stack[pos];
				if (i > 0)
				{
					sb.append('/');
				}
				sb.append(BcReflectUtil.extractClassName(ste.getClassName()));
				sb.append('#');
				sb.append(ste.getMethodName());
				sb.append("[L" + ste.getLineNumber() + "]");
			}
		} catch (Exception ex)
		{
			BcLogUtil.error(ex);
		}

		return sb;
	}

	public static StringBuilder toStackTree(int from, int length)
	{
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();

		return toStackTree(stack, from, length);
	}

	public static StringBuilder toStackTree()
	{
		return BcThreadUtil.toStackTree(-1, -1);
	}

}
