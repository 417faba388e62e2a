/*
 * Thin JScrollPane subclass whose constructors pass straight to the matching JScrollPane
 * constructors and add no behaviour.
 */
package ext.lib.swg;

import java.awt.Component;

import javax.swing.JScrollPane;

public class SwgScrollPane extends JScrollPane {
	private static final long serialVersionUID = 4743783270585563018L;
		
	public SwgScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
	}
	public SwgScrollPane(Component view) {
		super(view);
	}
	public SwgScrollPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
	}
	public SwgScrollPane() {
		super();
	}

}
