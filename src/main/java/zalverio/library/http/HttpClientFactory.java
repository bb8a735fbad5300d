/*
 * Builds IAdHttp clients on top of AsyncHttpClient. All of them share one TLS socket factory and
 * the platform's default hostname verifier, held by a lazily created singleton. Each client
 * applies a 3-second connect timeout and the app's User-Agent before every request, and prints any
 * exception instead of throwing it, so failures while setting up or sending never reach the
 * caller. getAd signs the query with a timestamp and the app key, then encrypts the whole
 * parameter set with a fresh random secret and sends only the encrypted form.
 */
package zalverio.library.http;

import zalverio.library.ad.IAdHttp;
import zalverio.library.common.RandomStrings;
import zalverio.library.core.AppConfig;
import zalverio.library.core.ExtFunctionHolder;
import zalverio.library.core.ThreadPools;
import zalverio.library.utils.UrlUtils;
import zalverio.library.utils.crypto.ApiInfoEncryptor;
import zalverio.library.utils.crypto.ApiSecretEncoder;

import android.os.Build;

import com.ciba.common.iinterface.IExtFunction;
import com.ciba.http.client.AsyncHttpClient;
import com.ciba.http.listener.HttpListener;
import com.ciba.http.listener.SimpleHttpListener;
import com.ciba.http.manager.AsyncThreadPoolManager;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class HttpClientFactory {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed factory
     * to other threads.
     */
    private static volatile HttpClientFactory instance ;

    private static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Stays null if TLS setup in the constructor throws, and that null is then passed to every
     * client.
     */
    private SSLSocketFactory sslSocketFactory;

    public static HttpClientFactory getInstance(){
        if (instance == null){
            synchronized (HttpClientFactory.class){
                if (instance == null){
                    instance = new HttpClientFactory();
                }
            }
        }
        return instance;
    }

    private static class DefaultAdHttp implements IAdHttp{

        /**
         * Each DefaultAdHttp has its own client, so cancel and cancelAll act only on requests sent
         * through this instance.
         */
        private AsyncHttpClient client ;
        /**
         * Reused across requests. Once a User-Agent is put here it stays, even if a later lookup
         * returns null.
         */
        private Map<String,String> headers = new HashMap<>();

        public DefaultAdHttp(){
            this(AsyncThreadPoolManager.getInstance().getThreadPool());
        }

        public DefaultAdHttp(ThreadPoolExecutor executor){
            client = new AsyncHttpClient();
            client.setHostnameVerifier(HttpClientFactory.getInstance().getHostnameVerifier());
            client.setSslSocketFactory(HttpClientFactory.getInstance().getSslSocketFactory());
            client.setThreadPool(executor);
        }

        /**
         * Runs before each request rather than once, so a User-Agent set in AppConfig after this
         * client was built still gets applied.
         */
        private void config(){
            client.setConnectTimeout(3000L);
            String userAgent = AppConfig.getInstance().getUserAgent();
            if (userAgent != null){
                headers.put("User-Agent",userAgent);
                client.setHeaders(headers);
            }
        }

        @Override
        public void cancel(HttpListener listener) {
            try {
                if (client != null){
                    client.cancel(listener);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void cancelAll() {
            try {
                if (client != null){
                    client.cancelAll();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void get(String url, Map<String, String> params, HttpListener listener) {
            try {
                if (client != null){
                    config();
                    client.get(url,params,listener);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void getAd(String url, Map<String, String> params, HttpListener listener) {
            try {
                if (client != null) {
                    config();
                    long ts = System.currentTimeMillis();
                    // These entries go into the caller's own map, so the caller sees appid, ts,
                    // sign and vendor added afterward. A null map throws here, and the request is
                    // dropped after the stack trace is printed.
                    params.put("appid", AppConfig.getInstance().getAppId());
                    params.put("ts", ts + "");
                    IExtFunction f = ExtFunctionHolder.getInstance().getExtFunction();
                    // sign is the md5 of the millisecond timestamp followed by the app key: ts
                    // 1000 and key k give md5("1000k"). With no ext function registered, sign is
                    // sent as "".
                    params.put("sign", f != null ? f.md5(ts + AppConfig.getInstance().getAppKey()) : "");
                    params.put("vendor", Build.MANUFACTURER);
                    // 生成随机密钥
                    String secret = RandomStrings.generate(32);
                    // The same secret is sent encoded as apiSecret and is also the key for
                    // encrypting the JSON of all params as apiInfo; a new secret, and so a new
                    // ciphertext, is made on every call.
                    String secretEncrypt = ApiSecretEncoder.encode(secret);
                    String objEncrypt = ApiInfoEncryptor.encrypt(new JSONObject(params).toString(), secret);
                    // Only these three values go out as query parameters; the plain params travel
                    // solely inside apiInfo.
                    Map<String, String> pa = new HashMap<>();
                    pa.put("apiVersion", "1.0");
                    pa.put("apiSecret", secretEncrypt);
                    pa.put("apiInfo", objEncrypt);
                    // A null listener is replaced with SimpleHttpListener here and in normalGet
                    // and report, while get and post pass it through as given.
                    client.get(url, pa, listener == null ? new SimpleHttpListener() : listener);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void normalGet(String url, Map<String, String> params, HttpListener listener) {
            try {
                if (client != null){
                    config();
                    client.get(url,params,listener == null ? new SimpleHttpListener():listener);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void post(String url, Map<String, String> params, HttpListener listener) {
            try {
                if (client != null){
                    config();
                    client.post(url,params,listener);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void report(String url, Map<String,String> params, HttpListener listener) {
            try {
                if (client != null) {
                    config();
                    // Only report sends its URL through UrlUtils.format; get, getAd, normalGet and
                    // post use the URL unchanged.
                    String formattedUrl = UrlUtils.format(url);
                    client.get(formattedUrl, params, listener == null ? new SimpleHttpListener() : listener);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs once, from getInstance, so every client created later receives the same socket factory.
     */
    private HttpClientFactory(){
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        }catch (Exception e){
            e.getMessage();
        }
    }


    public IAdHttp createDefaultHttp(){
        return createHttp(null);
    }

    /**
     * A null executor selects the shared pool from ThreadPools, which is what createDefaultHttp
     * asks for. Any other executor runs this client's requests.
     */
    public IAdHttp createHttp(ThreadPoolExecutor executor){
        if (executor == null){
            return new DefaultAdHttp(ThreadPools.getInstance().getExecutor());
        }
        return new DefaultAdHttp(executor);
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }


}
