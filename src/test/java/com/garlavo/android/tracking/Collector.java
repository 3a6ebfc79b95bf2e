package com.garlavo.android.tracking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A QoS collector on a free local port keeping each form post it is sent.
 */
public class Collector implements HttpHandler, AutoCloseable {

    private final HttpServer server;
    private final List<Map<String, String>> posts = new ArrayList<>();

    public Collector() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/qos";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        Map<String, String> post = new HashMap<>();
        post.put("method", exchange.getRequestMethod());
        post.put("path", exchange.getRequestURI().getPath());
        post.put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
        for (String field : body.toString("UTF-8").split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                post.put(URLDecoder.decode(field.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
            }
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
        synchronized (posts) {
            posts.add(post);
            posts.notifyAll();
        }
    }

    /**
     * The first post received whose field has that value, waiting up to 10 s for it.
     */
    public Map<String, String> find(String field, String value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        synchronized (posts) {
            while (true) {
                for (Map<String, String> post : posts) {
                    if (value.equals(post.get(field))) return post;
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) throw new AssertionError("no post with " + field + "=" + value + " in " + posts);
                posts.wait(left);
            }
        }
    }

    /**
     * Every post received so far, after waiting the given milliseconds.
     */
    public List<Map<String, String>> all(long waitMillis) throws InterruptedException {
        Thread.sleep(waitMillis);
        synchronized (posts) {
            return new ArrayList<>(posts);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
