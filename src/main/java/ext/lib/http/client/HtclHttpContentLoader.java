/*
 * Fetches one HTTP or HTTPS URL with a GET and streams its body into an OutputStream through a
 * BcStreamTransmitter. Each call builds a fresh HttpClient from the public timeout fields and the
 * optional credentials provider, and adds a Range header when a start offset is given. The client
 * is closed before the call returns. Only 200 and 206 responses are copied; any other status
 * raises ConnectException.
 */
package ext.lib.http.client;

import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLogUtil;
import ext.lib.http.HttpConstants;
import ext.lib.http.HttpUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.hc.client5.http.auth.CredentialsProvider;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClientBuilder;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.message.BasicHeader;

/**
 * URLからコテンツを読み込み、OS出力する。
 *
 * with Apache HttpClient
 *
 */
public class HtclHttpContentLoader
{
	/**
	 * Timeouts are in milliseconds and both are read at each loadContent call, so changes apply to
	 * the next request; socketTimeout feeds the keep-alive setting.
	 */
	public long connectionTimeout = 5000;
	public long socketTimeout = 60_000;
	protected BcStreamTransmitter streamTransmitter;

	public HtclHttpContentLoader()
	{
		setStreamTransmitter(new BcStreamTransmitter());
	}

	public BcStreamTransmitter getStreamTransmitter()
	{
		return streamTransmitter;
	}

	public void setStreamTransmitter(BcStreamTransmitter streamTransmitter)
	{
		this.streamTransmitter = streamTransmitter;
	}

	public void loadContent(URL url, OutputStream os, long rangeStart, long rangeEnd, CredentialsProvider credsProvider)
			throws Exception
	{
		String userAgent = "Http Client 0.1";

		RequestConfig requestConfig = RequestConfig.custom()//
				.setConnectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
				.setDefaultKeepAlive(socketTimeout, TimeUnit.MILLISECONDS)
				.build();

		List<Header> headers = new ArrayList<>();
		headers.add(new BasicHeader(HttpConstants.RequestHeader.Accept_Charset.toString(), "utf-8"));
		headers.add(new BasicHeader(HttpConstants.RequestHeader.Accept_Language.toString(), "ja, en;q=0.8"));
		headers.add(new BasicHeader(HttpConstants.RequestHeader.User_Agent.toString(), userAgent));

		HttpClientBuilder httpClientBuilder = HttpClients.custom();
		httpClientBuilder.setDefaultRequestConfig(requestConfig);

		// Credentials are attached only when a provider is given; null leaves them unset on this
		// builder.
		if (credsProvider != null) {
			httpClientBuilder.setDefaultCredentialsProvider(credsProvider);
		}
		CloseableHttpClient httpClient = httpClientBuilder.build();
		try {

		HttpGet httpGet = new HttpGet(url.toExternalForm());

		// A negative rangeStart means the whole body. Otherwise both bounds are used as given: 0
		// and 1023 produce bytes=0-1023, asking for the first 1024 bytes.
		if (rangeStart >= 0) {
			httpGet.addHeader(HttpConstants.RequestHeader.Range.toString(), "bytes=" + rangeStart + "-" + rangeEnd);
		}

		CloseableHttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
		} catch (Exception ex) {
			throw ex;
		}

		HttpUtil.getHeaderValue(httpResponse, HttpConstants.Header.Content_Length);
		// Any code other than 200 or 206, such as 404, throws ConnectException with the text
		// STATUS=404 before anything is written to os.
		if (httpResponse.getCode() != 200 && httpResponse.getCode() != 206)//
		{
			throw new ConnectException("STATUS=" + httpResponse.getCode());
		} else {
			// full or partial response
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();

			try {
				streamTransmitter.transmit(is, os);

			} catch (Exception ex) {
				throw ex;

			} finally {
				// A failure while closing is logged rather than thrown, so an exception from
				// transmit is the one that reaches the caller.
				if (is != null) {
					try {
						is.close();
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			}
		}
		} finally {
			// The client is closed here even when execute or transmit throws.
			httpClient.close();
		}
	}
}
