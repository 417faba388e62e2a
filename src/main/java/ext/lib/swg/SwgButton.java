/*
 * JButton that can paint with quality rendering and text antialiasing turned on. The flag is read
 * on every paint, so setAntialias takes effect at the next repaint.
 */
package ext.lib.swg;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * アンチエイリアス描画を切り替えられるボタン。
 */
public class SwgButton extends JButton {
	private static final long serialVersionUID = 1558292823380869258L;
	
	public SwgButton() { super(); }
	public SwgButton(String text) { super(text); }
	public SwgButton(String text, ImageIcon imageIcon) { super(text, imageIcon); }
	public SwgButton(ImageIcon imageIcon) { super(imageIcon); }
	
	protected boolean antialias = false;
	
	public boolean getAntialias() {return antialias;} 
	public void setAntialias(boolean antialias) {this.antialias = antialias;} 
	
	public void paint(Graphics g) {
		// The cast relies on Swing supplying a Graphics2D, as it does for standard component
		// painting.
		Graphics2D g2 = (Graphics2D)g;
		if (antialias) {
			Map newHint = new HashMap();
			newHint.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			newHint.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			// setRenderingHints replaces the whole hint set, so the previous hints are saved and
			// restored after painting to keep these settings from carrying over to other drawing
			// on the same Graphics.
			RenderingHints oldHint = g2.getRenderingHints();
			g2.setRenderingHints(newHint);
			super.paint(g2);
			g2.setRenderingHints(oldHint);
		} else {
			super.paint(g2);
		}
	}
}
