/*
 * Process-wide registry of client modules plus the RMI agent that links them to a server. Setup
 * code adds modules here, and while doing so the container tracks the highest init, start and end
 * numbers. The setup and shutdown loops use those highest numbers as their upper bounds. The agent
 * must be set before start, isClient or getAgent are useful, and start fetches the server boot
 * config only when that agent is open.
 */
package ext.scf.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationEvent;
import ext.base.log.BcLoggableObject;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.scf.stub.ScfSystemStub;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

public class ScfClientContainer extends BcLoggableObject {
	
	protected RmiLocalAgent localAgent;

	/**
	 * The holder class is initialised only on first use of getInstance, so the JVM's
	 * class-initialisation rules create exactly one container lazily and thread-safely.
	 */
	private static final class SingletonHolder {
		private static final ScfClientContainer instance = new ScfClientContainer();
	}

	protected List<ScfClientModule> moduleList = new ArrayList<ScfClientModule>();

	// 最大の初期化Noを保持しておく
	public int moduleInitNoMax;
	public int moduleStartNoMax;

	protected int moduleEndMax;

	protected Document serverBootConfigDom;

	private ScfClientContainer() {
	}

	public static ScfClientContainer getInstance() {
		return SingletonHolder.instance;
	}

	public void addModule(ScfClientModule clientModule) {
		// Only maxima are kept, not a sorted list; modules stay in registration order, and that
		// order breaks ties between equal numbers.
		if (clientModule.getInitNo() > moduleInitNoMax) {
			moduleInitNoMax = clientModule.getInitNo();
		}
		if (clientModule.getStartNo() > moduleStartNoMax) {
			moduleStartNoMax = clientModule.getStartNo();
		}
		if (clientModule.getEndNo() > moduleEndMax) {
			moduleEndMax = clientModule.getEndNo();
		}
		moduleList.add(clientModule);
	}

	public ScfClientModule getModule(int index) {
		return moduleList.get(index);
	}

	public int getModuleCount() {
		return moduleList.size();
	}
	
	public void start()throws Exception{

		// Without an agent, or with one that is not open, start returns quietly and the server
		// boot config stays null.
		if (localAgent==null ||
			localAgent.isOpen()==false){
			return;
		}

		String msg = "Loading server boot config...";
		AfbApplication application = AfbApplication.getInstance();
		application.fireEvent(new AfbApplicationEvent(
				this, 41, msg));

		// サーバのconfigを取得
		serverBootConfigDom = ScfSystemStub.getInstance().getBootConfig();

		// The same event is fired again with a null message once loading ends, after the earlier
		// one that carried the progress text.
		application.fireEvent(new AfbApplicationEvent(
				this, 41, null));

	}

	public Document getServerBootConfig() {
		return serverBootConfigDom;
	}

	public RmiLocalAgent getAgent() {
		return localAgent;
	}

	/**
	 * The agent is dereferenced at once, so a null agent throws NullPointerException; a missing
	 * locale is filled with the JVM default.
	 */
	public void setAgent(RmiLocalAgent localAgent) {
		this.localAgent = localAgent;
		
		// ロケール未設定の場合はデフォルトロケールを使用する
		if (localAgent.getContext().getLocale() == null) {
			localAgent.getContext().setLocale(Locale.getDefault());
		}
	}

	public boolean isClient() {
		// True when the agent is an RmiAgentNet or a subclass of it; with no agent set, this
		// throws NullPointerException.
		if (RmiAgentNet.class.isAssignableFrom(getAgent().getClass())) {
			return true;
		}
		return false;
	}

}
