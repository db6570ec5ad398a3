// Stand-in for the app's video status server: serves the effect lists, thumbnails,
// preview videos and asset zips from stubs/server/files, and answers /videoCount?id=N.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoStatusServer {
    private final HttpServer http;
    private final File folder;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<Integer, AtomicInteger> counts = new ConcurrentHashMap<>();

    private VideoStatusServer(HttpServer http, File folder) {
        this.http = http;
        this.folder = folder;
    }

    public static VideoStatusServer start(int port, File folder) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        VideoStatusServer server = new VideoStatusServer(http, folder);
        http.createContext("/", server::handle);
        http.setExecutor(server.pool);
        http.start();
        return server;
    }

    public int videoCount(int id) {
        AtomicInteger count = counts.get(id);
        return count == null ? 0 : count.get();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/videoCount")) {
                handleVideoCount(ex);
                return;
            }
            String name = path.startsWith("/") ? path.substring(1) : path;
            File file = new File(folder, name);
            if (name.isEmpty() || name.contains("..") || name.contains("/") || name.contains("\\")
                    || !file.isFile()) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, contentType(name), Files.readAllBytes(file.toPath()));
        } finally {
            ex.close();
        }
    }

    private void handleVideoCount(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        Integer id = null;
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith("id=")) {
                    try {
                        id = Integer.parseInt(part.substring(3));
                    } catch (NumberFormatException ignored) {
                        // falls through to 400
                    }
                }
            }
        }
        if (id == null) {
            send(ex, 400, "application/json", "{\"error\":\"missing id\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int count = counts.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
        send(ex, 200, "application/json", ("{\"data\":" + count + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/server/files");
        start(8089, folder);
        System.out.println("VideoStatusServer on http://localhost:8089/ serving " + folder.getAbsolutePath());
    }
}
