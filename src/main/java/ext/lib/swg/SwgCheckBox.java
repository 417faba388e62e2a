/*
 * A check box that can switch to quality rendering with antialiased text. The flag is read on
 * every paint call, so changing it takes effect on the next repaint.
 */
package ext.lib.swg;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;

/**
 * アンチエイリアス描画を切り替えられるチェックボックス。
 */
public class SwgCheckBox extends JCheckBox {
	private static final long serialVersionUID = -3954412987027604188L;

	protected boolean antialias;

	public SwgCheckBox() {
		super();
	}

	public boolean getAntialias() {
		return this.antialias;
	}

	public void setAntialias(boolean flag) {
		this.antialias = flag;
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		if (this.antialias) {
			Map<Object, Object> newHint = new HashMap<>();
			newHint.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			newHint.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			// The previous hints are saved and put back after painting, so the shared Graphics
			// keeps its state for any later painting done with it.
			RenderingHints oldHint = g2.getRenderingHints();
			// setRenderingHints replaces every existing hint with just these two rather than
			// adding to them.
			g2.setRenderingHints(newHint);
			super.paint(g2);
			g2.setRenderingHints(oldHint);
		} else {
			super.paint(g2);
		}
	}
}
