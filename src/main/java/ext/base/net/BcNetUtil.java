/*
 * Gathers static helpers for URLs, URIs, file paths and local network addresses. Loading the class
 * installs a JVM-wide URL stream handler factory, so URLs with the internal scheme are served by
 * BcURLStreamHandler. The URL overloads convert to URI and delegate, urlToPath and getFileName
 * branch on the file scheme, and uriToPath strips a file prefix by hand. parseUri splits a string
 * into a BcURI with a small state machine.
 */
package ext.base.net;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * ユーティリティクラス
 */
public class BcNetUtil {
	static{
		// The handler goes into the factory map before the factory is installed.
		// setURLStreamHandlerFactory may succeed only once per JVM and throws an Error if a
		// factory is already set; that Error is caught and logged, so class loading goes on and
		// the map entry stays.
		try{
			BcLogUtil.info("URLプロトコル 'internal' を登録中...");
			BcURLStreamHandlerFactory ulStreamHandlerFactory  = BcURLStreamHandlerFactory.getInstance();
			ulStreamHandlerFactory.protocolMap.put("internal" , BcURLStreamHandler.getInstance());
			URL.setURLStreamHandlerFactory(BcURLStreamHandlerFactory.getInstance());
		}catch(Error err){
			BcLogUtil.error(err);
		}
	}

	public static final String localhost = "localhost";
	
	public static final String PROTOCOL_http      = "http";
	public static final String PROTOCOL_https     = "https";
	public static final String PROTOCOL_ftp       = "ftp";
	public static final String PROTOCOL_file      = "file";
	public static final String PROTOCOL_gopher    = "gopher";
	public static final String PROTOCOL_mailto    = "mailto";
	public static final String PROTOCOL_news      = "news";
	public static final String PROTOCOL_nntp      = "nntp";
	public static final String PROTOCOL_telnet    = "telnet";
	public static final String PROTOCOL_wais      = "wais";
	public static final String PROTOCOL_prospero  = "prospero";
	public static final String PROTOCOL_internal  = "internal";

	/**
	 * DOUBLE_SLASH marks where an authority starts in parseUri, PROTOCOL_suffix follows the
	 * protocol in getHostUrl, and DEL_PROTOCOL_file is the prefix that uriToPath strips.
	 */
	public static final String DOUBLE_SLASH = new StringBuilder(String.valueOf(BcStringUtil.SLASH_STR)).append(BcStringUtil.SLASH_STR).toString();
	public static final String PROTOCOL_suffix = new StringBuilder(String.valueOf(BcStringUtil.COLON_STR)).append(BcStringUtil.SLASH_STR).toString();
	public static final String DEL_PROTOCOL_file = new StringBuilder(PROTOCOL_file).append(BcStringUtil.COLON_STR).append(BcStringUtil.SLASH_STR).toString(); 

	private BcNetUtil(){
	}

	/**
	 * The scheme is lower-cased before comparing, so FILE and file both match. A relative URI has
	 * a null scheme and makes these checks throw NullPointerException, and the URL overloads throw
	 * URISyntaxException for a URL that is not a valid URI.
	 */
	public static boolean isFile(URI uri)throws Exception{
		return(uri.getScheme().toLowerCase().equals(PROTOCOL_file));
	}
	
	public static boolean isFile(URL url)throws Exception{
		return(isFile(url.toURI()));
	}

	public static boolean isHttp(URI uri)throws Exception{
		return(uri.getScheme().toLowerCase().equals(PROTOCOL_http));
	}
	
	public static boolean isHttp(URL url)throws Exception{
		return(isHttp(url.toURI()));
	}

	public static boolean isHttps(URI uri)throws Exception{
		return(uri.getScheme().toLowerCase().equals(PROTOCOL_https));
	}
	
	public static boolean isHttps(URL url)throws Exception{
		return(isHttps(url.toURI()));
	}

	public static boolean isFtp(URI uri)throws Exception{
		return(uri.getScheme().toLowerCase().equals(PROTOCOL_ftp));
	}
	
	public static boolean isFtp(URL url)throws Exception{
		return(isFtp(url.toURI()));
	}
	
	public static Path uriToPath(String uriStr) throws Exception{
		// The prefix test ignores case, and the cut keeps the prefix's last character. If what
		// remains is a slash, a drive letter and a colon, as in /C:/data, the slash is dropped to
		// give C:/data.
		if(uriStr.toLowerCase().startsWith(DEL_PROTOCOL_file.toLowerCase())){
			uriStr = uriStr.substring(DEL_PROTOCOL_file.length() - 1);
			if(uriStr.matches("^/[A-Za-z]:.*")){
				uriStr = uriStr.substring(1);
			}
		}
		Path path = Paths.get(uriStr);
		return(path);
	}
	
	/**
	 * A file URI goes to Paths.get(URI), which needs an absolute file URI. Any other scheme is
	 * passed as text to uriToPath, where the prefix test fails and the whole string becomes the
	 * path.
	 */
	public static Path urlToPath(URI uri)throws Exception{
		if(PROTOCOL_file.equalsIgnoreCase(uri.getScheme())){
			return(Paths.get(uri));
		}
		return(uriToPath(uri.toString()));
	}
	
	/**
	 * Keeps only the protocol and host, joined by PROTOCOL_suffix and a slash and ending in a
	 * slash. Port, path, query and user info are dropped.
	 */
	public static String getHostUrl(URL url){
		StringBuilder sb = new StringBuilder();
		sb.append(url.getProtocol());
		sb.append(PROTOCOL_suffix);
		sb.append('/');
		sb.append(url.getHost());
		sb.append('/');
		return(sb.toString());
	}
	
	public static String getHostUrl(String url) throws Exception{
		return(getHostUrl(new URL(url)));
	}
	
	/**
	 * For other schemes only the URI's path component is used, so a query or fragment never
	 * reaches the returned name.
	 */
	public static String getFileName(URI uri)throws Exception{
		String fileName = null;
		if(isFile(uri)){
			Path path = urlToPath(uri);
			fileName = path.getFileName().toString();
		}else{
			Path path = Paths.get(uri.getPath());
			fileName = path.getFileName().toString();
		}
		return(fileName);
	}
	
	/**
	 * The scheme is the text before the first colon, if there is one. If a DOUBLE_SLASH appears at
	 * or after that point, the text after it is parsed starting at the authority; otherwise the
	 * text after the colon is parsed as path, query and fragment. Fields for parts that are absent
	 * keep what the BcURI held before.
	 */
	public static void parseUri(String src,BcURI uri) throws Exception {
//				<scheme>:......
		int pos1 = 0;
		int pos2 = 0;
		pos2 = src.indexOf((int)':',pos1);
		if(pos2 >= 0){
			uri.scheme = src.substring(pos1 , pos2);
			pos1 = pos2 + 1;
		}
		pos2 = src.indexOf(DOUBLE_SLASH,pos1);
		if(pos2 >= 0){
			parseUri(src.substring(pos2 + 2),MODE_auth,uri);
		}else{
//			<pathname>(+<query>#<fragment>)
			parseUri(src.substring(pos1),MODE_path,uri);
		}
	}
	
	public static BcURI parseUri(String src) throws Exception {
		BcURI uri = new BcURI();
		parseUri(src,uri);
		return(uri);
	}
	
	/**
	 * The parser below only ever moves forward through these states.
	 */
	protected static final int MODE_auth  = 1;
	protected static final int MODE_port  = 2;
	protected static final int MODE_path  = 3;
	protected static final int MODE_query = 4;
	protected static final int MODE_fragment = 5;

	/**
	 * Buffers characters until a delimiter of the current mode closes the segment. In auth a colon
	 * leads to port and a slash to path; in port a slash leads to path; in path a question mark
	 * leads to query and a hash to fragment; in query a hash leads to fragment. Delimiters are not
	 * stored, so host:8080/a/b?q=1#f gives authority host, port 8080, path a/b, query q=1 and
	 * fragment f. A non-numeric port throws NumberFormatException.
	 */
	protected static void parseUri(String src,int stratMode,BcURI uri) throws Exception {
		int pos = -1;
		char curChar = 0;
		char preChar = 0;
		int mode = stratMode;
		StringBuilder sb = new StringBuilder();
		while(true){
			pos++;
			if(pos >= src.length()){
				break;
			}
			preChar = curChar;
			curChar = src.charAt(pos);
			switch(mode){
				case MODE_auth:
					switch(curChar){
						case(':'):
							if(sb.length() > 0){
								uri.authority = sb.toString();
							}
							sb.delete(0,sb.length());
							mode = MODE_port;
							break;
						case('/'):
							if(sb.length() > 0){
								uri.authority = sb.toString();
							}
							sb.delete(0,sb.length());
							mode = MODE_path;
							break;
						default:
							sb.append(curChar);
							break;
					}
					break;
				case MODE_port:
					switch(curChar){
						case('/'):
							if(sb.length() > 0){
								uri.port = Integer.parseInt(sb.toString());
							}
							sb.delete(0,sb.length());
							mode = MODE_path;
							break;
						default:
							sb.append(curChar);
							break;
					}
					break;
				case MODE_path:
					switch(curChar){
						case('#'):
							if(sb.length() > 0){
								uri.path = sb.toString();
							}
							sb.delete(0,sb.length());
							mode = MODE_fragment;
							break;
						case('?'):
							if(sb.length() > 0){
								uri.path = sb.toString();
							}
							sb.delete(0,sb.length());
							mode = MODE_query;
							break;
						default:
							sb.append(curChar);
							break;
					}
					break;
				case MODE_query:
					switch(curChar){
						case('#'):
							if(sb.length() > 0){
								uri.query = sb.toString();
							}
							sb.delete(0,sb.length());
							mode = MODE_fragment;
							break;
						default:
							sb.append(curChar);
							break;
					}
					break;
				// In fragment mode every character belongs to the fragment, including any further
				// hash or question mark.
				case MODE_fragment:
					sb.append(curChar);
					break;
			}
		}
		// store whatever remains after the last delimiter
		if(sb.length() > 0){
			switch(mode){
				case MODE_auth:
					uri.authority = sb.toString();
					break;
				case MODE_port:
					uri.port = Integer.parseInt(sb.toString());
					break;
				case MODE_path:
					uri.path = sb.toString();
					break;
				case MODE_query:
					uri.query = sb.toString();
					break;
				case MODE_fragment:
					uri.fragment = sb.toString();
					break;
			}
		}
	}

	/**
	 * Drops everything up to and including the first SLASH_STR, then splits the rest at the first
	 * COLON_STR into address and port. Without that colon, substring throws
	 * StringIndexOutOfBoundsException, and an empty or non-numeric port throws
	 * NumberFormatException.
	 */
	public static BcAddressPort parseAddressPort(String src) throws Exception{
		String src2 = null;
		int idx1 = src.indexOf(BcStringUtil.SLASH_STR);
		if(idx1 >= 0){
			src2 = src.substring(idx1 + 1);
		}else{
			src2 = src;
		}
		int idx2 = src2.indexOf(BcStringUtil.COLON_STR);
		BcAddressPort addressPort = new BcAddressPort();
		addressPort.address = src2.substring(0 , idx2);
		addressPort.port = Integer.parseInt(src2.substring(idx2 + 1));
		return(addressPort);
	}
	
	public static List<InetAddress> getLocalHostAddressList() throws Exception {
		List<InetAddress> inetAddressList = new ArrayList<InetAddress>();
		
		// getNetworkInterfaces returns null when no interface exists. The empty list is then
		// returned without the getLocalHost fallback.
		Enumeration nicEnum = NetworkInterface.getNetworkInterfaces();
		if(nicEnum == null){
			return(inetAddressList);
		}
		while(nicEnum.hasMoreElements()){
			NetworkInterface nic = (NetworkInterface)nicEnum.nextElement();
			Enumeration inetAddressesEnum = nic.getInetAddresses();
			while(inetAddressesEnum.hasMoreElements()){
				InetAddress inetAddressTmp = (InetAddress)inetAddressesEnum.nextElement();
				if(inetAddressTmp.isSiteLocalAddress() == false){
					continue;
				}
				inetAddressList.add(inetAddressTmp);
			}
		}
		// When no interface has a site-local address, the list gets the single address from
		// getLocalHost instead.
		if(inetAddressList.size() <= 0){
			inetAddressList.add(InetAddress.getLocalHost());
		}
		return(inetAddressList);
	}

	/**
	 * Writes one debug line per property. getHostName may start a reverse name lookup, so this
	 * call can block.
	 */
	public static void inetAddressLog(InetAddress inetAddress) throws Exception {
		BcLogUtil.debug(new StringBuilder("hostAddress=").append(inetAddress.getHostAddress()).toString());
		BcLogUtil.debug(new StringBuilder("getHostName=").append(inetAddress.getHostName()).toString());

		BcLogUtil.debug(new StringBuilder("isAnyLocalAddress=").append(inetAddress.isAnyLocalAddress()).toString());
		BcLogUtil.debug(new StringBuilder("isLinkLocalAddress=").append(inetAddress.isLinkLocalAddress()).toString());
		BcLogUtil.debug(new StringBuilder("isLoopbackAddress=").append(inetAddress.isLoopbackAddress()).toString());
		BcLogUtil.debug(new StringBuilder("isMCGlobal=").append(inetAddress.isMCGlobal()).toString());
		BcLogUtil.debug(new StringBuilder("isMCLinkLocal=").append(inetAddress.isMCLinkLocal()).toString());
		BcLogUtil.debug(new StringBuilder("isMCNodeLocal=").append(inetAddress.isMCNodeLocal()).toString());
		BcLogUtil.debug(new StringBuilder("isMCOrgLocal=").append(inetAddress.isMCOrgLocal()).toString());
		BcLogUtil.debug(new StringBuilder("isMCSiteLocal=").append(inetAddress.isMCSiteLocal()).toString());
		BcLogUtil.debug(new StringBuilder("isMulticastAddress=").append(inetAddress.isMulticastAddress()).toString());
		BcLogUtil.debug(new StringBuilder("isSiteLocalAddress=").append(inetAddress.isSiteLocalAddress()).toString());
	}
	
	/**
	 * Returns the Protocol, Host and Path lines instead of logging them.
	 */
	public static StringBuilder logURL(URL url){
		StringBuilder sb = new StringBuilder();
		sb.append(new StringBuilder("Protocol=").append(url.getProtocol()).toString());
		sb.append(new StringBuilder("\nHost=").append(url.getHost()).toString());
		sb.append(new StringBuilder("\nPath=").append(url.getPath()).toString());
		return(sb);
	}
}
