/*
 * Serves bytes already held in memory through the URLConnection API: connecting only sets the
 * inherited connected flag, and reading hands back the stream given at construction.
 */
package ext.base.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * メモリ上のバイト列を返すURLConnection（internal:プロトコル用）。
 */
public class BcURLConnection extends URLConnection {

	private final ByteArrayInputStream is;

	public BcURLConnection(URL url, ByteArrayInputStream is) {
		super(url);
		this.is = is;
	}

	@Override
	public void connect() throws IOException {
		connected = true;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		connect();
		return is;
	}

}
