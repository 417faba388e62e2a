/*
 * Serves internal URLs from memory. One shared instance maps URL paths to content, and
 * openConnection wraps a byte-array value in a BcURLConnection.
 */
package ext.base.net;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.Map;

public class BcURLStreamHandler extends URLStreamHandler {
	private static final class SingletonHolder {
		private static final BcURLStreamHandler instance = new BcURLStreamHandler();
	}

	public final Map<String,Object> map = new HashMap<String,Object>();

	private BcURLStreamHandler(){
	}
	
	public static BcURLStreamHandler getInstance(){
		return(SingletonHolder.instance);
	}

	@Override
	protected URLConnection openConnection(URL url) throws IOException {
		// Only the path is the key, so the host, query and fragment do not affect the lookup. A
		// missing key or a value that is not a byte array gives FileNotFoundException.
		String key = url.getPath();
		URLConnection con = null;
		Object value = map.get(key);
		if(value != null){
			if(value instanceof byte[]){
				final byte[] bytes = (byte[])value;
				ByteArrayInputStream baos = new ByteArrayInputStream(bytes);
				con = new BcURLConnection(url,baos);
			}
		}
		if(con == null){
			throw new FileNotFoundException();	
		}
		return(con);
	}

}
