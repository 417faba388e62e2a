package ext.lib.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;

public class AwtComponentUtil {
	private AwtComponentUtil() {
	}

	// screen size
	protected static Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

	/**
	 * Absolute positioning: the container's layout is cleared to null before the component is
	 * added. A negative width falls back to the preferred width, while height is used as given.
	 */
	public synchronized static void set(Container container, Component compo, int x, int y, int width, int height) {
		if (width < 0)
			width = compo.getPreferredSize().width;
		compo.setLocation(x, y);
		compo.setSize(width, height);
		container.setLayout(null);
		container.add(compo);
	}

	/**
	 * Sizes the component and places it at the screen center, shifted 60 pixels up.
	 * 
	 * @param compo
	 *            component
	 * @param width 
	 *            width
	 * @param height 
	 *            height
	 */
	public synchronized static void setCenter(Component compo, int width, int height) {
		compo.setSize(width, height);
		// Example: on a 1920x1080 screen, a 480x160 component lands at (720, 460 - 60 = 400).
		compo.setLocation((dim.width - width) / 2, (dim.height - height) / 2 - 60);
	}

	public synchronized static void setFull(Component compo) {
		// Full screen width, with 32 pixels left free at the bottom.
		compo.setSize(dim.width, dim.height - 32);
		compo.setLocation(0, 0);
	}
}
