package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's JSON server, Qiniu's upload host and the file host that serves what
 * was uploaded and the catalog's pictures. It listens on this machine only; the app reaches it
 * through the JVM's HTTP proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=port), so the
 * hosts the app names stay as they are and each request is answered by its Host header.
 */
public class StandInServer {
    public static final String API_HOST = "api.appvendor.example";
    public static final String FILE_HOST = "files.appvendor.example";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final Api api;
    private final HttpServer http;

    public StandInServer(int port) throws IOException {
        store = new Store();
        api = new Api(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts a server on a free port and points this JVM's HTTP traffic at it. */
    public static StandInServer startAsProxy() throws IOException {
        StandInServer server = new StandInServer(0);
        server.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = ex.getRequestURI().getHost();
            }
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (host.equals(API_HOST) && path.startsWith("/api/")) {
                Map<String, String> params = parseForm(new String(body, StandardCharsets.UTF_8));
                Object reply = api.call(path.substring("/api/".length()), params);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (host.contains("qiniu") || isUploadAddress(host)) {
                upload(ex, body);
            } else if (host.equals(FILE_HOST)) {
                byte[] file = store.files.get(path.substring(1));
                if (file == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "application/octet-stream", file);
                }
            } else {
                send(ex, 404, "text/plain", ("no such host here: " + host).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The upload SDK falls back to numeric addresses of its zone; they reach this proxy too. */
    private static boolean isUploadAddress(String host) {
        return host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !host.startsWith("127.");
    }

    /** Qiniu's form upload: multipart fields token, key and file; answers {hash, key}. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = Multipart.parse(type, body);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        byte[] file = parts.get("file");
        ex.getResponseHeaders().add("X-Reqid", "standin-" + System.nanoTime());
        if (file == null || key == null || !store.isUploadTokenFor(token, key)) {
            send(ex, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        store.files.put(key, file);
        Map<String, Object> reply = new LinkedHashMap<>();
        // The hash here is the file's MD5, while Qiniu's own reply carries its etag, which is
        // built from SHA-1 digests of the file's blocks, so the two differ in both form and value.
        reply.put("hash", Store.md5(file));
        reply.put("key", key);
        send(ex, 200, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** Runs the stand-in alone: java standin.StandInServer [port] (default 8089). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StandInServer server = new StandInServer(port);
        server.http.start();
        System.out.println("stand-in server on 127.0.0.1:" + server.port()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }
}
