/*
 * Probes remote URLs. contentExsist sends an HttpClient GET and checks whether the URL answers 200
 * with an image content type. getContentLength sends a HEAD request through HttpURLConnection and
 * returns the advertised length. Neither method keeps state; each call builds and closes its own
 * client or connection.
 */
package ext.lib.http.client;

import ext.base.log.BcLogUtil;
import ext.lib.activation.BcMimeUtil;
import ext.lib.http.HttpConstants;
import ext.lib.http.HttpUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.hc.client5.http.classic.HttpClient;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClientBuilder;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpResponse;
import org.apache.hc.core5.http.message.BasicHeader;

public class HtclHttpClientUtil
{
	public HtclHttpClientUtil() throws Exception
	{
	}

	/**
	 * Any exception from the probe, such as a timeout or a bad URL, is logged and turned into
	 * false, so callers cannot tell a failure from a non-image answer.
	 */
	static public boolean contentExsist(String url,long connectionTimeout, long socketTimeout) throws Exception
	{
		boolean b = false;
		try {
			b = contentExsist_L2(url,connectionTimeout,socketTimeout);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		return b;
	}

	/**
	 * Returns true when the URL answers 200 with an image content type.
	 *
	 * @param url
	 * @param connectionTimeout msec
	 * @param socketTimeout msec
	 */
	static private boolean contentExsist_L2(String url,long connectionTimeout, long socketTimeout) throws Exception
	{
		String userAgent = HttpConstants.UserAgent.IE_11;

		// connectionTimeout sets the connect timeout and socketTimeout is passed to
		// setDefaultKeepAlive, both in milliseconds.
		RequestConfig requestConfig = RequestConfig.custom()//
				.setConnectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
				.setDefaultKeepAlive(socketTimeout, TimeUnit.MILLISECONDS)
				.build();

		List<Header> headers = new ArrayList<>();
		headers.add(new BasicHeader(HttpConstants.RequestHeader.Accept_Charset.toString(), "utf-8"));
		headers.add(new BasicHeader(HttpConstants.RequestHeader.Accept_Language.toString(), "ja, en;q=0.8"));
		headers.add(new BasicHeader(HttpConstants.RequestHeader.User_Agent.toString(), userAgent));

		// try-with-resources closes the response and then the client on every path, including the
		// early return true.
		try (CloseableHttpClient httpClient = HttpClientBuilder.create()//
				.setDefaultRequestConfig(requestConfig)
				.setDefaultHeaders(headers)
				.build())
		{
			HttpGet httpGet = new HttpGet( url );
			try (CloseableHttpResponse httpResponse = httpClient.execute(httpGet))
			{
				if ( httpResponse.getCode() == 200 )
				{
					// Uses the last Content-Type value. A 200 with a non-image type, or any other
					// status such as 404 or 206, ends at return false.
					String contentType = HttpUtil.getHeaderValue(httpResponse, HttpConstants.Header.Content_Type);
					if ( BcMimeUtil.isImageMime(contentType) )
						return true;
				}
			}
		}

		return false;
	}

	static public int getContentLength(URL url)
			throws Exception
	{
		// Stays -1 for a non-200 status. It is also -1 when the server sends no length or one
		// above Integer.MAX_VALUE, since getContentLength reports -1 in both cases.
		int contentLength = -1;

		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setRequestMethod(HttpConstants.Method.HEAD);
		httpURLConnection.connect();

		if ( httpURLConnection.getResponseCode() == 200 )
			contentLength = httpURLConnection.getContentLength();

		httpURLConnection.disconnect();
		return contentLength;
	}

}
