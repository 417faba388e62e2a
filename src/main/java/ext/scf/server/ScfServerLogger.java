/*
 * Server-side logger that writes each message to the local log and broadcasts it to every
 * connected socket. Each socket gets one ObjectOutputStream created in addSocket. sendData writes
 * a command number object followed by the message bytes to each stream. A socket whose write fails
 * is dropped from the map, and destruct closes all sockets.
 */
package ext.scf.server;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.lib.rmi.common.RmiLoggerConstants;
import ext.lib.rmi.util.RmiSocketUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ScfServerLoggerManager.java から呼ばれる
 *  
 */
public class ScfServerLogger implements BcLogger {

	protected ScfServerLoggerManager	serverLoggerManager;

	/**
	 * Maps each client socket to the single object stream created for it. All writes to a socket
	 * must go through that stream to keep the serialization framing valid.
	 */
	protected Map<Socket, ObjectOutputStream>	scketMap = new HashMap<Socket, ObjectOutputStream>();

	/** 
	 * コンストラクター。
	 */
	public ScfServerLogger(ScfServerLoggerManager serverLoggerManager) throws Exception {
		this.serverLoggerManager = serverLoggerManager;
	}

	/**
	 * ソケットを追加する。
	 * ストリームヘッダーを送るため、生成直後に flush する。
	 */
	public void addSocket(Socket socket) throws Exception {
		BcLogUtil.debug("ScfServerLogger.addSocket:socket.getInetAddress()=" + socket.getInetAddress() );

		// Flushing at once sends the serialization header, so the peer's ObjectInputStream
		// constructor can return before any log arrives.
		ObjectOutputStream objos = new ObjectOutputStream(socket.getOutputStream());
		objos.flush();
		scketMap.put(socket, objos);
	}
	


	/**
	 * ソケットを削除する。
	 */
	public boolean removeSocket(Socket socket) throws Exception {
		BcLogUtil.debug("removeSocket:" + socket.hashCode() );
		// Only drops the mapping; the socket is not closed here. Returns false for an unknown
		// socket.
		Object lObject = scketMap.remove(socket);
		if (lObject != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * データを送信する。
	 */
	protected void sendData(int commandNo, byte[] bytes) throws Exception {
		ByteArrayOutputStream baos = RmiSocketUtil.toByteArrayOutputStream(commandNo, bytes);

			ByteArrayInputStream bis = new ByteArrayInputStream(baos.toByteArray());
		bis.mark(0);

		// 送信失敗時にソケットを削除するため、コピーを走査する
		Set entrySet = new HashMap<Socket, ObjectOutputStream>(scketMap).entrySet();

		// The loop walks a copy of the map, so removeSocket can change scketMap during it without
		// a concurrent modification error.
		Iterator it = entrySet.iterator();
		while (it.hasNext() ) {
			Map.Entry mapEntry = (Map.Entry)it.next();
			Socket socket = (Socket) mapEntry.getKey();
			ObjectOutputStream objos = (ObjectOutputStream) mapEntry.getValue();
			// Locking each stream keeps two concurrent sends from interleaving their objects on
			// one socket.
			synchronized (objos) {
				objos.flush();
				// Closed sockets are skipped but stay in the map until a write fails or destruct
				// runs.
				if (socket.isClosed()) {
					continue;
				}
				bis.reset();

				try {
					// Each write is followed by reset(), which clears the stream's record of sent
					// objects. Without it, memory would grow and repeated objects would be sent as
					// back-references.
					objos.writeObject(commandNo );
					objos.flush();
					objos.reset();

					objos.writeObject(bytes);
					objos.flush();
					objos.reset();

				} catch (Exception ex) {
					// A failed socket is removed, and the remaining sockets still receive the
					// message.
					BcLogUtil.error(ex);
					removeSocket(socket);
				}
			}
		}
	}

	/**
	 * データを送信する。
	 */
	protected void sendData(int cmd, Object data) {
		try {
			// Any serialization or send failure is logged here, so the logging methods never throw
			// to their callers.
			byte[] dataBytes = RmiLoggerConstants.toByteArray(data);
			sendData(cmd, dataBytes);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	public void info(Object vLog) {
		BcLogUtil.info(vLog);
		sendData(RmiLoggerConstants.COMMAND_info, BcLogUtil.convertMessage(vLog));
	}

	public void error(Object vLog) {
		BcLogUtil.error(vLog);
		sendData(RmiLoggerConstants.COMMAND_error, BcLogUtil.convertMessage(vLog));
	}

	public void warning(Object vLog) {
		BcLogUtil.warning(vLog);
		sendData(RmiLoggerConstants.COMMAND_warning, BcLogUtil.convertMessage(vLog));
	}

	/**
	 * Debug messages go only to the local log and are never broadcast.
	 */
	public void debug(Object vLog) {
		BcLogUtil.debug(vLog);
	}

	/**
	 * Written locally at error level and broadcast with the error command.
	 */
	public void trace(Object vLog) {
		BcLogUtil.error(vLog);
		sendData(RmiLoggerConstants.COMMAND_error, BcLogUtil.convertMessage(vLog));
	}

	/**
	 * このロガーを破棄する。
	 * 登録されたソケットをすべて閉じる。
	 */
	public void destruct() throws Exception {
		BcLogUtil.debug("ScfServerLogger.destruct()");
		// Must be the last call on this logger: scketMap is set to null afterwards, so any later
		// add or send fails.
		Set entrySet = scketMap.entrySet();
		Iterator it = entrySet.iterator();
		while (it.hasNext() ) {
			Map.Entry mapEntry = (Map.Entry)it.next();
			Socket socket = (Socket) mapEntry.getKey();
			try {
				socket.close();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
		scketMap.clear();
		scketMap = null;
	}
}
