/*
 * Radio button that, when the antialias flag is set, paints itself with quality rendering and text
 * antialiasing turned on for its own painting only.
 */
package ext.lib.swg;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

public class SwgRadioButton extends JRadioButton {
	private static final long serialVersionUID = 8220460841562616643L;
	
	protected boolean antialias;
	
	public SwgRadioButton() {
		this.antialias = false;
	}
	public SwgRadioButton(String text) {
	    super(text);
	}
	public SwgRadioButton(String text, ImageIcon imageIcon) {
	    super(text, imageIcon);
	}
	public SwgRadioButton(ImageIcon imageIcon) {
	    super(imageIcon);
	}
	public boolean getAntialias() {
		return this.antialias;
	}
	public void setAntialias(boolean flag) {
		this.antialias = flag;
	}
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Map<Object, Object> newHint = null;
		RenderingHints oldHint = null;
		// setRenderingHints replaces the whole hint set with these two, so the previous hints are
		// captured first and restored after super.paint, leaving the shared Graphics as it was.
		if(this.antialias) {
			newHint = new HashMap<>();
			newHint.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			newHint.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			oldHint = g2.getRenderingHints();
			g2.setRenderingHints(newHint);
			super.paint(g2);
			g2.setRenderingHints(oldHint);
		}else {
			super.paint(g2);
		}
	}
}
