/*
 * Event listener that is notified with one object when an update happens.
 */
package ext.scf8.swg;

import java.util.EventListener;

public interface KswgMasterControlEventHandler extends EventListener {

    public void updated(Object data);
}
