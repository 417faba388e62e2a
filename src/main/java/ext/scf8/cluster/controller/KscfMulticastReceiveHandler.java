/*
 * Callback for multicast commands that the receiver does not handle itself, registered per command
 * code.
 */
package ext.scf8.cluster.controller;

import java.util.EventListener;

public interface KscfMulticastReceiveHandler extends EventListener {

	public void multicastPacketReceived(KscfMulticastData multicastData,
			Object dataObject) throws Exception;
}
