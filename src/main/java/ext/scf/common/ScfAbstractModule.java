/*
 * Base for modules: supplies empty init, start and end so subclasses override only the phases they
 * need, and keeps the three order numbers (zero until set) and a Properties object, created empty
 * per instance and replaceable through setProperties.
 */
package ext.scf.common;

import ext.base.log.BcLoggableObject;

import java.util.Properties;

public abstract class ScfAbstractModule extends BcLoggableObject implements ScfModule {
	protected int initNo;
	protected int startNo;
	protected int endNo;

	public Properties properties = new Properties();

	public ScfAbstractModule() {
	}

	@Override
	public String getModuleName() {
		// Uses the runtime class, so each subclass reports its own fully qualified class name
		// rather than this abstract one.
		return this.getClass().getName();
	}

	public int getInitNo() {
		return initNo;
	}

	public void setInitNo(int setupNo) {
		this.initNo = setupNo;
	}

	public int getStartNo() {
		return startNo;
	}

	public void setStartNo(int startNo) {
		this.startNo = startNo;
	}

	public int getEndNo() {
		return endNo;
	}

	public void setEndNo(int endNo) {
		this.endNo = endNo;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	@Override
	public void init() throws Exception {
	}

	@Override
	public void start() throws Exception {
	}

	@Override
	public void end() throws Exception {
	}
}
