/*
 * Panel using BorderLayout with a plain JPanel in each of the five regions. The four outer panels
 * act as adjustable margins through setBorderSize, while content goes into centerPanel. close
 * releases the outer panels and drops the references.
 */
package ext.lib.swg;

import ext.lib.awt.AwtUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * SwgBorderPanel
 */
public class SwgBorderPanel extends SwgPanel {
	private static final long serialVersionUID = -4981889472220613649L;
	
	public SwgBorderPanel() {
		// borderLayout comes from a field initializer, so it is already set when the constructor
		// body runs.
		setLayout(borderLayout);
		northPanel = new JPanel();
		add(northPanel, BorderLayout.NORTH);
		southPanel = new JPanel();
		add(southPanel, BorderLayout.SOUTH);
		westPanel = new JPanel();
		add(westPanel, BorderLayout.WEST);
		eastPanel = new JPanel();
		add(eastPanel, BorderLayout.EAST);
		centerPanel = new JPanel();
		add(centerPanel, BorderLayout.CENTER);
		
		// At this point getComponents returns just the five region panels, each handed to
		// SwgUtil.setOpaque with false.
		SwgUtil.setOpaque(getComponents(), false);
	}
	
	public BorderLayout borderLayout = new BorderLayout();
	
	public JPanel northPanel;
	public JPanel southPanel;
	public JPanel westPanel;
	public JPanel eastPanel;
	public JPanel centerPanel;
	
	/**
	 * BorderLayout uses only the height for north and south and only the width for west and east,
	 * hence the zero in the other dimension.
	 */
	public void setBorderSize(int north, int south, int west, int east) {
		northPanel.setPreferredSize(new Dimension(0, north));
		southPanel.setPreferredSize(new Dimension(0, south));
		westPanel.setPreferredSize(new Dimension(west, 0));
		eastPanel.setPreferredSize(new Dimension(east, 0));
	}
	
	/**
	 * Superclass cleanup runs first; each outer panel then goes to AwtUtil.closeResource and its
	 * reference is cleared, so setBorderSize must not be called afterwards.
	 */
	public void close() throws Exception {
		super.close();
		borderLayout = null;
		AwtUtil.closeResource(northPanel);
		northPanel = null;
		AwtUtil.closeResource(southPanel);
		southPanel = null;
		AwtUtil.closeResource(westPanel);
		westPanel = null;
		AwtUtil.closeResource(eastPanel);
		eastPanel = null;
	}
}
