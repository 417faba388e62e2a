/*
 * Named thread group; its static defaultThreadGroup is where BcThread's constructors without a
 * group put their threads.
 */
package ext.base.thread;

public class BcThreadGroup extends ThreadGroup
{
	public static final BcThreadGroup defaultThreadGroup = new BcThreadGroup("dufault");

	// --------------------------------------------------------

	public BcThreadGroup(String name)
	{
		super(name);
	}

	public BcThreadGroup(ThreadGroup parentThreadGroup, String name)
	{
		super(parentThreadGroup, name);
	}

}
