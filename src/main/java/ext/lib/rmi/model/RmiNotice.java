/*
 * A request packet that is tagged with the notice type and carries a command string;
 * RmiRemoteAgent invokes notices directly and sends no response back.
 */
package ext.lib.rmi.model;

import ext.lib.rmi.common.RmiConstants;

import java.io.Serializable;

/**
 * 通知パケット。
 */
public class RmiNotice
	extends RmiRequest implements Serializable, Cloneable {
	private static final long serialVersionUID = 6742402215382847555L;

	/**
	 * 通知コマンド。
	 */
	protected String command;

	/**
	 * コンストラクタ。
	 */
	public RmiNotice() {
		// Runs after the RmiRequest constructor, so this replaces the request type it set.
		setPacketType(RmiConstants.PTI_notice);
	}

	public void clear() {
		super.clear();
		command = null;
	}

	public String getCommand() {
		return command;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		RmiNotice obj = (RmiNotice) super.clone();
		return obj;
	}
}
