/*
 * On-screen alphabet keypad with 26 letter buttons, a hyphen button and a case mode button, laid
 * out on a 7-column by 5-row grid each time the panel is resized or shown. Every button is
 * registered with the inherited actionListener, and actionPerformed2 sorts events into mode
 * changes and key presses. A key press passes the button's text to every registered
 * SwgTenkeyListener, while the mode button switches the letters between upper and lower case.
 */
package ext.lib.swg;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JButton;

/**
 * SwgAlphabetKeyPanel アルファベットキー領域
 */
public class SwgAlphabetKeyPanel extends SwgPanel {
	private static final long serialVersionUID = 6146033522283359540L;
	
	/**
	 * Insertion order in buttonList fixes each button's grid slot: letters take slots 0 to 25, the
	 * hyphen 26 and the mode button 27.
	 */
	public SwgAlphabetKeyPanel() {
		for (int i=0; i<26; i++) {
			JButton button = new JButton();
			button.addActionListener(actionListener);
			buttonList.add(button);
			alphabetButtonList.add(button);
		}
		
		JButton HyphenButton = new JButton("-");
		HyphenButton.addActionListener(actionListener);
		buttonList.add(HyphenButton);
		
		modeButton.addActionListener(actionListener);
		buttonList.add(modeButton);
		addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent ev) {
			}
			public void componentMoved(ComponentEvent ev) {
			}
			public void componentResized(ComponentEvent ev) {
				resized();
			}
			public void componentShown(ComponentEvent ev) {
				resized();
			}
		});
		// mode starts as UPPER, so this first call shows lower-case letters and labels the mode
		// button with the upper-case name, the case the next press switches to.
		changeMode();
	}
	
	protected ArrayList buttonList = new ArrayList();
	protected ArrayList listenerList = new ArrayList();
	
	protected ArrayList alphabetButtonList = new ArrayList();
	protected JButton modeButton = new JButton();
	
	protected static final int LOWER = 1;
	protected static final int UPPER = 2;
	protected int mode = UPPER;
	
	public static String getModeName(int mode) {
		switch (mode) {
		case LOWER: return "小文字";
		case UPPER: return "大文字";
		default:    return "???";
		}
	}
	
	public void changeMode() {
		modeButton.setText(getModeName(mode));
		
		if (mode == LOWER) {
			mode = UPPER;
		} else {
			mode = LOWER;
		}
		
		// Letters are offsets from 'a' or 'A'; e.g. button 2 gets 'a' + 2 = 'c' in lower-case
		// mode.
		char offsetChar = 0;
		switch (mode) {
		case LOWER: offsetChar = 'a'; break;
		case UPPER: offsetChar = 'A'; break;
		}
		
		for (int i=0; i<alphabetButtonList.size(); i++) {
			char char_ = (char)(offsetChar + i);
			JButton button = (JButton)alphabetButtonList.get(i);
			button.setText(new Character(char_).toString());
		}
	}
	
	public void setFont(Font font) {
		super.setFont(font);
		// The null check matters because Swing may call setFont during superclass construction,
		// before this class's field initializers have created buttonList.
		if (buttonList != null) {
			for (int i=0; i<buttonList.size(); i++) {
				JButton button = (JButton)buttonList.get(i);
				button.setFont(font);
			}
		}
	}
	
	public void resized() {
		int colmnCount = 7;
		int rowCount = 5;
		int diff = 10;
		// The square button side is the smaller of the per-cell width and height after 10-pixel
		// gaps; e.g. a 360x260 panel gives min((360-80)/7, (260-60)/5) = min(40, 40) = 40.
		int buttonSize = Math.min( 
			 (getWidth() - diff * (colmnCount + 1)) / colmnCount,
			 (getHeight() - diff * (rowCount + 1)) / rowCount
		);
    	int seq = -1;
    	for (int i=0; i< rowCount; i++) {
    		int c1y = diff + (buttonSize + diff) * i;
    		for (int j=0; j<colmnCount; j++) {
    			// buttonSize*j + 10*(j+1) equals 10 + (buttonSize+10)*j, the same spacing the y
    			// formula uses for rows.
    			int c1x = buttonSize * j + diff * ( j + 1);
    			seq++;
    			// The grid has 35 cells but only 28 buttons, so the remaining cells stay empty.
    			if (seq >= buttonList.size()) break;
    			JButton button = (JButton)buttonList.get(seq);
    			// The mode button in slot 27 (row 3, column 6) is given double width.
    			if (button == modeButton) {
    				SwgUtil.setLocation(this, button, c1x, c1y, buttonSize * 2, buttonSize);
    			} else {
    				SwgUtil.setLocation(this, button, c1x, c1y, buttonSize, buttonSize);
    			}
    		}
    	}
    	repaint();
	}
	
	public void actionPerformed2(ActionEvent ev) {
		// The mode button is tested first because it is also a JButton and would otherwise be
		// reported as a key press.
		if (ev.getSource() == modeButton) {
			changeMode();
		} else if (ev.getSource() instanceof JButton) {
			JButton button = (JButton)ev.getSource();
			pressed(button.getText());
		}
	}
	
	/**
	 * テンキーListener追加。
	 * @param listener
	 */
	public void addTenkeyListener(SwgTenkeyListener listener) {
		listenerList.add(listener);
	}
	/**
	 * Listeners are called in registration order with the pressed button's text, e.g. "q" or "-".
	 */
	public void pressed(String str) {
		for (int i=0; i<listenerList.size(); i++) {
			SwgTenkeyListener listener = (SwgTenkeyListener)listenerList.get(i);
			listener.pressed(str);
		}
	}
}
