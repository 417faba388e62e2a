/*
 * A server-sent response packet that links back to the id of its request and carries a status
 * byte. An exception is stored in the data map under the key "exception".
 */
package ext.lib.rmi.model;

import ext.lib.rmi.common.RmiConstants;

import java.io.Serializable;

/**
 * サーバ送信型の応答用パケット。
 */
public class RmiRespons
	extends RmiPacket implements Serializable, Cloneable {
	private static final long serialVersionUID = 3068202861339323652L;

	/**
	 * 要求実行時のパケットＩＤ。
	 */
	protected long requestId = -1;

	/**
	 * ステータスＩＤ。
	 */
	protected byte statusId;

	public RmiRespons() {
		setPacketType(RmiConstants.PTI_respons);
	}

	/**
	 * 応答をクリアする。
	 */
	public void clear() {
		super.clear();
		requestId = -1;
		// clear sets the status to -1, while a new instance starts at the byte default of 0.
		statusId = -1;
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long reqId) {
		requestId = reqId;
	}

	public byte getStatusId() {
		return statusId;
	}

	/**
	 * Narrowed to byte, so only the low 8 bits of the int are kept.
	 */
	public void setStatusId(int statusId) {
		this.statusId = (byte) statusId;
	}

	public Exception getException() {
		return (Exception) getObject("exception");
	}

	public void setException(Exception exception) {
		// The status is set before the exception is stored, so getStatusId marks the response as
		// an exception response.
		setStatusId(RmiConstants.RSI_exception);
		putData("exception", exception);
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		RmiRespons obj = (RmiRespons) super.clone();
		return obj;
	}
}
