/*
 * Combo box listing a name for each id in XdtsConstants.triggerIds, in array order, so a selection
 * index maps straight back to a trigger id and a trigger id maps back to an index.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxComboBox;
import ext.module.xdts.common.XdtsConstants;
import ext.scf.scheduler.ScfSchedulerWords;

class XdtsTriggerComboBox extends FxComboBox {

    public XdtsTriggerComboBox() throws Exception {
        for (int i = 0; i < XdtsConstants.triggerIds.length; i++) {
            int trigger = XdtsConstants.triggerIds[i];
            getItems().add(ScfSchedulerWords.getInstance().toTriggerName(trigger));
        }
    }

    public int getTriggerId() throws Exception {
        int index = getSelectionModel().getSelectedIndex();
        // Stays -1 when nothing is selected.
        int triggerId = -1;
        if (index >= 0) {
            triggerId = XdtsConstants.triggerIds[index];
        }
        return triggerId;
    }

    public void setTriggerId(int triggerId) throws Exception {
        // Relies on triggerIdToIndex giving positions in the same order as the items added in the
        // constructor.
        int index = XdtsConstants.triggerIdToIndex(triggerId);
        getSelectionModel().select(index);
    }

}
