/*
 * A keypad panel of digit buttons 0 to 9 plus a "-" button that passes the pressed button's label
 * to every registered SwgTenkeyListener. After the "-" is inserted at index 1 the list is 0, -, 1,
 * 2 ... 9, and resized lays it out bottom row first, left to right, skipping the bottom-right
 * cell: 0 and - at the bottom, then 1 2 3, 4 5 6, and 7 8 9 on top.
 */
package ext.lib.swg;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JButton;

public class SwgTenKeyPanel extends SwgPanel {
	
	private static final long serialVersionUID = -4392180407511751720L;

	protected ArrayList buttonList = new ArrayList();

	protected ArrayList listenerList = new ArrayList();

	public SwgTenKeyPanel() {
		super();

		int i;
		JButton button;
		for ( i = 0; i < 10; i++) {
			button = new JButton( Integer.toString( i));
			button.addActionListener( actionListener);
			buttonList.add( button);
		}
		button = new JButton( "-");
		button.addActionListener( actionListener);
		// Inserting at index 1 puts "-" beside 0 in the bottom row of the layout.
		buttonList.add( 1,button);
	}

	public void setFont( Font font) {
		super.setFont( font);
		
		// The null check covers setFont calls made before this class's field initializers run,
		// such as from a superclass constructor.
		if ( buttonList != null) {
			JButton button;
			for ( int i = 0; i < buttonList.size(); i++) {
				button = ( JButton)buttonList.get( i);
				button.setFont( font);
			}
		}
	}
	
	public void componentResized( ComponentEvent ev) {
		super.componentResized( ev);
		resized();
	}

	public void componentShown( ComponentEvent ev) {
		super.componentResized( ev);
		resized();
	}

	/**
	 * Finds which button fired the event and forwards its label.
	 */
	public void actionPerformed2( ActionEvent ev) {
		int i;
		JButton button;
		for ( i = 0; i < buttonList.size(); i++) { 
			button = ( JButton)buttonList.get( i);
			if ( ev.getSource() == button) {
				pressed( button.getText());
			}
		}
	}

	public void addTenkeyListener( SwgTenkeyListener listener) {
		listenerList.add( listener);
	}

	/**
	 * Listeners are called in registration order.
	 */
	public void pressed( String key) {
		SwgTenkeyListener listener;
		for ( int i = 0; i < listenerList.size(); i++) {
			listener = ( SwgTenkeyListener)listenerList.get( i);
			listener.pressed( key);
		}
	}

	public void resized() {
		int i,j,c1x,c1y;
		int colmnCount = 3;
		int rowCount = 4;

		int diff = 10;
		// Square buttons sized to fit both dimensions after 10-pixel gaps; a 340 x 450 panel gives
		// min(300 / 3, 400 / 4) = 100.
		int buttonSize =
			Math.min(
				( getWidth() - diff *( colmnCount + 1)) / colmnCount,
				( getHeight() - diff *( rowCount + 1)) / rowCount);
		int seq = -1;

		JButton button;
		for ( i = 0; i < rowCount; i++) {
			// Row 0 sits at the bottom edge and each later row sits one button and gap higher.
			c1y = getHeight() - buttonSize * ( i + 1) - diff *( i + 1);
			for ( j = 0; j < colmnCount; j++) {
				c1x = buttonSize * j + diff *( j + 1);
				// the bottom-right cell stays empty
				if ( i * colmnCount + j != 2) {
					seq++;
					button = ( JButton)buttonList.get( seq);
					
					SwgUtil.setLocation( this, button, c1x, c1y, buttonSize, buttonSize);
				}
			}
		}
		repaint();
	}
}
