// Stand-in for the com.ciba http library: GET and form POST over HttpURLConnection on a thread
// pool, answering the listener from that pool's thread.
package com.ciba.http.client;

import com.ciba.http.listener.HttpListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class AsyncHttpClient {
    private HostnameVerifier hostnameVerifier;
    private SSLSocketFactory sslSocketFactory;
    private ThreadPoolExecutor threadPool;
    private int connectTimeout;
    private Map<String, String> headers = new HashMap<>();
    private final List<Request> pending = new CopyOnWriteArrayList<>();

    private static class Request {
        final HttpListener listener;
        volatile boolean cancelled;

        Request(HttpListener listener) {
            this.listener = listener;
        }
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public void setThreadPool(ThreadPoolExecutor threadPool) {
        this.threadPool = threadPool;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = (int) connectTimeout;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void get(String url, Map<String, String> params, HttpListener listener) {
        String query = encode(params);
        submit(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, listener);
    }

    public void post(String url, Map<String, String> params, HttpListener listener) {
        submit(url, encode(params), listener);
    }

    public void cancel(HttpListener listener) {
        for (Request request : pending) {
            if (request.listener == listener) {
                request.cancelled = true;
                pending.remove(request);
            }
        }
    }

    public void cancelAll() {
        for (Request request : pending) {
            request.cancelled = true;
        }
        pending.clear();
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    /** body null sends a GET, otherwise a form POST. */
    private void submit(String url, String body, HttpListener listener) {
        Request request = new Request(listener);
        Map<String, String> head = new HashMap<>(headers);
        int timeout = connectTimeout;
        pending.add(request);
        threadPool.execute(() -> {
            int code = -1;
            String result;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                if (c instanceof HttpsURLConnection) {
                    if (sslSocketFactory != null) ((HttpsURLConnection) c).setSSLSocketFactory(sslSocketFactory);
                    if (hostnameVerifier != null) ((HttpsURLConnection) c).setHostnameVerifier(hostnameVerifier);
                }
                c.setConnectTimeout(timeout);
                head.forEach(c::setRequestProperty);
                if (body != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = c.getResponseCode();
                if (code / 100 != 2) {
                    result = c.getResponseMessage();
                } else {
                    try (InputStream in = c.getInputStream()) {
                        result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            } catch (Exception e) {
                result = e.toString();
            }
            pending.remove(request);
            if (request.cancelled || request.listener == null) return;
            if (code / 100 == 2) {
                request.listener.onRequestSuccess(result);
            } else {
                request.listener.onRequestFailed(code, result);
            }
        });
    }
}
