/*
 * Supplies URL stream handlers by protocol from one shared map, which BcNetUtil fills with the
 * internal handler before installing this factory JVM-wide.
 */
package ext.base.net;

import ext.base.log.BcLoggableObject;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;
import java.util.Map;

public class BcURLStreamHandlerFactory extends BcLoggableObject implements URLStreamHandlerFactory {
	private static final class SingletonHolder{
		private static final BcURLStreamHandlerFactory instance = new BcURLStreamHandlerFactory();
	};

	public final Map<String,URLStreamHandler> protocolMap = new HashMap<String,URLStreamHandler>();

	private BcURLStreamHandlerFactory(){
	}

	public static BcURLStreamHandlerFactory getInstance(){
		return(SingletonHolder.instance);
	}

	@Override
	public URLStreamHandler createURLStreamHandler(String protocol){
		// For an unmapped protocol this returns null, which lets URL fall back to the JDK's
		// built-in handler.
		URLStreamHandler urlStreamHandler = protocolMap.get(protocol);
		return(urlStreamHandler);
	}

}
