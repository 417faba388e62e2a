/*
 * Takes logger-protocol connections; the stream it receives has already read the protocol string.
 */
package ext.lib.rmi.server;

import java.io.ObjectInputStream;
import java.net.Socket;
import java.util.EventListener;

/**
 * ロガークライアント用Accept処理。
 */
public interface RmiLogHandler
	extends EventListener {

	public void loggerClientAccepted(Socket socket, ObjectInputStream objInputStream)
			throws Exception;
}
