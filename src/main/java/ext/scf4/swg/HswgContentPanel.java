/*
 * Bordered panel that shows one main component in its center and can swap it for a JavaFX progress
 * indicator. setMainContent replaces whatever was there. setPogressIndicator installs the shared
 * JFXPanel at once, then defers building its scene through FxPlatform.runLater. Subclasses can add
 * controls to the indicator through setPogressIndicator_L3.
 */
package ext.scf4.swg;

import ext.lib.fx.FxPlatform;
import ext.lib.swg.SwgBorderPanel;
import ext.libx.fx.FxxProgressIndicationPane;

import java.awt.Component;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;

public abstract class HswgContentPanel extends SwgBorderPanel {

    private static final long serialVersionUID = 3800023353113396587L;

    private Component mainContent;
    private JFXPanel jfxPanel;

    public HswgContentPanel() {
        super();
        setBorderSize(1, 1, 1, 1);
    }

    public void setMainContent(Component mainContent) {

        // Removes the old component first so the center holds only one.
        if (this.mainContent != null) {
            remove(this.mainContent);
        }
        this.mainContent = mainContent;
        add(mainContent, "Center");
        validate();
    }

    /**
     * One JFXPanel is created lazily and reused. It is synchronized because the Swing-side setup
     * and the deferred runnable both fetch it.
     */
    private synchronized JFXPanel getJFXPanel() {
        if (jfxPanel == null) {
            jfxPanel = new JFXPanel();
        }
        return jfxPanel;
    }

    protected void setPogressIndicator() throws Exception {

        setMainContent(getJFXPanel());

        FxPlatform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    setPogressIndicator_L2();
                } catch (Exception ex) {
                    // Failures while building the scene go to handleException, as they cannot
                    // propagate out of the runnable.
                    handleException(ex);
                }

            }
        });
    }

    protected void setPogressIndicator_L2() throws Exception{
        FxxProgressIndicationPane progressIndicationPane=new FxxProgressIndicationPane();  
        // The hook runs before the Scene is made, so subclass content is in place when the scene
        // is set.
        setPogressIndicator_L3(progressIndicationPane.vBox);
        Scene scene = new Scene(progressIndicationPane);
        getJFXPanel().setScene(scene);
    }
    /**
     * Empty by default; subclasses add their own nodes to the indicator's vBox.
     */
    protected void setPogressIndicator_L3(Pane parent) throws Exception{
        
    }
}
