package zalverio.library;

import static org.junit.Assert.assertNotNull;

import com.ciba.http.listener.HttpListener;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** An HttpServer on 127.0.0.1 that records each request and answers "ok" once hold is open. */
public class LocalServer implements AutoCloseable {

    public record Hit(String method, String path, String userAgent, Map<String, String> params) {}

    public final BlockingQueue<Hit> hits = new LinkedBlockingQueue<>();
    public volatile CountDownLatch hold = new CountDownLatch(0);
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            hits.add(new Hit(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("User-Agent"), params));
            try {
                hold.await();
            } catch (InterruptedException e) {
                return;
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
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

    /** Keeps what each request's listener hears: the body, or the code and message. */
    public static class Answers extends LinkedBlockingQueue<String> implements HttpListener {
        @Override
        public void onRequestSuccess(String body) {
            add(body);
        }

        @Override
        public void onRequestFailed(int code, String message) {
            add(code + " " + message);
        }

        public String next() throws InterruptedException {
            return poll(5, TimeUnit.SECONDS);
        }
    }
}
