/*
 * Carries RMI packets as Java serialized objects over a blocking Socket, with one thread that
 * reads incoming objects. setSocket creates the output stream and the response map and then starts
 * the thread. The input stream is created on its first use, with serialFilter applied. Each run2
 * call reads one object: requests and notices go to the receive handler, and responses are stored
 * in responsMap under their request id. sendRequest gives each request a new id, writes it through
 * sendData, and polls the map until the matching response appears. close stops the thread, closes
 * the streams and socket, drops the handler and the map, and finally notifies the connection
 * listener.
 */
package ext.lib.rmi.connector;

import ext.base.log.BcLogUtil;
import ext.base.thread.BcThread;
import ext.lib.rmi.common.RmiConnectionEventHandler;
import ext.lib.rmi.common.RmiConstants;
import ext.lib.rmi.common.RmiDataRecieveEventHandler;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiPacket;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;

import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class RmiObjectStreamConnector extends BcThread implements RmiConnector {
	private RmiConnectionEventHandler connectionEventListener;
	private RmiDataRecieveEventHandler dataRecieveEventHandler;
	private Socket socket;
	private ObjectOutputStream os;
	private ObjectInputStream is;
	private RmiNetConfig netConfig;
	/**
	 * Filled by the receive thread and emptied by the sender that is waiting for each id.
	 */
	private Map<Long, RmiRespons> responsMap;
	/**
	 * Last id handed out; it is read and changed only inside synchronized(this) in sendRequest.
	 */
	private long requestId = 0;

	public RmiObjectStreamConnector() throws Exception {
	}

	public void setNetConfig(RmiNetConfig netConfig) {
		this.netConfig = netConfig;
	}

	public Socket getSocket() {
		return this.socket;
	}

	public void setSocket(Socket socket) throws Exception {
		this.socket = socket;
		responsMap = new ConcurrentHashMap<>();
		os = new ObjectOutputStream(socket.getOutputStream());
		// The flush sends the stream header at once, because the peer's ObjectInputStream
		// constructor blocks until it reads that header.
		os.flush();
		// Started last, so the stream and the map already exist when the thread runs.
		startThread();
	}

	@Override
	public boolean isOpen() throws Exception {
		if (socket != null) {
			return !socket.isClosed();
		} else {
			return false;
		}
	}

	/**
	 * Built on the first call, which in this class comes from recieve; the constructor blocks
	 * until the peer's header arrives.
	 */
	public ObjectInputStream getInputStream() throws Exception {
		if (is != null) {
			return is;
		} else {
			is = new ObjectInputStream(socket.getInputStream());
			is.setObjectInputFilter(RmiConstants.serialFilter);
			return is;
		}
	}

	public void sendData(Object object) throws Exception {
		// Locks on the stream so that concurrent senders cannot interleave the bytes of two
		// objects.
		synchronized (os) {
			try {
				os.writeObject(object);
				os.flush();
			} catch (ObjectStreamException ex) {
				throw ex;
			} catch (SocketException ex) {
				this.close(this);
				throw ex;
			} catch (IOException ex) {
				this.close(this);
				throw ex;
			} catch (Exception ex) {
				throw ex;
			} finally {
				// Runs after every write, including failed ones; it clears the stream's
				// back-reference table so that a resent instance is written in full with its
				// current fields.
				os.reset();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------
	// Thread
	@Override
	protected void run2() throws Exception {
		// 受信スレッドを生かし続ける
		try {
			recieve();
		} catch (Exception ex) {
			// close() で止めた場合は切断済み（再度閉じると相手からの切断として通知される）
			if (isStop()) {
				return;
			}
			BcLogUtil.error(ex);
			this.close(this);
		}
	}

	protected void recieve() throws Exception {
		try {
			// Reads exactly one object per call and blocks until one arrives.
			Object resObj = getInputStream().readObject();
			dataRecieved(resObj);
		} catch (InvalidClassException ex) {
			BcLogUtil.error(ex);
			this.stop();
		} catch (ObjectStreamException ex) {
			// サーバーからクライアントで解析できないオブジェクトが送られた時にこのeが発生して対応が難しい
			BcLogUtil.error(ex);
			try {
				// Skips only the bytes that are already buffered, and logs any error from doing
				// so.
				getInputStream().skip(getInputStream().available());
			} catch (Exception ex2) {
				BcLogUtil.error(ex2);
			}
		} catch (SocketException ex) {
			// サーバー側から接続が切れた場合、このeが発生する(想定内)
			throw ex;
		} catch (EOFException ex) {
			// サーバー側から接続が切れた場合、このeが発生する(想定内)
			throw ex;
		} catch (IOException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	public void close(Object operator) throws Exception {
		// The thread is stopped before the streams are closed; each field is set to null only
		// after its close succeeds.
		this.stopThread();

		if (os != null) {
			try {
				os.close();
				os = null;
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}

		if (is != null) {
			try {
				is.close();
				is = null;
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}

		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
		// The handler is dropped, so no later packet reaches it.
		if (dataRecieveEventHandler != null) {
			dataRecieveEventHandler = null;
		}
		if (responsMap != null) {
			responsMap.clear();
			responsMap = null;
		}
		// The listener is told last, after every resource has been released.
		if (connectionEventListener != null) {
			try {
				this.connectionEventListener.disconnected(this, operator);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}

	@Override
	public void setConnectionEventListener(RmiConnectionEventHandler connectionEventListener) throws Exception {
		this.connectionEventListener = connectionEventListener;
	}

	@Override
	public void setDataRecieveEventHandler(RmiDataRecieveEventHandler dataRecieveEventHandler) throws Exception {
		this.dataRecieveEventHandler = dataRecieveEventHandler;
	}

	@Override
	public RmiRespons sendRequest(RmiRequest rmiReq) throws Exception {
		long id;
		synchronized (this) {
			requestId++;
			// Ids start at 1; after 2147483646 ids, the next increment reaches 2147483647 and
			// throws instead of issuing it.
			if (requestId >= Integer.MAX_VALUE) {
				throw new Exception("requestId=" + requestId);
			}
			id = requestId;
		}
		// The response is matched to this request by getRequestId() on the response.
		rmiReq.setId(id);
		RmiRespons rmiRes = sendRequest2(rmiReq);
		return rmiRes;
	}

	protected RmiRespons sendRequest2(RmiRequest rmiReq) throws Exception {
		sendData(rmiReq);

		// Sleeps the first wait, then polls every retry interval until a response appears; a
		// warning is logged on every 100th miss, such as 100 and 200.
		Thread.sleep(netConfig.recieveFirstWaitMillis);
		int retryCnt = 0;
		while (true) {
			// remove consumes each response exactly once and keeps the map from growing.
			RmiRespons rmiRes = responsMap.remove(rmiReq.getId());
			if (rmiRes == null) {
				retryCnt++;
				if (retryCnt % 100 == 0) {
					BcLogUtil.warning("sendRequest2:retryCnt=" + retryCnt + " rmiReq.id=" + rmiReq.getId() + " Method=" + rmiReq.getClassName()
							+ "." + rmiReq.getMethodName());
				}
				Thread.sleep(netConfig.recieveRetryIntervalMillis);
			} else {
				return rmiRes;
			}
		}
	}

	protected void dataRecieved(Object data) throws Exception {
		if (data instanceof RmiPacket) {
			RmiPacket rmixPacket = (RmiPacket) data;
			// リクエスト
			if (rmixPacket.getPacketType() == RmiConstants.PTI_request) {
				if (dataRecieveEventHandler != null) {
					dataRecieveEventHandler.dataRecieved(rmixPacket);
				}
			}
			// 通知
			else if (rmixPacket.getPacketType() == RmiConstants.PTI_notice) {
				if (dataRecieveEventHandler != null) {
					dataRecieveEventHandler.dataRecieved(rmixPacket);
				}
			}
			// レスポンス
			else if (rmixPacket.getPacketType() == RmiConstants.PTI_respons) {
				RmiRespons rmiRes = (RmiRespons) rmixPacket;
				// A response whose request id is already in the map replaces the earlier one.
				responsMap.put(rmiRes.getRequestId(), rmiRes);
			} else {
				BcLogUtil.warning("Unknown packet type:" + rmixPacket.getPacketType());
			}
		} else {
			BcLogUtil.warning("Unknown data type:" + "data=" + data);
		}
	}

	@Override
	public void sendRespons(RmiRespons rmiRes) throws Exception {
		// Refuses when the socket is null or already closed.
		if (this.isOpen() == false) {
			throw new Exception("closed.");
		}
		sendData(rmiRes);
	}
}
