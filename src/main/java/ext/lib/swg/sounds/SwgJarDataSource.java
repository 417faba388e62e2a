/*
 * A pull data source that reads a sound from a URL through URLConnection and exposes it as a
 * single stream. connect opens the connection, chooses the content type from the file name or the
 * connection's header, and wraps the input stream; disconnect closes it. Both methods check
 * whether the stream array exists, so repeated calls do nothing, and getStreams returns null until
 * connect has run.
 */
package ext.lib.swg.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.media.Duration;
import javax.media.MediaLocator;
import javax.media.Time;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PullDataSource;
import javax.media.protocol.PullSourceStream;

/**
 * Jarファイル内のサウンドを再生するためのJMFデータソース
 * （JMFはjar:のURLを直接読めないので、URLConnectionのストリームを渡す）
 */
public class SwgJarDataSource extends PullDataSource {

	protected URL url;
	protected URLConnection urlConnection;
	protected String contentType;
	protected JarSourceStream[] streams;

	/**
	 * コンストラクタ
	 * @param url	jar:形式のサウンドのURL
	 */
	public SwgJarDataSource(URL url) {
		super();
		this.url = url;
		setLocator(new MediaLocator(url));
	}

	/**
	 * 接続してストリームを開く
	 */
	@Override
	public void connect() throws IOException {
		if (streams != null) {
			return;
		}
		urlConnection = url.openConnection();
		urlConnection.connect();

		// The name-based guess takes priority, and the connection's reported type is only a
		// fallback.
		String mimeType = URLConnection.guessContentTypeFromName(url.getPath());
		if (mimeType == null) {
			mimeType = urlConnection.getContentType();
		}
		if (mimeType == null || mimeType.equals("content/unknown")) {
			contentType = ContentDescriptor.CONTENT_UNKNOWN;
		} else {
			// The MIME type is converted to the framework's package-name form, in which '/'
			// becomes '.' and other non-alphanumerics become '_', so audio/x-wav becomes
			// audio.x_wav.
			contentType = ContentDescriptor.mimeTypeToPackageName(mimeType);
		}

		streams = new JarSourceStream[] {
				new JarSourceStream(urlConnection.getInputStream(), urlConnection.getContentLengthLong(), contentType) };
	}

	@Override
	public void disconnect() {
		if (streams == null) {
			return;
		}
		try {
			// A failure to close is swallowed, so disconnect still resets its state.
			streams[0].inputStream.close();
		} catch (IOException ex) {
		}
		// Clearing the array lets a later connect open a fresh connection.
		streams = null;
		urlConnection = null;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public PullSourceStream[] getStreams() {
		return streams;
	}

	/**
	 * Data is pulled on demand, so starting and stopping have nothing to do.
	 */
	@Override
	public void start() throws IOException {
	}

	@Override
	public void stop() throws IOException {
	}

	@Override
	public Object getControl(String controlType) {
		return null;
	}

	@Override
	public Object[] getControls() {
		return new Object[0];
	}

	@Override
	public Time getDuration() {
		// No duration is ever computed, even when the content length is known.
		return Duration.DURATION_UNKNOWN;
	}

	/**
	 * URLConnectionの入力ストリームを読むソースストリーム
	 */
	protected static class JarSourceStream implements PullSourceStream {
		protected InputStream inputStream;
		protected long contentLength;
		protected ContentDescriptor contentDescriptor;
		protected boolean endOfStream;

		public JarSourceStream(InputStream inputStream, long contentLength, String contentType) {
			this.inputStream = inputStream;
			// A negative length, meaning the connection reported none, becomes LENGTH_UNKNOWN.
			this.contentLength = contentLength < 0 ? LENGTH_UNKNOWN : contentLength;
			this.contentDescriptor = new ContentDescriptor(contentType);
		}

		@Override
		public boolean willReadBlock() {
			try {
				// Reports blocking when no bytes are available before the end is seen, and also
				// when available() fails. Once the end is seen it never reports blocking.
				return !endOfStream && inputStream.available() <= 0;
			} catch (IOException ex) {
				return true;
			}
		}

		@Override
		public int read(byte[] buffer, int offset, int length) throws IOException {
			// The -1 end marker is recorded and also passed through to the caller.
			int size = inputStream.read(buffer, offset, length);
			if (size < 0) {
				endOfStream = true;
			}
			return size;
		}

		@Override
		public ContentDescriptor getContentDescriptor() {
			return contentDescriptor;
		}

		@Override
		public long getContentLength() {
			return contentLength;
		}

		@Override
		public boolean endOfStream() {
			return endOfStream;
		}

		@Override
		public Object getControl(String controlType) {
			return null;
		}

		@Override
		public Object[] getControls() {
			return new Object[0];
		}
	}
}
