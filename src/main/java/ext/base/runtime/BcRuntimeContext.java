/*
 * Serializable holder for a host name, a host address and a system Properties object, which the
 * setter stores and the getter returns by reference.
 */
package ext.base.runtime;

import java.io.Serializable;
import java.util.Properties;

public class BcRuntimeContext implements Serializable {
	private static final long serialVersionUID = -2341104554533964668L;
	protected Properties sysProps;

	public String hostName;
	public String hostAddress;

	public BcRuntimeContext() {

	}

	public void setSystemProperties(Properties properties) {
		sysProps = properties;
	}

	public Properties getSystemProperties() {
		return sysProps;
	}
}
