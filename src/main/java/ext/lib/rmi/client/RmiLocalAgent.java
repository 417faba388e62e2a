/*
 * Adds open and close to the RmiAgent contract so callers can control the connection's lifetime.
 */
package ext.lib.rmi.client;

import ext.lib.rmi.agent.RmiAgent;

public interface RmiLocalAgent  extends RmiAgent {
	
	public void open() throws Exception;

	public void close() throws Exception;


}
