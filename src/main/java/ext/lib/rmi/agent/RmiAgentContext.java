/*
 * Serializable state for one agent: id, accept time, runtime context, locale and user, plus public
 * user summary, connection note and heartbeat timing fields that callers read and write directly.
 */
package ext.lib.rmi.agent;

import ext.base.runtime.BcRuntimeContext;
import ext.lib.rmi.model.RmiUser;

import java.io.Serializable;
import java.util.Locale;

/**
 * サーバとクライアント間のコンテキスト。
 */
public class RmiAgentContext implements Serializable {
	/**
	 * Kept fixed so that serialized contexts stay readable on both sides; changing it makes peers
	 * holding the old value reject each other's objects.
	 */
	private static final long serialVersionUID = -7867029442973203210L;
	
	
	protected String  agentId;
	
	public long acceptDatetime;
	protected BcRuntimeContext runtimeContext;
	protected Locale locale;
	protected RmiUser user;
	
	public String userSummary;
	public String connetionNote;
	public long heartBeatDelayMillis;
	public long lastHertBeatTime;
	
	public BcRuntimeContext getRuntimeContext(){
		return runtimeContext;
	}
	public void setRuntimeContext(BcRuntimeContext runtimeContext){
		this.runtimeContext=runtimeContext;
	}

	public Locale getLocale(){
		return locale;
	}
	public void setLocale(Locale locale){
		this.locale=locale;
	}
	
	public RmiUser getUser(){
		return user;
	}
	public void setUser(RmiUser user){
		this.user=user;
	}

	
}
