/*
 * Starts an embedded Jetty server with either the webapp directory or a context wrapping
 * protectServlets, then sends plain HTTP requests and checks the status code and redirect target.
 * Each test calls start once, and fetch relies on the base URL that start sets.
 */
package com.lanbetra.protect;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

public class protectServletsTest {

     /**
      * Port 0 lets the system choose a free port, which start reads back from the first connector.
      */
     private Server server = new Server(0);
     private String base;

     private void start(Handler handler) throws Exception {
          server.setHandler(handler);
          server.start();
          base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
     }

     private String fetch(String method, String path) throws Exception {
          HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
          // Without this, the client would follow the 302 and report the final page instead.
          connection.setInstanceFollowRedirects(false);
          connection.setRequestMethod(method);
          // A missing Location header becomes the text "null", and removing base leaves only the
          // path, e.g. "302 /home".
          return connection.getResponseCode() + " " + String.valueOf(connection.getHeaderField("Location")).replace(base, "");
     }

     @Test
     public void redirectsAllButExcludedUris() throws Exception {
          start(new WebAppContext("src/main/webapp", "/"));
          assertEquals("302 /home", fetch("GET", "/secret"));
          assertEquals("302 /home", fetch("POST", "/a"));
          assertEquals("200 null", fetch("GET", "/login"));
     }

     @Test
     public void matchesWholeEntriesAndRedirectsToContextRoot() throws Exception {
          ServletContextHandler context = new ServletContextHandler();
          // Only the whole entry "/x/c/d" is excluded, so "/c/d" still redirects, here to the
          // context root "/".
          context.addServlet(protectServlets.class, "/*").setInitParameter("exclude", "/x/c/d");
          start(context);
          assertEquals("302 /", fetch("GET", "/c/d"));
          assertEquals("200 null", fetch("GET", "/x/c/d"));
     }
}
