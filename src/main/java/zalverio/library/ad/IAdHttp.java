/*
 * Declares the HTTP calls the library makes: get, post, getAd, normalGet and report each send a
 * URL and params and answer through an HttpListener, while cancel and cancelAll silence listeners.
 */
package zalverio.library.ad;

import com.ciba.http.listener.HttpListener;

import java.util.Map;

/**
 * The library's HTTP client for ad requests and reports, made by HttpClientFactory.
 */
public interface IAdHttp {

    void get(String url, Map<String, String> params, HttpListener listener);

    void getAd(String url, Map<String, String> params, HttpListener listener);

    void normalGet(String url, Map<String, String> params, HttpListener listener);

    void post(String url, Map<String, String> params, HttpListener listener);

    void report(String url, Map<String, String> params, HttpListener listener);

    /**
     * The tests show that a cancelled listener hears nothing, even for a request the server has
     * already received.
     */
    void cancel(HttpListener listener);

    void cancelAll();
}
