/*
 * Holds a context and a profile for a control and reacts to its option button. The button handler
 * first finds the window that owns the control's scene. If the scene root is a
 * FxxConditionBaseNode, the window is taken from that node; otherwise the root node itself is
 * tested. It then builds an option pane once and keeps it. When the owner turns out to be an AWT
 * window, it hands the pane to the Swing event thread, which wraps it in a JavaFX scene inside a
 * JFXPanel.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxConditionBaseNode;
import ext.libx.fx.FxxGeneralControl;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.swg.XdtsConditionTempPanel;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.stage.Window;

import javax.swing.SwingUtilities;

public class Z_XdtsTextControl extends FxxGeneralControl
{
    /**
     * Set by the matching setData overloads; each overload changes only its own field.
     */
    XdtsProfile profile;
    XdtsControlContext controlContext;
    
    /**
     * Built lazily on the first option-button press and reused by later presses.
     */
    XdtsControlOptionPane controlOptionPane;
    
    public Z_XdtsTextControl() throws Exception 
    {
    }
    
    public void setData( XdtsControlContext controlContext) throws Exception
    {
        this.controlContext = controlContext;
        // The sizing call runs only when the context is set, not when the profile is set.
        setControlSize( 20, 0, true);
        
    }
    
    public void setData( XdtsProfile profile) throws Exception
    {
        this.profile = profile;
        
    }
    
    @Override
    public void optionButtonAction() throws Exception
    {
        BcLogUtil.debug( "optionButtonAction:");
        // getScene() is non-null only once the control sits in a scene, so the button must not be
        // pressed before then.
        Node rootNode = getScene().getRoot();
        Window window = null;
        java.awt.Window awtWindow = null;
        Object windowTmp = null;
        
        if( rootNode instanceof FxxConditionBaseNode)
        {
            FxxConditionBaseNode conditionBaseNode = (FxxConditionBaseNode)rootNode;
            windowTmp = FxUtil.getWindow2( conditionBaseNode.getWindoObject());
        }else
        {
            // A Node can be neither a javafx.stage.Window nor a java.awt.Window, so on this branch
            // both window variables stay null.
            windowTmp = rootNode;
        }
        
        if( windowTmp instanceof javafx.stage.Window)
        {
            BcLogUtil.debug( "windowTmp=javafx");
            window = (javafx.stage.Window)windowTmp;
        }else if( windowTmp instanceof java.awt.Window)
        {
            BcLogUtil.debug( "windowTmp=awt");
            awtWindow = (java.awt.Window)windowTmp;
        }
        
        if( controlOptionPane == null)
        {
            controlOptionPane = new XdtsControlOptionPane( null);
        }
        
        // Only an AWT owner leads to further work; a JavaFX owner, or none, ends the method once
        // the pane exists.
        if( window == null && awtWindow != null)
        {
            java.awt.Window awtWindowCopy = awtWindow;
            // JFXPanel is a Swing component, so it is built on the Swing event thread; invokeLater
            // also lets this handler return at once.
            SwingUtilities.invokeLater( new Runnable() 
            {
                public void run()
                {
                    try
                    {
                        FxScene fxScene = new FxScene( controlOptionPane);
                        JFXPanel jfxPanel = new JFXPanel();
                        jfxPanel.setScene( fxScene);
                        new XdtsConditionTempPanel();
                    }
                    catch( Exception ex)
                    {
                        // The Runnable cannot throw checked exceptions to the caller, so failures
                        // are only logged.
                        BcLogUtil.error( ex);
                    }

                }
            });
        }
    }

}
