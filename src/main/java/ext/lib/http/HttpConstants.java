/*
 * Holds the HTTP header names, method names, content types and sample browser user-agent strings
 * that the other HTTP helpers use. They are grouped into nested holder classes and an enum, so
 * callers write HttpConstants.Header.Content_Type or RequestHeader.Range.toString(). It also keeps
 * a table of mobile user-agent prefixes, which isMobile scans to classify a User-Agent header
 * value. No per-request state is kept here; the only mutable member is the public prefix array.
 */
package ext.lib.http;

import ext.base.core.BcStringUtil;

public class HttpConstants {

	//@formatter:off

	public final class Header
	{
		/**
		 * Header names used as lookup keys with HttpUtil.getHeaderValue; HtclHttpClientUtil reads
		 * Content_Type this way and HtclHttpContentLoader reads Content_Length.
		 */
		public static final String Content_Type = "Content-Type";
		public static final String Date = "Date";
		public static final String Expires = "Expires";
		public static final String Cache_Control = "Cache-Control";
		public static final String Content_Encoding = "Content-Encoding";
		public static final String Content_Location = "Content-Location";
		public static final String Server = "Server";
		public static final String Content_Length = "Content-Length";
		public static final String X_XSS_Protection = "X-XSS-Protection";
		public static final String ETag = "ETag";
		public static final String Content_Disposition = "Content-Disposition";

	}

	/**
	 * Name of the parameter that carries the part separator in a multipart content type, as in
	 * multipart/form-data; boundary=xyz.
	 */
	public static final String BOUNDARY = "boundary";

	/**
	 * Request header names with the wire spelling kept in value. toString returns that spelling,
	 * so RequestHeader.User_Agent.toString() gives "User-Agent" while name() still gives
	 * "User_Agent"; callers building headers rely on toString.
	 */
	public enum RequestHeader
	{
		Accept("Accept"),
		Accept_Charset("Accept-Charset"),
		Accept_Encoding("Accept-Encoding"),
		Accept_Language("Accept-Language"),
		Cookie("Cookie"),
		Connection("Connection"),
		Host("Host"),
		Keep_Alive("Keep-Alive"),
		Range("Range"),
		Referer("Referer"),
		User_Agent("User-Agent"),
		X_Forwarded_For("X-Forwarded-For")
		;

		public final String value;

		private RequestHeader(String name) {
			this.value=name;
		}

		public String toString() {
			return value;
		}
	}

	public final class Method
	{
		/**
		 * Method names as sent on the request line; HtclHttpClientUtil.getContentLength uses HEAD.
		 */
		public static final String GET = "GET";
		public static final String POST = "POST";
		public static final String HEAD = "HEAD";
		public static final String PUT = "PUT";
		public static final String DELETE = "DELETE";
		public static final String TRACE = "TRACE";
	}

	public final class ContentType
	{
		public static final String text_plain = "text/plain";
		public static final String text_csv = "text/csv";
		public static final String text_html = "text/html";
		public static final String text_css = "text/css";
		public static final String text_javascript = "text/javascript";

		public static final String application_zip = "application/zip";
		public static final String application_x_lzh = "application/x-lzh";
		public static final String application_x_tar = "application/x-tar";

		public static final String image_jpeg = "image/jpeg";
		public static final String image_png = "image/png";
		public static final String image_gif = "image/gif";
		public static final String image_bmp = "image/bmp";

		public static final String audio_mpeg = "audio/mpeg";
		public static final String audio_mp4 = "audio/mp4";
		public static final String video_mpeg = "video/mpeg";

		public static final String multipart_form_data					= "multipart/form-data";
		public static final String application_x_www_form_urlencoded	= "application/x-www-form-urlencoded";
		public static final String application_octet_stream				= "application/octet-stream";

		public static final String application_pdf				= "application/pdf";
		public static final String application_vnd_ms_excel		= "application/vnd.ms-excel";
		public static final String application_vnd_ms_powerpoint		= "application/vnd.ms-powerpoint";
		public static final String application_msword			= "application/msword";

	}

	public final class UserAgent
	{
		/**
		 * Fixed desktop browser identities; contentExsist_L2 in HtclHttpClientUtil sends IE_11 as
		 * its User-Agent.
		 */
		public static final String Chrome_36 = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.125 Safari/537.36";
		public static final String Safari_5 = "Mozilla/5.0 (Windows; U; Windows NT 5.1; ja-JP) AppleWebKit/533.18.1 (KHTML, like Gecko) Version/5.0 Safari/533.16";
		public static final String Firefox_30 = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:30.0) Gecko/20100101 Firefox/30.0";
		public static final String Opera_22 = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36 OPR/22.0.1471.70";
		public static final String IE_11 = "Mozilla/5.0 (Windows NT 6.3; WOW64; Trident/7.0; Touch; rv:11.0) like Gecko";
	}

	//@formatter:on

	private HttpConstants()
	{
	}

	/**
	 * Prefixes tested against the start of a User-Agent value. The entries are forward references
	 * to the constants below, which resolve because those are compile-time constants inlined here,
	 * so no element is null. isMobile reads this array on every call, so replacing or editing it
	 * changes the result.
	 */
	public static String[] MOBILE_USER_AGENT = {
			HttpConstants.USER_AGENT_docomo,
			HttpConstants.USER_AGENT_vodafone,
			HttpConstants.USER_AGENT_jPhone,
			HttpConstants.USER_AGENT_softBank,
			HttpConstants.USER_AGENT_motorola,
			HttpConstants.USER_AGENT_kddi,
			HttpConstants.USER_AGENT_upBrower
	};

	/**
	 * Charset name that java.nio.charset.Charset.forName accepts.
	 */
	public static final String MOBILE_ENCODING = "Windows-31J";

	public static final String USER_AGENT_docomo = "DoCoMo";

	public static final String USER_AGENT_vodafone = "Vodafone";

	public static final String USER_AGENT_jPhone = "J-PHONE";

	public static final String USER_AGENT_softBank = "SoftBank";

	public static final String USER_AGENT_motorola = "MOT";

	public static final String USER_AGENT_kddi = "KDDI";

	public static final String USER_AGENT_upBrower = "UP.Browser";

	/**
	 * Returns true when userAgent begins with one of the MOBILE_USER_AGENT prefixes, tested in
	 * array order and stopping at the first hit; the test is case-sensitive and anchored at
	 * position 0. For example "KDDI-SA31 UP.Browser/6.2" matches KDDI and gives true, while
	 * "Mozilla/5.0 (KDDI)" gives false.
	 */
	static public boolean isMobile(String userAgent)
			throws Exception
	{
		// An empty value returns false before any prefix test is run.
		if ( BcStringUtil.isEmpty(userAgent) )
			return false;

		boolean mobile = false;
		for (int i = 0; i < MOBILE_USER_AGENT.length; i++) {
			if ( userAgent.startsWith(MOBILE_USER_AGENT[i]) ) {
				mobile = true;
				break;
			}
		}
		return mobile;
	}
}
