/*
 * Starts the HTML adaptor on a free local port and fetches its root page over HTTP. It then checks
 * that the page lists each registered MBean name and an attribute of the test bean.
 */
package com.sun.jdmk.comm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.scf8.jmx.KscfJmxTarget;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

/** HTML アダプタの代わりが、ObjectName の port で MBean の一覧ページを返す. */
class HtmlAdaptorServerTest {

	@Test
	void pageListsRegisteredBeansAndAttributes() throws Exception {
		int port;
		// Binding port 0 gets a free port from the system; the socket is closed again so the
		// adaptor can bind the same port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		MBeanServer mbeanServer = MBeanServerFactory.newMBeanServer();
		mbeanServer.registerMBean(new KscfJmxTarget(), new ObjectName("MBean:name=testServer"));
		HtmlAdaptorServer adaptor = new HtmlAdaptorServer();
		// The adaptor takes its listening port from the "port" key of its own ObjectName.
		mbeanServer.registerMBean(adaptor, new ObjectName("Adaptor:name=adaptor,port=" + port));
		adaptor.start();
		try {
			String page;
			try (InputStream is = new URL("http://127.0.0.1:" + port + "/").openStream()) {
				page = new String(is.readAllBytes(), StandardCharsets.UTF_8);
			}
			assertTrue(page.contains("MBean:name=testServer"), page);
			// Besides bean names, the page shows attribute names in table cells; Count is one of
			// the test bean's attributes.
			assertTrue(page.contains("<td>Count</td>"), page);
			assertTrue(page.contains("Adaptor:name=adaptor,port=" + port), page);
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			adaptor.stop();
		}
	}
}
