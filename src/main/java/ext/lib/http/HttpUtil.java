/*
 * Static helpers for both sides of HTTP: reading a header from an Apache HttpClient response,
 * setting no-cache headers on a servlet response, deriving base URLs from a servlet request, and
 * dumping request and header data as text for logging. createRequestInfo joins two of these:
 * createRequestInfoList gathers labelled request properties as BcPair entries, and toInfoString
 * renders any collection of map entries one per line. No state is kept between calls.
 */
package ext.lib.http;

import ext.base.core.BcStringUtil;
import ext.base.util.BcPair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpResponse;

public class HttpUtil
{
	private HttpUtil()
	{
	}

	/**
	 * Walks every header with the given name and overwrites value each time, so the last
	 * occurrence wins. With headers "a" then "b" the result is "b"; with none it is null.
	 */
	static public String getHeaderValue(HttpResponse httpResponse, String key)
	{
		Header[] headers = httpResponse.getHeaders(key);
		String value = null;
		for (Header header : headers) {
			value = header.getValue();
		}
		return value;
	}

	static public void setCachInvalid(HttpServletResponse httpRes)
	{
		httpRes.setHeader("Cache-Control", "no-cache");
		httpRes.setHeader("Pragma", "no-cache");
	}

	static public String getUrlBase(HttpServletRequest httpReq)
	{
		StringBuffer requestUrl = httpReq.getRequestURL();

		int uriIndex = requestUrl.lastIndexOf(httpReq.getRequestURI());
		return requestUrl.substring(0, uriIndex);
	}

	static public String getUrlContextPath(HttpServletRequest httpReq)
	{
		StringBuilder sb = new StringBuilder(getUrlBase(httpReq));

		BcStringUtil.append(sb, httpReq.getContextPath());
		return sb.toString();
	}

	static public List<BcPair> createRequestInfoList(HttpServletRequest httpReq)
	{
		// Labels are the accessor call texts and values are the raw returned objects, so ints such
		// as the port are boxed and nulls are kept. The order of this list is the order of the
		// rendered text.
		List<BcPair> pairList = new ArrayList<>();

		pairList.add(new BcPair("httpReq.getRequestURL()", httpReq.getRequestURL()));
		pairList.add(new BcPair("httpReq.getRequestURI()", httpReq.getRequestURI()));
		pairList.add(new BcPair("httpReq.getContentType()", httpReq.getContentType()));
		pairList.add(new BcPair("httpReq.getContextPath()", httpReq.getContextPath()));
		pairList.add(new BcPair("httpReq.getMethod()", httpReq.getMethod()));
		pairList.add(new BcPair("httpReq.getPathInfo()", httpReq.getPathInfo()));
		pairList.add(new BcPair("httpReq.getPathTranslated()", httpReq.getPathTranslated()));
		pairList.add(new BcPair("httpReq.getProtocol()", httpReq.getProtocol()));
		pairList.add(new BcPair("httpReq.getQueryString()", httpReq.getQueryString()));
		pairList.add(new BcPair("httpReq.getRemoteAddr()", httpReq.getRemoteAddr()));
		pairList.add(new BcPair("httpReq.getRemoteHost()", httpReq.getRemoteHost()));
		pairList.add(new BcPair("httpReq.getRemoteUser()", httpReq.getRemoteUser()));
		pairList.add(new BcPair("httpReq.getRequestedSessionId()", httpReq.getRequestedSessionId()));
		pairList.add(new BcPair("httpReq.getScheme()", httpReq.getScheme()));
		pairList.add(new BcPair("httpReq.getServerName()", httpReq.getServerName()));
		pairList.add(new BcPair("httpReq.getServerPort()", httpReq.getServerPort()));
		pairList.add(new BcPair("httpReq.getServletPath()", httpReq.getServletPath()));
		pairList.add(new BcPair("httpReq.getAuthType()", httpReq.getAuthType()));

		pairList.add(new BcPair("httpReq.getContentLength()", httpReq.getContentLength()));
		pairList.add(new BcPair("httpReq.getCharacterEncoding()", httpReq.getCharacterEncoding()));
		pairList.add(new BcPair("header:User-Agent", httpReq.getHeader(HttpConstants.RequestHeader.User_Agent.toString())));

		pairList.add(new BcPair("httpReq.getParameterMap()", httpReq.getParameterMap()));
		// Collections.list drains the enumeration into a raw List, so the names are stored as a
		// snapshot.
		List pareNameList = Collections.list( httpReq.getParameterNames());
		pairList.add(new BcPair("httpReq.getParameterNames()", pareNameList));

		return pairList;
	}


	static public StringBuilder createRequestInfo(HttpServletRequest httpReq)
	{
		// Passing the BcPair list to toInfoString requires BcPair to be a Map.Entry. The parameter
		// map is then printed a second time, entry by entry, below a separator line.
		List<BcPair> pairList = createRequestInfoList(httpReq);

		StringBuilder sb = toInfoString(pairList);
		sb.append(BcStringUtil.lineSeparator);
		sb.append("---- ParameterMap");
		sb.append(BcStringUtil.lineSeparator);
		sb.append(toInfoString( httpReq.getParameterMap().entrySet() ));

		return sb;
	}

	static public StringBuilder toInfoString(Collection<? extends Map.Entry> mapEntryCollection)
	{
		StringBuilder sb = new StringBuilder();
		// Counting entries puts the separator only between lines. Two entries give k1 = v1,
		// separator, k2 = v2 with nothing after, and an empty collection gives an empty builder.
		int cnt = 0;
		for (Map.Entry mapEntry : mapEntryCollection) {
			++cnt;
			if ( cnt > 1 )
				sb.append( BcStringUtil.lineSeparator );

			sb.append( mapEntry.getKey() + " = " + mapEntry.getValue() );
		}

		return sb;
	}


	static public StringBuilder createHeaderLog(HttpServletRequest httpReq)
	{
		StringBuilder sb = new StringBuilder();
		@SuppressWarnings("unchecked")
		Enumeration<String> headerNames = httpReq.getHeaderNames();

		while (headerNames.hasMoreElements()) {

			String name = headerNames.nextElement();
			@SuppressWarnings("unchecked")
			Enumeration<String> headervals = httpReq
					.getHeaders(name);

			// Each value of a multi-valued header gets its own name=value line, and every line
			// ends with a newline character rather than the platform separator that toInfoString
			// uses.
			while (headervals.hasMoreElements()) {

				String val = headervals.nextElement();
				sb.append(name);
				sb.append("=");
				sb.append(val);
				sb.append("\n");
			}
		}

		return sb;
	}

	static public StringBuilder createHeaderLog(HttpServletResponse httpRes)
	{
		StringBuilder sb = new StringBuilder();

		Collection<String> headerNames = httpRes.getHeaderNames();

		// Writes one line per header name; getHeader returns only the first value set for a name,
		// so later values under the same name are not shown.
		for (String name : headerNames) {
			sb.append(name);
			sb.append("=");
			sb.append( httpRes.getHeader(name));
			sb.append("\n");
		}

		return sb;
	}

}
