/*
 * A test HTTP server on a free loopback port. For each request it decodes the query and the body
 * into one parameter map, queues them as a Hit, then waits on the hold latch before answering 200
 * with "ok". Tests take hits with next, which fails after five seconds without one, and they swap
 * in a closed latch to keep requests open while they cancel them. Answers is a listener that
 * queues whatever it hears as text.
 */
package zalverio.library;

import static java.net.URLDecoder.decode;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertNotNull;

import com.ciba.http.listener.HttpListener;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** An HttpServer on 127.0.0.1 that records each request and answers "ok" once hold is open. */
public class LocalServer implements AutoCloseable {

    /**
     * As a record, two hits are equal when the method, path, user agent and every param match, so
     * tests compare them with a whole expected Hit.
     */
    public record Hit(String method, String path, String userAgent, Map<String, String> params) {}

    public final BlockingQueue<Hit> hits = new LinkedBlockingQueue<>();
    /**
     * A count of zero lets every request through, and volatile lets the handler threads see a
     * latch that the test thread sets.
     */
    public volatile CountDownLatch hold = new CountDownLatch(0);
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port zero asks the system for any free port, and url reads that port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets held requests wait without blocking the ones that come after them.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            // The query and the body are joined by an ampersand and parsed alike, so GET and POST
            // params land in one map. A missing query adds the text null, which has no equals sign
            // and is skipped.
            for (String pair : (query + "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
                String[] kv = pair.split("=", 2);
                // A pair without an equals sign is dropped, and a repeated key keeps the later
                // value, so a body value beats a query value.
                if (kv.length == 2) params.put(decode(kv[0], UTF_8), decode(kv[1], UTF_8));
            }
            hits.add(new Hit(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("User-Agent"), params));
            try {
                // The hit is queued before this wait, so a test sees the request arrive while its
                // answer is still held.
                hold.await();
            } catch (InterruptedException e) {
                return;
            }
            // A content length of 2 matches the two bytes of "ok".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(UTF_8));
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public Hit next() throws InterruptedException {
        Hit hit = hits.poll(5, TimeUnit.SECONDS);
        assertNotNull("no request arrived", hit);
        return hit;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Keeps what a listener hears: the body, or the code and message. */
    public static class Answers extends LinkedBlockingQueue<String> implements HttpListener {
        @Override
        public void onRequestSuccess(String body) {
            add(body);
        }

        @Override
        public void onRequestFailed(int code, String message) {
            // A failure is queued as its code and message joined by a space, so it never equals
            // "ok".
            add(code + " " + message);
        }
    }
}
