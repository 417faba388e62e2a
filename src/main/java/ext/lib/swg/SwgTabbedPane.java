/*
 * Tabbed pane whose addTab can put a close button on each tab. closeIconEnabled loads or clears
 * the icon, and only tabs added afterwards reflect that choice. With no icon a tab is a plain
 * titled tab; otherwise a custom tab component draws the title label and a button that removes the
 * tab.
 */
package ext.lib.swg;

import ext.lib.awt.AwtImageHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SwgTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = 2853643249591819890L;
	
	protected ImageIcon closeIcon;
	protected boolean delayedEvaluationEnabled;
	
	public SwgTabbedPane() {
		super();
	}
	public SwgTabbedPane(int tabPlacement) {
		super(tabPlacement);
	}
	public SwgTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
	}
	public void addTab(String title, final Component component) {
		if(closeIcon == null) {
			super.addTab(title, component);
			return;
		}
	    JPanel panel = new JPanel(new BorderLayout());
	    panel.setOpaque(false);
	    JLabel label = new JLabel(title);
	    label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
	    
	    
	    // The button is sized to the icon's own width and height.
	    Dimension buttonSize = new Dimension(closeIcon.getIconWidth(), closeIcon.getIconHeight());
	    
	    JButton button = new JButton(closeIcon);
	    button.setPreferredSize(buttonSize);
	    button.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent ev) {
	        // The index is looked up at click time, because removing other tabs shifts positions;
	        // the captured component identifies the tab.
	        removeTabAt(indexOfComponent(component));
	      }
	    });
	    
	    panel.add(label, BorderLayout.WEST);
	    panel.add(button, BorderLayout.EAST);
	    panel.setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));
	    
	    
	    // The title is shown by the tab component's label, so none is given here; the new tab is
	    // the last one, hence getTabCount() - 1.
	    super.addTab(null, component);
	    setTabComponentAt(getTabCount() - 1, panel);
	}
	
	/**
	 * タブのcloseアイコンを表示する
	 * @throws Exception
	 */
	public void closeIconEnabled(boolean closeIconEnabled) throws Exception {
		// The image is loaded on each call that enables the icon; tabs already added keep the
		// button they were given, or keep having none.
		if(closeIconEnabled) {
			Image image = AwtImageHelper.getImage_icon("delete_64x64.png");
		    ImageIcon imageIcon = new ImageIcon(image);
		    closeIcon = imageIcon;
		}else {
			closeIcon = null;
		}		
	}
	 public boolean delayedEvaluationEnabled() {
		return delayedEvaluationEnabled;
	}
	public void setDelayedEvaluationEnabled(boolean delayedEvaluationEnabled) {
		this.delayedEvaluationEnabled = delayedEvaluationEnabled;
	}
}
