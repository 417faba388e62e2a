/*
 * Copies the body of a URL into an OutputStream, choosing the transport by scheme: http and https
 * go to an HtclHttpContentLoader, file URLs are read from disk, and anything else is rejected. The
 * byte copying is done by a BcStreamTransmitter that this class owns and hands to the HTTP loader
 * before each HTTP call. The convenience overloads reduce to the five-argument getContent. In
 * those overloads, -1 ranges mean the whole body and a null credentials provider means no
 * authentication.
 */
package ext.lib.http.client;

import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLogUtil;
import ext.base.net.BcNetUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;

import org.apache.hc.client5.http.auth.AuthScope;
import org.apache.hc.client5.http.auth.CredentialsProvider;
import org.apache.hc.client5.http.auth.UsernamePasswordCredentials;
import org.apache.hc.client5.http.impl.auth.BasicCredentialsProvider;

/**
 * URLからコテンツを読み込み、OS出力する。
 *
 * with Apache HttpClient
 *
 */
public class HtclContentLoader
{
	/**
	 * Passed to httpContentLoader on every HTTP call, so a transmitter set here replaces the
	 * loader's own.
	 */
	protected BcStreamTransmitter streamTransmitter;
	protected HtclHttpContentLoader httpContentLoader = new HtclHttpContentLoader();

	public HtclContentLoader()
	{
		setStreamTransmitter( new BcStreamTransmitter() );
	}

	public BcStreamTransmitter getStreamTransmitter()
	{
		return streamTransmitter;
	}

	public HtclHttpContentLoader getHttpContentLoader()
	{
		return httpContentLoader;
	}

	public void setStreamTransmitter(BcStreamTransmitter streamTransmitter)
	{
		this.streamTransmitter = streamTransmitter;
	}

	public void getContent(URL url,
			OutputStream os,
			long rangeStart,
			long rangeEnd,
			CredentialsProvider credsProvider)
			throws Exception
	{
		if (BcNetUtil.isHttp(url) || BcNetUtil.isHttps(url)) {
			httpContentLoader.setStreamTransmitter(streamTransmitter);
			httpContentLoader.loadContent(url, os, rangeStart, rangeEnd, credsProvider);

		} else if (BcNetUtil.isFile(url)) {
			URI uri = url.toURI();
			File file = new File(uri.getPath());
			BcLogUtil.debug("getContent:file=" + file.getPath());
			// A missing file is not an error: the method returns and os receives nothing. Range
			// arguments are not applied to files.
			if (!file.exists())
				return;

			// The stream is closed in finally whether or not transmit throws.
			InputStream is = new BufferedInputStream(new FileInputStream(file));
			try {
				streamTransmitter.transmit(is, os);
			} catch (Exception ex) {
				throw ex;
			} finally {
				is.close();
			}
		} else {
			throw new Exception("Not suppoted protocol '" + url.getProtocol() + "'.");
		}
	}

	public void getContent(URL url, OutputStream os, long rangeStart, long rangeEnd) throws Exception
	{
		getContent(url, os, rangeStart, rangeEnd, null);
	}

	public ByteArrayOutputStream getContent(URL url, CredentialsProvider credsProvider) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A rangeStart of -1 keeps the HTTP loader from sending a Range header, so the whole body
		// is buffered in memory.
		getContent(url, baos, -1, -1, credsProvider);
		return baos;
	}

	public ByteArrayOutputStream getContent(URL url,String userName, String password ) throws Exception
	{
		// The credentials are scoped to this URL's host and port. getPort gives -1 when the URL
		// has no explicit port, which AuthScope takes as any port. password must not be null,
		// since toCharArray is called on it.
		AuthScope aucScope = new AuthScope( url.getHost(), url.getPort() );
        UsernamePasswordCredentials upCreds =
                new UsernamePasswordCredentials(userName, password.toCharArray());

        BasicCredentialsProvider credsProvider = new BasicCredentialsProvider();
        credsProvider.setCredentials(aucScope, upCreds);

		ByteArrayOutputStream baos = getContent(url, credsProvider);
		return baos;
	}

	public ByteArrayOutputStream getContent(URL url) throws Exception
	{
		return getContent(url, (CredentialsProvider)null);
	}

}
