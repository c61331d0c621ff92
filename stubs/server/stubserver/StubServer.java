package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on port 80 of the
 * address that the app's host names resolve to (stubs/hosts, given to the JVM as
 * -Djdk.net.hosts.file). Requests are routed on the last path segment (xxx.action); each area of
 * the app registers its actions from its own class. Replies are XML with a HashMap root, built
 * from stubs/data.txt and from what clients sent before. Files under stubs/files, and generated
 * media under /media/, are served with Content-Length and Range.
 */
public class StubServer {

    /** One server action: gets the request, answers the reply body (XML or text). */
    public interface Action {
        String handle(Request request) throws Exception;
    }

    /** A request's parameters (query string and form body) and path. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.length() == 0 ? fallback : value;
        }

        /** The identify the app sends for its user, guest or member. */
        public String identify() {
            return get("identify", "");
        }

        public int pageNo() {
            return pageNo("pageNo");
        }

        /** The page the named parameter asks for; 1 when it is missing or no number. */
        public int pageNo(String name) {
            try {
                return Math.max(1, Integer.parseInt(get(name, "1").trim()));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    /** Thrown by an action to answer an error status (a refused call) with its body. */
    public static class Failure extends Exception {
        public final int status;

        public Failure(int status, String body) {
            super(body);
            this.status = status;
        }
    }

    public static final String HOST = "phone.radio.example";
    private static StubServer instance;

    public final StubData data;
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final HttpServer server;

    private StubServer(File dir) throws IOException {
        data = new StubData(new File(dir, "data.txt"));
        HomeActions.register(this);
        MyActions.register(this);
        WeiboActions.register(this);
        PodcastActions.register(this);
        PlayerActions.register(this);
        ListActions.register(this);
        AppActions.register(this);
        InetAddress address = InetAddress.getByName(HOST);
        server = HttpServer.create(new InetSocketAddress(address, 80), 50);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server once per JVM, from the stubs folder of the working directory. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer(new File("stubs"));
        }
        return instance;
    }

    public void add(String name, Action action) {
        actions.put(name, action);
    }

    /** The base URL under which a file or generated medium is served. */
    public static String url(String path) {
        return "http://" + HOST + path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(path);
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parse(body, request.params);
            }
            if (path.startsWith("/files/")) {
                File file = new File(data.dir, path.substring(1));
                sendRange(exchange, file.isFile() ? readFile(file) : null, false);
                return;
            }
            if (path.startsWith("/media/")) {
                sendRange(exchange, media(path.substring(7)), true);
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.endsWith(".action")) {
                name = name.substring(0, name.length() - 7);
            }
            Action action = actions.get(name);
            if (action == null) {
                send(exchange, 404, "text/plain", "no action " + name);
                return;
            }
            send(exchange, 200, "text/xml; charset=UTF-8", action.handle(request));
        } catch (Failure f) {
            send(exchange, f.status, "text/plain; charset=UTF-8", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /**
     * A generated medium: the name's digits (before the extension) give its length in kilobytes (default 64), the bytes
     * follow from the name, so every request for it answers the same content.
     */
    static byte[] media(String name) {
        String digits = name.replaceAll("\\.\\w+$", "").replaceAll("\\D", "");
        int kb = digits.isEmpty() ? 64 : Math.min(1024, Integer.parseInt(digits.substring(0, Math.min(4, digits.length()))));
        byte[] bytes = new byte[Math.max(1, kb) * 1024];
        int seed = name.hashCode();
        for (int i = 0; i < bytes.length; i++) {
            seed = seed * 1103515245 + 12345;
            bytes[i] = (byte) (seed >>> 16);
        }
        return bytes;
    }

    /** Media go out paced (4 KB every 15 ms) as over a network, so that a download takes time. */
    private static void sendRange(HttpExchange exchange, byte[] bytes, boolean paced) throws IOException {
        if (bytes == null) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        int start = 0;
        int end = bytes.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            start = Integer.parseInt(parts[0].trim());
            if (parts.length > 1 && !parts[1].trim().isEmpty()) {
                end = Math.min(end, Integer.parseInt(parts[1].trim()));
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        }
        int length = Math.max(0, end - start + 1);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        OutputStream out = exchange.getResponseBody();
        for (int at = start; at < start + length; at += 4096) {
            out.write(bytes, at, Math.min(4096, start + length - at));
            if (paced) {
                out.flush();
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        out.close();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(key, value);
            }
        }
    }

    private static byte[] readFile(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return bytes;
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
