/*
 * Base data-view panel for this module: it fixes the parent's style to Default and holds the
 * XdtsProfile that subclasses read when they build requests and SQL.
 */
package ext.module.xdts.swg;

import ext.module.xdts.model.XdtsProfile;
import ext.scf5.swg.IswgAbstractDataViewPanel;
import ext.scf6.swg.JswgAbstractDataViewPanel_FxCondition;

public abstract class XdtsAbstractDataViewPanel extends JswgAbstractDataViewPanel_FxCondition
{
	/**
	 * Starts null and stays null until setProfile is called.
	 */
	private XdtsProfile profile;


	public XdtsAbstractDataViewPanel() throws Exception
	{
		super(IswgAbstractDataViewPanel.Style.Default);
	}


	public XdtsProfile getProfile()
	{
		return profile;
	}


	public void setProfile(XdtsProfile profile)
	{
		this.profile = profile;
	}
}
