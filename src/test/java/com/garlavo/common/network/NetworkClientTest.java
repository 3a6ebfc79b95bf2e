/*
 * Runs a JDK HttpServer on a free loopback port. Its /echo handler records the request's Cookie
 * header, answers "hello " followed by the HTTP method, and sets a JSESSIONID cookie. Each test
 * sends one request through NetworkClient, called from a worker thread, and checks the body and
 * the cookies in both directions. setUp starts the server and builds url before
 * NetworkClient.init. tearDown stops the request queue before the server.
 */
package com.garlavo.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlavo.app.template.AppRun;
import com.garlavo.common.CookieHelper;
import com.garlavo.common.request.RequestExecutor;
import com.garlavo.common.request.RequestOptions;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.InetSocketAddress;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkClientTest {

    private HttpServer server;
    private String url;
    /**
     * The handler writes this on the server's thread and the test reads it afterwards, hence
     * volatile.
     */
    private volatile String cookieSeen;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; the chosen port is read back into url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                cookieSeen = exchange.getRequestHeaders().getFirst("Cookie");
                byte[] body = ("hello " + exchange.getRequestMethod()).getBytes("UTF-8");
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=abc; Path=/");
                exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
                // A positive length sends a fixed Content-Length of body.length bytes. Headers
                // must be sent before the body is written, and closing the stream ends the
                // exchange.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
        NetworkClient.init(RuntimeEnvironment.getApplication(), "test-agent", false);
    }

    @After
    public void tearDown() {
        NetworkClient.getRequestQueue().stop();
        server.stop(0);
    }

    @Test
    public void bodyComesBackAndCookiesGoBothWays() throws Exception {
        HttpCookie cookie = new HttpCookie("pre", "1");
        cookie.setPath("/");
        // The cookie is stored for the url before the request, so the handler must see it as
        // "pre=1".
        CookieHelper.addCookie(URI.create(url), cookie);

        // Volley hands results over on the main looper, so the blocking call runs on another thread
        String body = AppRun.offMain(() -> RequestExecutor.execute(url));

        assertEquals("hello GET", body);
        assertEquals("pre=1", cookieSeen);
        // The JSESSIONID from the response's Set-Cookie must have been stored back into
        // CookieHelper under the same URI.
        assertTrue(CookieHelper.getCookies(URI.create(url)).toString().contains("JSESSIONID=abc"));
    }

    @Test
    public void postWithoutParamsSendsAnEmptyBody() throws Exception {
        final RequestOptions options = RequestOptions.parse(url);
        // No params are set, so the POST goes out with an empty body; the handler echoes only the
        // method, so the assertion checks that a POST was sent.
        options.method = RequestOptions.HttpMethod.POST;

        // Named in full because it is a different RequestExecutor from the imported
        // com.garlavo.common.request one.
        String body = AppRun.offMain(() -> com.garlavo.app.core.network.RequestExecutor.executeRequest(options));

        assertEquals("hello POST", body);
    }

}
