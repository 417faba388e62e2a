package ext.scf8.jmx;

import com.sun.jdmk.comm.HtmlAdaptorServer;

import ext.base.log.BcLogUtil;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

// ==========================================================================
/**
 * JMX 初期化・起動クラス<br>
 * <br>
 */
public class KscfJmxSetup {

	// ----------------------------------------------------------------
	/**
	 * <p>
	 * JMX service の初期化。
	 * MBeanServer と HTML protocol adaptor を起動します。
	 * </p>
	 */
	public void startAgent() throws Exception {
		BcLogUtil.debug("JMX service initialize...");

		// Do it here or add new MBean/protocol later
		KscfJmxTarget target = new KscfJmxTarget();

		// Create the MBeanServer 
		MBeanServer mbeanServer = null;
		// Each call creates a new MBeanServer that is kept apart from the platform server, so
		// calling startAgent twice gives two separate servers.
		mbeanServer = MBeanServerFactory.createMBeanServer();
		BcLogUtil.debug("MBeanServer を起動しました。");

		// Register the Target MBean
		ObjectName target_on = new ObjectName("MBean:name=testServer");
		// The target is registered before the adaptor, so it is already listed when the HTML
		// adaptor starts serving.
		mbeanServer.registerMBean(target,target_on); 

		// Create and register the HTML adapter
		HtmlAdaptorServer http_agent = new HtmlAdaptorServer(9082);
		// The port in this name is only a label; the adaptor listens on the constructor port, so
		// keep both 9082 values in step.
		ObjectName http_name = new ObjectName("Adaptor:name=adaptor,port=9082"); 
		mbeanServer.registerMBean(http_agent, http_name); 
		// Started only after registration, because the adaptor serves the MBeanServer it was
		// registered in.
		http_agent.start();
		BcLogUtil.debug("HTML protocol adaptor を起動しました。");
	}
}
