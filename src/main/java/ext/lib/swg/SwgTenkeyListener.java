/*
 * Callback interface that receives the label of each pressed key.
 */
package ext.lib.swg;

import java.util.EventListener;

public interface SwgTenkeyListener extends EventListener {

	public abstract void pressed(String key);
}
