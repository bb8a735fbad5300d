/*
 * Tests the default IAdHttp against a LocalServer. get, post and normalGet send their params
 * unchanged with the WebView user agent. getAd replaces its params with a signed apiInfo encrypted
 * under a per-request key. report trims and escapes its URL. cancel and cancelAll silence
 * listeners whose requests are still in flight. Each test builds a fresh server and client after
 * AppConfig.init and a fixed default user agent.
 */
package zalverio.library.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import zalverio.library.LocalServer;
import zalverio.library.LocalServer.Answers;
import zalverio.library.LocalServer.Hit;
import zalverio.library.ad.IAdHttp;
import zalverio.library.core.AppConfig;

import android.os.Build;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebSettings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class HttpClientFactoryTest {

    private static final String UA = "TestAgent/1.0";
    private LocalServer server;
    private IAdHttp http;

    @Before
    public void setUp() throws Exception {
        AppConfig.getInstance().init(RuntimeEnvironment.getApplication(), "app1", "key1");
        // A fixed default user agent lets each expected Hit name the exact User-Agent header.
        ShadowWebSettings.setDefaultUserAgent(UA);
        server = new LocalServer();
        http = HttpClientFactory.getInstance().createDefaultHttp();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void plainRequestsSendParamsWithUserAgent() throws Exception {
        Answers answers = new Answers();
        // The space and ampersand in the value must be encoded on the way out, because the server
        // decodes them back to this same text.
        http.get(server.url("/g"), Map.of("q", "a b&c"), answers);
        assertEquals(new Hit("GET", "/g", UA, Map.of("q", "a b&c")), server.next());
        assertEquals("ok", answers.poll(5, SECONDS));
        http.post(server.url("/p"), Map.of("k", "v=1"), answers);
        assertEquals(new Hit("POST", "/p", UA, Map.of("k", "v=1")), server.next());
        assertEquals("ok", answers.poll(5, SECONDS));
        // normalGet gets no listener, so only the server side is checked, and a null listener must
        // not stop the request.
        http.normalGet(server.url("/n"), Map.of("k", "w"), null);
        assertEquals(new Hit("GET", "/n", UA, Map.of("k", "w")), server.next());
    }

    @Test
    public void getAdSendsSignedInfoEncryptedWithItsSecret() throws Exception {
        // The null-params call must send nothing, which the last assertion checks, so the first
        // hit the server records is the /ad one.
        http.getAd(server.url("/null"), null, null);
        Map<String, String> params = new HashMap<>(Map.of("slot", "s1"));
        http.getAd(server.url("/ad"), params, null);

        // Only apiVersion, apiSecret and apiInfo are sent at the top level, so the caller's slot
        // must travel inside apiInfo.
        Map<String, String> sent = server.next().params();
        assertEquals(Set.of("apiVersion", "apiSecret", "apiInfo"), sent.keySet());
        assertEquals("1.0", sent.get("apiVersion"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // apiSecret is the Base64 of the AES key's bytes, so decoding it gives the key that opens
        // apiInfo.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(sent.get("apiSecret")), "AES"));
        JSONObject info = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(sent.get("apiInfo"))), UTF_8));
        String ts = info.getString("ts");
        // The expected sign is the lowercase hex MD5 of the timestamp in apiInfo followed by the
        // app key; for ts 123 it is the digest of 123key1.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest((ts + "key1").getBytes(UTF_8))));
        // appid comes from AppConfig, vendor from Build.MANUFACTURER, and slot is copied from the
        // caller's params into the JSON.
        assertEquals("app1 " + sign + " " + Build.MANUFACTURER + " s1", info.getString("appid") + " "
                + info.getString("sign") + " " + info.getString("vendor") + " " + info.getString("slot"));
        assertNull("getAd with null params sent a request", server.hits.poll(300, MILLISECONDS));
    }

    @Test
    public void reportFormatsTheUrlAndSendsParamsAsGiven() throws Exception {
        // The outer spaces are trimmed and the inner one becomes %20, so the server's decoded path
        // is /r/a b. The URL's own query x=1 and the param k both arrive.
        http.report("  " + server.url("/r/a b") + "?x=1 ", Map.of("k", "v"), null);
        assertEquals(new Hit("GET", "/r/a b", UA, Map.of("x", "1", "k", "v")), server.next());
    }

    @Test
    public void cancelledListenersHearNothing() throws Exception {
        Answers cancelled = new Answers(), kept = new Answers(), all = new Answers();
        // A closed latch holds both requests open at the server until after the cancel.
        server.hold = new CountDownLatch(1);
        http.get(server.url("/c"), Map.of(), cancelled);
        http.get(server.url("/k"), Map.of(), kept);
        // Waiting for both hits makes sure both requests are in flight before cancelling.
        server.next();
        server.next();
        http.cancel(cancelled);
        // Releasing the latch lets both requests answer, but only kept may hear its ok.
        server.hold.countDown();
        assertEquals("ok", kept.poll(5, SECONDS));

        server.hold = new CountDownLatch(1);
        http.get(server.url("/a"), Map.of(), all);
        server.next();
        // cancelAll must silence a request already held at the server, and the earlier cancelled
        // listener stays silent too.
        http.cancelAll();
        server.hold.countDown();
        assertNull(cancelled.poll(300, MILLISECONDS));
        assertNull(all.poll(300, MILLISECONDS));
    }
}
