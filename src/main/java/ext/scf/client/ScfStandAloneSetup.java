/*
 * Runs server and client in one process. Setup runs the server's common setup and then the client
 * setup. Start starts the server, gives the container an in-process stand-alone agent instead of a
 * network one, and starts client modules, skipping the network config and the updater.
 */
package ext.scf.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationSetup;
import ext.base.log.BcLoggableObject;
import ext.lib.rmi.client.RmiAgentStandAlone;
import ext.scf.server.ScfServerSetup;

public class ScfStandAloneSetup extends BcLoggableObject implements
		AfbApplicationSetup {
	
	
	ScfServerSetup serverSetup = new ScfServerSetup();
	ScfClientSetup clientSetup = new ScfClientSetup();
	
	public ScfStandAloneSetup()throws Exception{
	}

	public void setup(AfbApplication application) throws Exception {
		serverSetup.setupCommon(application);
		clientSetup.setup(application);
	}

	public void start(AfbApplication application) throws Exception {
		serverSetup.start(application);

		RmiAgentStandAlone agentStandAlone = new RmiAgentStandAlone();
		
		ScfClientContainer clientContainer = ScfClientContainer.getInstance();
		clientContainer.setAgent(agentStandAlone);

		// Only startService is called, so no rmix_client.xml is read and no connection is awaited.
		clientSetup.startService(application);
		
		
	}

	

}
