/*
 * Command-line entry point that prints its class loader and hands the arguments to the shared
 * application's start.
 */
package ext.scf.client;

import ext.appfw.common.AfbApplication;

public class ScfClientMain2  {

	public static void main(String[] args) {

	    System.out.println("ScfClientMain2.class.getClassLoader()="+ScfClientMain2.class.getClassLoader());
	    
		AfbApplication application = AfbApplication.getInstance();
		application.start(args, true, false);

	}

}
