/*
 * Embeds a JavaFX SQL editor pane inside a Swing panel and exposes its SQL text as a plain string
 * or as an EtcGeneralCondition. The FX scene is built and new text is set through
 * FxPlatform.runLater, while getText reads the pane directly, so a read right after setText can
 * still return the earlier text.
 */
package ext.module.xdts.swg;

import ext.lib.fx.FxPlatform;
import ext.lib.fx.scene.FxScene;
import ext.lib.swg.SwgBorderPanel;
import ext.libx.etc.model.EtcGeneralCondition;
import ext.module.xdts.fx.XdtsSqlEditPane;

import java.awt.GridLayout;

import javafx.embed.swing.JFXPanel;

public class XdtsSqlEditPanel extends SwgBorderPanel {

    XdtsSqlEditPane sqlEditPane = new XdtsSqlEditPane();
    JFXPanel jfxPanel = new JFXPanel();
    
    public XdtsSqlEditPanel() throws Exception {
        
        setBorderSize(2, 2, 2, 2);
        
        centerPanel.setLayout(new GridLayout(1,1));
        centerPanel.add(jfxPanel);
        
        // Scene creation is deferred through FxPlatform.runLater, and any exception there goes to
        // handleException rather than to the constructor's caller.
        FxPlatform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    FxScene scene = new FxScene(sqlEditPane);
                    jfxPanel.setScene(scene);
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

    }
    
    public String getText() {
        return sqlEditPane.getSql();
    }
    
    public void setText(final String text) {
        FxPlatform.runLater(new Runnable() {
            @Override
            public void run() {
                sqlEditPane.setSql(text);
            }
        });
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy receives the current text through setText, so the text reaches the new editor
        // only once that deferred task runs; construction failures are rethrown unchecked.
        try {
            XdtsSqlEditPanel obj = new XdtsSqlEditPanel();
            obj.setText(getText());
            return obj;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Only the sql field of the returned condition is filled, taken from the editor's current
     * text.
     */
    public EtcGeneralCondition getCondition() throws Exception {
        EtcGeneralCondition generalCondition = new EtcGeneralCondition();
        generalCondition.sql = getText();
        return generalCondition;
    }
    
    public void setCondition(EtcGeneralCondition generalCondition) throws Exception {
        setText(generalCondition.sql);
    }
    
}
