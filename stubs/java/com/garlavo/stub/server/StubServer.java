/*
 * Stand-in for the app's servers, which can't be had here: the config feed (app config, channel
 * config, feed config), the menu, leagues, news, scoreboard and standings feeds, the NLS service
 * ({nl.service.app.secure}), the TV-provider sign-in server ({nl.service.mvpd}) with a billing page
 * that takes no payment, the tracking collector (QoS form posts and any other post are kept and
 * read back with getCollected) and images. One HTTP server on 127.0.0.1 only (the JDK's
 * com.sun.net.httpserver), computing every answer from its data folder (stubs/data; formats in
 * each file's "_about" and in NlsService/Catalog/StubData) and the request's own parameters.
 *
 * Run:   java -cp target/classes com.garlavo.stub.server.StubServer [port, 8642] [data folder, stubs/data]
 * Tests: StubServer server = StubServer.start(0, dataDir); ... server.getPort() ... server.stop();
 *        and point the app at it: AppSettings.store.put("server_port", String.valueOf(server.getPort())).
 *
 * Paths:
 *   GET  /config/app.json, /config/feeds.json, /config/channel/VERSION.json (channel-VERSION.json
 *        of data/config, else channel.json), any other /config/FILE: data/config files
 *   GET  /feeds/menu.json (data/menu.json), /feeds/leagues.json, /feeds/news.json,
 *        /feeds/scoreboard.json, /feeds/standings/LEAGUE.json
 *   GET  /nls/service/METHOD (config, home, schedule, scoreboard, checkgames, game, program,
 *        channel, category, search, publishpoint, subscriptions, refreshsession, endsession,
 *        user), /nls/secure/oauth/MVPD (in XML with format=xml)
 *   GET  /mvpd/list.json, /mvpd/oauth, /mvpd/mvpd, /mvpd/signin (GET form, POST or GET with
 *        username and password), /mvpd/return, /mvpd/callback, /mvpd/purchase, /mvpd/logout
 *   POST /collector/ANY (kept)
 *   GET  /images/ANY (a small PNG whose colour follows the path), /pages/NAME (data/pages/NAME or
 *        NAME.html)
 * "${server}" in the data becomes http://127.0.0.1:PORT.
 */
package com.garlavo.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServer {

    private static final String HOST = "127.0.0.1";
    private static final String SESSION_COOKIE = "JSESSIONID";

    private final HttpServer server;
    private final ExecutorService executor;
    private final StubData data;
    private final Catalog catalog;
    private final NlsService nls;
    private final List<Map<String, Object>> collected = new ArrayList<>();
    private boolean verbose;

    private StubServer(int port, File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        data = new StubData(dataDir, HOST, server.getAddress().getPort());
        catalog = new Catalog(data);
        nls = new NlsService(data, catalog);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /**
     * Starts a server on 127.0.0.1 at the port (0: a free one) serving the data folder.
     */
    public static StubServer start(int port, File dataDir) throws IOException {
        if (!dataDir.isDirectory()) {
            throw new IOException("No data folder " + dataDir.getAbsolutePath());
        }
        StubServer stub = new StubServer(port, dataDir);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * http://127.0.0.1:PORT
     */
    public String getUrl() {
        return "http://" + HOST + ":" + getPort();
    }

    /**
     * Billing: a user of the providers' data (null: every user) has paid, or no longer has. Only
     * a test's own call pays; the server's pages never do.
     */
    public void setPaid(String username, boolean paid) {
        nls.setPaid(username, paid);
    }

    /**
     * What the collector kept, oldest first, of the paths starting with the prefix (e.g.
     * "/collector/qos"; null for all): each {"path", "method", "time", "contentType", "params" (the form or
     * query values; a value sent more than once is a list), "body" (when not a form)}.
     */
    public List<Map<String, Object>> getCollected(String prefix) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (collected) {
            for (Map<String, Object> item : collected) {
                if (prefix == null || String.valueOf(item.get("path")).startsWith(prefix)) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    public void clearCollected() {
        synchronized (collected) {
            collected.clear();
        }
    }

    /**
     * Copies a data folder (e.g. stubs/data) to another place, for a test that changes data.
     */
    public static void copyData(File from, File to) throws IOException {
        final Path source = from.toPath();
        final Path target = to.toPath();
        Files.walkFileTree(source, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                Files.createDirectories(target.resolve(source.relativize(dir).toString()));
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Files.copy(file, target.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        StubServer stub = start(port, dir);
        stub.verbose = true;
        System.out.println("Stand-in servers at " + stub.getUrl() + " with the data of " + dir.getAbsolutePath());
        Thread.currentThread().join();
    }

    // Requests

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String sessionCookie = null;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            boolean form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded");
            Map<String, List<String>> values = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), values);
            if (form) {
                parseQuery(new String(body, StandardCharsets.UTF_8), values);
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> entry : values.entrySet()) {
                params.put(entry.getKey(), entry.getValue().get(0));
            }
            NlsService.Session session = null;
            if (path.startsWith("/nls/") || path.startsWith("/mvpd/")) {
                String id = cookie(exchange, SESSION_COOKIE);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    sessionCookie = id;
                }
                session = nls.session(id);
            }
            reply = route(method, decode(path), params, session);
            if (reply == null && path.startsWith("/collector")) {
                reply = collect(method, decode(path), contentType, form, values, body);
            }
            if (reply == null) {
                reply = Reply.notFound(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain; charset=utf-8", "Stand-in server error: " + e);
        }
        if (verbose) {
            System.out.println(method + " " + exchange.getRequestURI() + " -> " + reply.status);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (sessionCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sessionCookie + "; Path=/");
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String method, String path, Map<String, String> params, NlsService.Session session) throws IOException {
        if (path.startsWith("/nls/service/")) {
            return nls.service(path.substring("/nls/service/".length()), params, session);
        }
        if (path.startsWith("/nls/secure/oauth/")) {
            return nls.oauth(path.substring("/nls/secure/oauth/".length()), params, session);
        }
        if (path.startsWith("/mvpd/")) {
            return nls.mvpd(path.substring("/mvpd/".length()), method, params, session);
        }
        if (path.startsWith("/config/")) {
            return configFile(path.substring("/config/".length()));
        }
        if (path.startsWith("/feeds/standings/") && path.endsWith(".json")) {
            return Reply.json(catalog.standingsFeed(path.substring("/feeds/standings/".length(), path.length() - ".json".length())));
        }
        switch (path) {
            case "/feeds/menu.json":
                return file("menu.json", "application/json; charset=utf-8");
            case "/feeds/leagues.json":
                return Reply.json(catalog.leaguesFeed());
            case "/feeds/news.json":
                return Reply.json(catalog.newsFeed());
            case "/feeds/scoreboard.json":
                return Reply.json(catalog.scoreboardFeed());
            default:
                break;
        }
        if (path.startsWith("/images/")) {
            return new Reply(200, "image/png", png(path));
        }
        if (path.startsWith("/pages/") && !path.contains("..")) {
            String name = "pages/" + path.substring("/pages/".length());
            Reply page = file(name, "text/html; charset=utf-8");
            return page != null ? page : file(name + ".html", "text/html; charset=utf-8");
        }
        return null;
    }

    /**
     * data/config files; a channel config /config/channel/VERSION.json is channel-VERSION.json,
     * else channel.json.
     */
    private Reply configFile(String name) throws IOException {
        if (name.contains("..")) {
            return Reply.notFound(name);
        }
        if (name.startsWith("channel/")) {
            String version = name.substring("channel/".length());
            Reply reply = file("config/channel-" + version, "application/json; charset=utf-8");
            return reply != null ? reply : file("config/channel.json", "application/json; charset=utf-8");
        }
        return file("config/" + name, "application/json; charset=utf-8");
    }

    private Reply file(String name, String contentType) throws IOException {
        String text = data.text(name);
        return text != null ? Reply.text(200, contentType, text) : null;
    }

    /**
     * The tracking collector: a request is kept.
     */
    private Reply collect(String method, String path, String contentType, boolean form,
                          Map<String, List<String>> values, byte[] body) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("path", path);
        item.put("method", method);
        item.put("time", StubData.gmt(Instant.now()));
        item.put("contentType", contentType);
        Map<String, Object> params = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            params.put(entry.getKey(), entry.getValue().size() == 1 ? entry.getValue().get(0) : new ArrayList<Object>(entry.getValue()));
        }
        item.put("params", params);
        if (!form) {
            item.put("body", new String(body, StandardCharsets.UTF_8));
        }
        synchronized (collected) {
            collected.add(item);
        }
        return Reply.code("success");
    }

    private static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(name) && !pair[1].isEmpty()) {
                        return pair[1];
                    }
                }
            }
        }
        return null;
    }

    private static void parseQuery(String query, Map<String, List<String>> values) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            List<String> list = values.get(key);
            if (list == null) {
                list = new ArrayList<>();
                values.put(key, list);
            }
            list.add(value);
        }
    }

    private static String decode(String path) throws UnsupportedEncodingException {
        return URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
    }

    /**
     * A 32x18 PNG of one colour taken from the path.
     */
    private static byte[] png(String path) throws IOException {
        int width = 32;
        int height = 18;
        int hash = path.hashCode();
        byte[] rows = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            rows[i++] = 0;
            for (int x = 0; x < width; x++) {
                rows[i++] = (byte) (64 + ((hash >> 16) & 0x7f));
                rows[i++] = (byte) (64 + ((hash >> 8) & 0x7f));
                rows[i++] = (byte) (64 + (hash & 0x7f));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, content.length);
        out.write(name);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
