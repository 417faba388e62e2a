/*
 * A tabbed pane whose tabs carry a header panel holding the title label and, when a close icon is
 * set, a button that removes that tab. With delayed evaluation on, the first tab added to an empty
 * pane gets a placeholder, and the real component waits in a field until fireFirst() swaps it in.
 * setSelectedIndex calls fireFirst() on a nested pane of this type before selecting it.
 */
package ext.lib.swg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SwgTabbedPaneNew extends JTabbedPane {
	private static final long serialVersionUID = 2853643249591819890L;
	
	protected ImageIcon closeIcon;
	protected boolean delayedEvaluationEnabled;
	protected Component originalComponent;
	
	public SwgTabbedPaneNew() {
		super();
	}
	public SwgTabbedPaneNew(int tabPlacement) {
		super(tabPlacement);
	}
	public SwgTabbedPaneNew(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
	}
	public void addTab(String title, final Component component) {
	    JPanel panel = new JPanel(new BorderLayout());
	    panel.setOpaque(false);
	    JLabel label = new JLabel(title);
	    label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
	    panel.add(label, BorderLayout.WEST);
	    panel.setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));
	    
	    if(closeIcon != null) {
		    
		    // The button is sized exactly to the icon, so a close icon must be set before addTab
		    // for it to appear.
		    Dimension buttonSize = new Dimension(closeIcon.getIconWidth(), closeIcon.getIconHeight());
		    
		    JButton button = new JButton(closeIcon);
		    button.setPreferredSize(buttonSize);
		    button.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent ev) {
		        // The index is looked up at click time through the header panel, because removing
		        // earlier tabs shifts indices.
		        removeTabAt(indexOfTabComponent(panel));
		      }
		    });
	    
		    panel.add(button, BorderLayout.EAST);
	    }
	    
	    
	    // the first tab gets a placeholder until fireFirst() swaps in the real view
	    if(delayedEvaluationEnabled) {
	    	// Only the first tab is deferred, since originalComponent holds a single component.
	    	if(getTabCount() == 0) {
		    	originalComponent = component;
	    		super.addTab(null, new DummyPanel());
	    	}else {
	    		super.addTab(null, component);
	    	}
	    }else {
	    	super.addTab(null, component);
	    }
	    // The header panel replaces the null title; the new tab is always last.
	    setTabComponentAt(getTabCount() - 1, panel);
	}
	public void setSelectedIndex(int index) {
		Component component = getComponentAt(index);
		if(component instanceof SwgTabbedPaneNew){
			SwgTabbedPaneNew pane = (SwgTabbedPaneNew)component;
			pane.fireFirst();
		}
		super.setSelectedIndex(index);
	}
	
	/**
	 * タブのcloseアイコンを表示する
	 * @throws Exception
	 */
	public void closeIconEnabled(boolean closeIconEnabled) throws Exception {
		if(closeIconEnabled) {
			// The path is resolved relative to this class's package, and a missing resource makes
			// the read throw.
			Image image = ImageIO.read(getClass().getResourceAsStream("images/close_16.gif"));
		    ImageIcon imageIcon = new ImageIcon(image);
		    closeIcon = imageIcon;
		}else {
			closeIcon = null;
		}		
	}
	/**
	  * タブが選択されるまでviewを作らない
	  */
	 public boolean delayedEvaluationEnabled() {
		return delayedEvaluationEnabled;
	}
	public void setDelayedEvaluationEnabled(boolean delayedEvaluationEnabled) {
		this.delayedEvaluationEnabled = delayedEvaluationEnabled;
	}
	
	 /**
	  * Does nothing once tab 0 holds a real component, so repeated calls are harmless; an SwgPanel
	  * gets a COMPONENT_SHOWN event from this pane.
	  */
	 public void fireFirst() {
		 if(getTabCount() == 0){
			 return;
		 }
		 Component component = getComponentAt(0);
		 if(component instanceof DummyPanel) {
			 setComponentAt(0, originalComponent);
			 if(originalComponent instanceof SwgPanel) {
				 SwgPanel panel = (SwgPanel)originalComponent;
				 ComponentEvent componentEvent = new ComponentEvent(this, ComponentEvent.COMPONENT_SHOWN);
				 panel.componentShown(componentEvent);
			 }			 
		 }
	}
	
	/**
	 * Marker type that fireFirst uses to recognise the placeholder.
	 */
	class DummyPanel extends JPanel{
	}

	
}
