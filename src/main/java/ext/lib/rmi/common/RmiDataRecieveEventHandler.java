package ext.lib.rmi.common;

import ext.lib.rmi.model.RmiPacket;

import java.util.EventListener;

/**
 * RMIデータの受信イベントハンドラ
 */
public interface RmiDataRecieveEventHandler extends EventListener {
	/**
	 * RMIデータを受信した時の処理
	 * 
	 * @param packet packet
	 */
	public void dataRecieved(RmiPacket packet);
}
