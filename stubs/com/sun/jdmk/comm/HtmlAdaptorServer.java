/*
 * Stand-in for JDMK (Java Dynamic Management Kit) HtmlAdaptorServer: not served by any Maven registry.
 * Only the members ext.scf8.jmx uses. A small HTTP server (com.sun.net.httpserver) bound to 127.0.0.1
 * whose page lists the MBeans registered in the MBeanServer (ObjectNames and attribute values).
 * The port is the one given to the constructor, or the "port" key of the ObjectName it is registered
 * under (default 8082).
 */
package com.sun.jdmk.comm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * MBeanServer の内容を HTML で表示するアダプタ.
 */
public class HtmlAdaptorServer implements HtmlAdaptorServerMBean, MBeanRegistration {

	/** 既定のポート. */
	public static final int DEFAULT_PORT = 8082;

	private int port = DEFAULT_PORT;

	private MBeanServer mbeanServer;

	private HttpServer httpServer;

	public HtmlAdaptorServer() {
	}

	public HtmlAdaptorServer(int port) {
		this.port = port;
	}

	@Override
	public int getPort() {
		return port;
	}

	@Override
	public synchronized boolean isActive() {
		return httpServer != null;
	}

	/**
	 * 登録先の MBeanServer を覚え、ObjectName の "port" キーがあれば待ち受けポートにする.
	 */
	@Override
	public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
		this.mbeanServer = server;
		if (name != null && name.getKeyProperty("port") != null) {
			this.port = Integer.parseInt(name.getKeyProperty("port"));
		}
		return name;
	}

	@Override
	public void postRegister(Boolean registrationDone) {
	}

	@Override
	public void preDeregister() throws Exception {
		stop();
	}

	@Override
	public void postDeregister() {
	}

	@Override
	public synchronized void start() {
		if (httpServer != null) {
			return;
		}
		if (mbeanServer == null) {
			throw new IllegalStateException("HtmlAdaptorServer is not registered in an MBeanServer.");
		}
		try {
			// This stub binds only to the loopback address; the JDMK adaptor listens on all local
			// addresses.
			httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		httpServer.createContext("/", this::handle);
		httpServer.start();
	}

	@Override
	public synchronized void stop() {
		if (httpServer != null) {
			httpServer.stop(0);
			httpServer = null;
		}
	}

	/**
	 * Every path gets the same read-only listing in this stub, whereas the JDMK HTML adaptor's
	 * pages also let one set attributes and invoke operations.
	 */
	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = createPage().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	/** 登録されている MBean の一覧ページ. */
	private String createPage() {
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head><title>Agent View</title></head><body>\n");
		sb.append("<h1>Agent View</h1>\n");
		Set<ObjectName> names = new TreeSet<ObjectName>(mbeanServer.queryNames(null, null));
		for (ObjectName name : names) {
			sb.append("<h2>").append(escape(name.toString())).append("</h2>\n");
			try {
				MBeanAttributeInfo[] attributes = mbeanServer.getMBeanInfo(name).getAttributes();
				if (attributes.length == 0) {
					continue;
				}
				sb.append("<table border=\"1\"><tr><th>Name</th><th>Type</th><th>Value</th></tr>\n");
				for (MBeanAttributeInfo attribute : attributes) {
					String value;
					try {
						value = attribute.isReadable() ? String.valueOf(mbeanServer.getAttribute(name, attribute.getName())) : "(write only)";
					} catch (Exception ex) {
						value = "(" + ex.getClass().getSimpleName() + ")";
					}
					sb.append("<tr><td>").append(escape(attribute.getName()))
						.append("</td><td>").append(escape(attribute.getType()))
						.append("</td><td>").append(escape(value)).append("</td></tr>\n");
				}
				sb.append("</table>\n");
			} catch (Exception ex) {
				sb.append("<p>").append(escape(ex.toString())).append("</p>\n");
			}
		}
		sb.append("</body></html>\n");
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
