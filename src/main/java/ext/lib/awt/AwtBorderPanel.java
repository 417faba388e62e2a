/*
 * Panel prepared for a BorderLayout, with one empty sub-panel per region and a light gray
 * background; subclasses fill the sub-panels.
 */
package ext.lib.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;

public class AwtBorderPanel extends Panel {
	private static final long serialVersionUID = -7094813766992737988L;
	protected BorderLayout borderLayout = new BorderLayout();
	protected Panel northPanel = new Panel();
	protected Panel southPanel = new Panel();
	protected Panel westPanel = new Panel();
	protected Panel eastPanel = new Panel();
	protected Panel centerPanel = new Panel();

	public AwtBorderPanel() {
		super.setBackground(Color.lightGray);
	}

	/**
	 * Subclass hook that puts centerPanel in the CENTER region.
	 */
	protected void init() throws Exception {
		super.add(this.centerPanel, BorderLayout.CENTER);
	}
	
	// ========================================================
	// component
	// ========================================================
	protected void setBorder(int north, int south, int west, int east) {
		// A Panel starts with FlowLayout, which ignores constraints, so this must run before init
		// for centerPanel to be registered as CENTER.
		super.setLayout(this.borderLayout);
		super.add(this.northPanel, BorderLayout.NORTH);
		super.add(this.southPanel, BorderLayout.SOUTH);
		super.add(this.westPanel, BorderLayout.WEST);
		super.add(this.eastPanel, BorderLayout.EAST);
	}
}
