/*
 * Attaches a newly accepted logger-client socket to a server logger. The first object read from
 * the stream must be the handle ID string, and it is used to look the ScfServerLogger up in
 * ScfServerLoggerManager.
 */
package ext.scf.rmi.server;

import ext.base.log.BcLoggableObject;
import ext.lib.rmi.server.RmiLogHandler;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import java.io.ObjectInputStream;
import java.net.Socket;

/**
 * RmiLogHandlerImpl
 */
public class RmiLogHandlerImpl extends BcLoggableObject implements RmiLogHandler {

    @Override
    public void loggerClientAccepted(Socket socket, ObjectInputStream objis) throws Exception {

        // A first object that is not a String fails this cast, and nothing is attached.
        String handleId = (String)objis.readObject();

        ScfServerLogger serverLogger = ScfServerLoggerManager.getInstance().getLogger(handleId);
        // An unknown handle ID ends the call with an exception before the socket is attached.
        if (serverLogger == null) {
            throw new Exception("serverLogger nou found. handleId=" + handleId);
        }

        serverLogger.addSocket(socket);
    }
}
