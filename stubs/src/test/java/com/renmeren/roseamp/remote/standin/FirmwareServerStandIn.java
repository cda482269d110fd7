/*
 * STAND-IN for the vendor's firmware-information server (a remote service, not rebuilt here).
 * Answers the one call of RoseAmpServerAPI.Client, GET amp/version?product=RA180|RA280, with
 * {"code":"200","version":<version>,"url":<url>} from the values it is given.
 * Used by Robolectric tests and by the start command; JDK HttpServer + Gson only.
 */
package com.renmeren.roseamp.remote.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirmwareServerStandIn {

    private volatile String version;
    private volatile String url;
    private volatile String lastProduct;
    private HttpServer server;
    private ExecutorService executor;

    /** @param version as the app parses it with toFloat(), e.g. "1.51" (no "v") */
    public FirmwareServerStandIn(String version, String url) {
        this.version = version;
        this.url = url;
    }

    /** Starts on 127.0.0.1 with an ephemeral port. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(2);
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** "http://127.0.0.1:PORT/" */
    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setVersion(String version) { this.version = version; }

    public void setUrl(String url) { this.url = url; }

    /** The product of the last amp/version request (RA180 / RA280), or null. */
    public String lastProduct() { return lastProduct; }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String json;
        int code;
        if ("GET".equals(ex.getRequestMethod()) && "amp/version".equals(path)) {
            String query = ex.getRequestURI().getQuery();
            lastProduct = null;
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("product=")) lastProduct = pair.substring("product=".length());
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", "200");
            m.put("version", version);
            m.put("url", url);
            json = new Gson().toJson(m);
            code = 200;
        } else {
            json = "{\"code\":\"404\"}";
            code = 404;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
