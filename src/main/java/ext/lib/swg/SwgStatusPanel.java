/*
 * Status bar panel that shows the text of progress events in a single label filling its centre.
 */
package ext.lib.swg;

import ext.base.event.BcEventHandler;
import ext.base.event.BcProgressEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SwgStatusPanel extends JPanel implements BcEventHandler<BcProgressEvent> {
	private static final long serialVersionUID = 189425657703412068L;
	
	protected SwgLabel label = new SwgLabel();
	
	public SwgStatusPanel() {
		super();
		setLayout(new BorderLayout());
		add(label, BorderLayout.CENTER);
	}
	@Override
	public void handle(BcProgressEvent ev) throws Exception {
		// The label shows the event source's toString and a null event clears it; it is repainted
		// at once so the message appears even while the caller keeps the event thread busy.
		if(ev != null) {
			label.setText(ev.getSource().toString());
		}else {
			label.setText("");
		}
		label.paintImmediately(label.getVisibleRect());
	}
	public SwgLabel getLabel() {
		return label;
	}
}
