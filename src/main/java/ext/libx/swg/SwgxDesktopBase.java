/*
 * Holds one shared SwgxDesktopBase, created lazily by a holder class, whose single SwgFrame
 * getMainFrame returns to every caller.
 */
package ext.libx.swg;

import ext.lib.swg.SwgFrame;

public class SwgxDesktopBase {

	private static final class SingletonHolder {
		private static final SwgxDesktopBase instance = new SwgxDesktopBase();
	}
	protected SwgFrame frame = new SwgFrame();

	public static SwgxDesktopBase getInstance() {
		return SingletonHolder.instance;
	}


	public SwgFrame getMainFrame() {
		return this.frame;
	}

}
