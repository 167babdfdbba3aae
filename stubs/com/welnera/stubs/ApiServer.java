package com.welnera.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's web API server (the real one can't be had): a small in-memory HTTP server on
 * port 80 of 127.0.0.1 (or of the loopback address in the system property stub.address). The build's
 * hosts file points the app's ".example" host names here. Every reply is the client's envelope
 * {"status":0,"error":code,"data":...} with HTTP 200; endpoints are registered by the classes beside
 * this one. Pages and files (protocol, images) are served from the same port by path.
 */
public class ApiServer {

    /** An endpoint: returns the "data" of a successful reply, or throws ApiError with the error code. */
    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    /** An application error: the envelope's "error" code. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code) {
            super("error " + code);
            this.code = code;
        }
    }

    /** Data plus extra top-level keys of the envelope (login and register put "token" there). */
    public static class Reply {
        final Object data;
        final Map<String, Object> extra = new LinkedHashMap<>();

        public Reply(Object data, String key, Object value) {
            this.data = data;
            extra.put(key, value);
        }
    }

    /** One request: form, query or multipart fields as text, and uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }
    }

    private static ApiServer running;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> pages = new HashMap<>();
    private final Gson gson = new Gson();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server once per JVM on port 80 and returns it. */
    public static synchronized ApiServer start() throws IOException {
        if (running == null) {
            running = new ApiServer(80);
        }
        return running;
    }

    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves bytes at a path, e.g. "/userprotocol" or "/head/a.jpg". */
    public void page(String path, byte[] content) {
        pages.put(path, content);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] page = pages.get(path);
        if (page != null) {
            send(exchange, 200, page);
            return;
        }
        Endpoint endpoint = endpoints.get(path.replaceFirst("^/", ""));
        if (endpoint == null) {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Request request = new Request(path);
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", 0);
        try {
            Object result;
            synchronized (Stubs.STORE) {
                result = endpoint.handle(request);
            }
            envelope.put("error", 0);
            if (result instanceof Reply) {
                envelope.putAll(((Reply) result).extra);
                result = ((Reply) result).data;
            }
            envelope.put("data", result);
        } catch (ApiError e) {
            envelope.put("error", e.code);
            envelope.put("data", null);
        }
        send(exchange, 200, gson.newBuilder().serializeNulls().create().toJson(envelope)
                .getBytes(StandardCharsets.UTF_8));
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
