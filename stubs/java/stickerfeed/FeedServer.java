// Stand-in for the sticker feed server: serves a feed folder on 127.0.0.1, writing its own address into the JSON files.
package stickerfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Answers GET /path with the file feedDir/path, or 404 when there is no such file. In .json files
 * every "http://stickers.example" becomes this server's address, e.g. "http://127.0.0.1:41234".
 */
public final class FeedServer {
    private static final String FEED_HOST = "http://stickers.example";

    private final HttpServer server;
    private final String baseUrl;

    private FeedServer(HttpServer server) {
        this.server = server;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Serves stubs/feed of the project; the working directory must be the project root.
     */
    public static FeedServer start() throws IOException {
        return start(new File("stubs/feed"));
    }

    /**
     * Starts a server on a free port of 127.0.0.1 that serves feedDir.
     */
    public static FeedServer start(final File feedDir) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final FeedServer feedServer = new FeedServer(httpServer);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                feedServer.serve(feedDir, exchange);
            }
        });
        httpServer.start();
        return feedServer;
    }

    private void serve(File feedDir, HttpExchange exchange) throws IOException {
        File file = new File(feedDir, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json")) {
            body = new String(body, StandardCharsets.UTF_8).replace(FEED_HOST, baseUrl)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (file.getName().endsWith(".png")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * "http://127.0.0.1:PORT", with no trailing slash.
     */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }
}
