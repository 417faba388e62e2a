/*
 * A control bar whose two buttons act on the nodes supplied through setFxxOvserver. Button 1
 * passes the node list to FxUtil.setKeepScaleSize with 160 by 160. Button 2 lays the nodes out
 * again within the region, using the layout condition set by setLayoutCondition.
 */
package ext.libx.fx.viewer;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxMouseEventUtil;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;

public class FxxViewControlPane extends FxDecoratePane {
    FxFlowPane centerPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);

    protected Button button1 = createButton("1");
    protected Button button2 = createButton("2");

    protected FxxNodeOvserver fxxOvserver;
    protected FxxLayoutCondition layoutCondition;

    public FxxViewControlPane() throws Exception {
    }

    public FxxNodeOvserver getFxxOvserver() {
        return fxxOvserver;
    }

    public void setFxxOvserver(FxxNodeOvserver fxxOvserver) {
        this.fxxOvserver = fxxOvserver;
    }

    public void setLayoutCondition(FxxLayoutCondition layoutCondition) {
        this.layoutCondition = layoutCondition;
    }

    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
        // Both branches dereference fxxOvserver, and button 2 also uses layoutCondition, so both
        // must be set before a button fires; the multi-touch view pane sets them in its
        // constructor.
        super.actionPerformed(ev);

        if (ev.getSource() == button1) {
            BcLogUtil.debug("viewControlPane:1");
            FxUtil.setKeepScaleSize(fxxOvserver.getNodeList(), 160, 160);
        } else if (ev.getSource() == button2) {
            BcLogUtil.debug("viewControlPane:2");
            FxxMouseEventUtil.layoutChildren(fxxOvserver.getRegion(), fxxOvserver.getNodeList(), layoutCondition);
        }
    }
}
