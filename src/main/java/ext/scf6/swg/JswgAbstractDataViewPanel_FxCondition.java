/*
 * Data view panel whose search-condition area is a JavaFX node shown inside a Swing JFXPanel.
 * Subclasses supply createConditionNode. This class wraps each node in an FxScene and a new
 * JFXPanel, and tells an FxxConditionBaseNode which panel holds it. Each result tab added by
 * doSearch records, in contentMap, the condition panel in place at that moment, keyed by the tab
 * component's hashCode. Selecting a tab passes that recorded panel's root node to
 * createConditionNode to build the next condition panel.
 */
package ext.scf6.swg;

import ext.lib.fx.scene.FxScene;
import ext.lib.rmi.model.RmiRequest;
import ext.libx.fx.FxxConditionBaseNode;
import ext.scf5.swg.IswgAbstractDataViewPanel;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Component;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Parent;

public abstract class JswgAbstractDataViewPanel_FxCondition extends IswgAbstractDataViewPanel {

    public JswgAbstractDataViewPanel_FxCondition(Style mode) throws Exception {
        super(mode);
    }

    @Override
    protected Component createConditionComponent(int tabIndex, Component preConditionComponent) throws Exception {
        Parent preConditionNode = null;

        if (preConditionComponent != null) {
            // The previous component must be a JFXPanel, as the panels this class builds are; its
            // scene root is what createConditionNode receives.
            JFXPanel jfxPanel1 = (JFXPanel) preConditionComponent;
            preConditionNode = jfxPanel1.getScene().getRoot();

        }

        Parent newConditionNode = createConditionNode(tabIndex, preConditionNode);

        FxScene scene = new FxScene(newConditionNode);
        JFXPanel jfxPanel2 = new JFXPanel();
        jfxPanel2.setScene(scene);

        // Only FxxConditionBaseNode roots are given the JFXPanel that holds them; other Parent
        // types are shown without it.
        if (newConditionNode instanceof FxxConditionBaseNode) {
            var conditionBaseNode = (FxxConditionBaseNode) newConditionNode;
            conditionBaseNode.setWindoObject(jfxPanel2);
        }

        return jfxPanel2;
    }

    protected abstract Parent createConditionNode(int tabIndex, Node preConditionNode) throws Exception;

    public void setConditionNode(Parent conditionParent) throws Exception {
        FxScene scene = new FxScene(conditionParent);

        JFXPanel jfxPanel = new JFXPanel();
        jfxPanel.setScene(scene);

        if (conditionParent instanceof FxxConditionBaseNode) {
            var conditionBaseNode = (FxxConditionBaseNode) conditionParent;
            conditionBaseNode.setWindoObject(jfxPanel);

        }

        setConditonComponent(jfxPanel);
    }

    public Parent getConditionNode() throws Exception {
        JFXPanel jfxPanel = (JFXPanel) getConditonComponent();
        return jfxPanel.getScene().getRoot();
    }

    @Override
    protected void addTad(Component contentComponent) throws Exception {
        Component conditonComponent = getConditonComponent();
        // The key is the hashCode of the tab content, so the lookup in tabSelected depends on the
        // same component coming back. The value is the condition panel showing when the tab is
        // added.
        contentMap.put(contentComponent.hashCode(), conditonComponent);
        super.addTad(contentComponent);
    }

    @Override
    protected void tabSelected(int tabIndex, Component contentComponent) throws Exception {
        super.tabSelected(tabIndex, contentComponent);
        // A null content component passes null on as the previous condition.
        var conditionComponent = contentComponent == null ? null : contentMap.get(contentComponent.hashCode());
        Component newConditionComponent = createConditionComponent(tabIndex, conditionComponent);
        setConditonComponent(newConditionComponent);
    }

    @Override
    public void doSearch() throws Exception {
        RmiRequest rmiReq = createRequest();
        IswgLoadableTablePanel tablePanel = createTablePanel();
        // The tab is added before doLoad, so the condition saved for this tab is the one in effect
        // when the search ran.
        addTad(tablePanel);
        tablePanel.doLoad(rmiReq);
    }

}
