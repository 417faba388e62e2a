/*
 * Base for property editors built as border panels, returning the panel itself from getComponent
 * so the editor can be embedded directly; componentShownFirst only defers to the superclass.
 */
package ext.scf5.swg;

import ext.lib.swg.SwgBorderPanel;

import java.awt.Component;
import java.awt.event.ComponentEvent;

public abstract class IswgAbstractPropertyEditor extends SwgBorderPanel
		implements IswgPropertyEditor {

	private static final long serialVersionUID = -5451330013378693064L;

	public IswgAbstractPropertyEditor() throws Exception {
	}

	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);
	}

	@Override
	public Component getComponent() {
		return this;
	}
}
