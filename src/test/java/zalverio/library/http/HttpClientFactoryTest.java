package zalverio.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import zalverio.library.LocalServer;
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
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class HttpClientFactoryTest {

    private LocalServer server;
    private IAdHttp http;

    @Before
    public void setUp() throws Exception {
        AppConfig.getInstance().init(RuntimeEnvironment.getApplication(), "app1", "key1");
        ShadowWebSettings.setDefaultUserAgent("TestAgent/1.0");
        server = new LocalServer();
        http = HttpClientFactory.getInstance().createDefaultHttp();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void plainRequestsSendParamsWithUserAgent() throws Exception {
        LocalServer.Answers answers = new LocalServer.Answers();
        http.get(server.url("/g"), Map.of("q", "a b&c"), answers);
        LocalServer.Hit hit = server.next();
        assertEquals("GET a b&c TestAgent/1.0", hit.method() + " " + hit.params().get("q") + " " + hit.userAgent());
        assertEquals("ok", answers.next());

        http.post(server.url("/p"), Map.of("k", "v=1"), answers);
        hit = server.next();
        assertEquals("POST v=1 TestAgent/1.0", hit.method() + " " + hit.params().get("k") + " " + hit.userAgent());
        assertEquals("ok", answers.next());

        http.normalGet(server.url("/n"), Map.of("k", "w"), null);
        hit = server.next();
        assertEquals("GET /n w", hit.method() + " " + hit.path() + " " + hit.params().get("k"));
    }

    @Test
    public void getAdSendsSignedInfoEncryptedWithItsSecret() throws Exception {
        http.getAd(server.url("/null"), null, null);
        Map<String, String> params = new HashMap<>();
        params.put("slot", "s1");
        http.getAd(server.url("/ad"), params, null);

        Map<String, String> sent = server.next().params();
        assertEquals(Set.of("apiVersion", "apiSecret", "apiInfo"), sent.keySet());
        assertEquals("1.0", sent.get("apiVersion"));
        byte[] secret = Base64.getDecoder().decode(sent.get("apiSecret"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"));
        JSONObject info = new JSONObject(new String(
                cipher.doFinal(Base64.getDecoder().decode(sent.get("apiInfo"))), StandardCharsets.UTF_8));
        String ts = info.getString("ts");
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((ts + "key1").getBytes(StandardCharsets.UTF_8))));
        assertEquals("app1", info.getString("appid"));
        assertEquals(sign, info.getString("sign"));
        assertEquals(Build.MANUFACTURER, info.getString("vendor"));
        assertEquals("s1", info.getString("slot"));
        assertNull("getAd with null params sent a request", server.hits.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void reportFormatsTheUrlAndSendsParamsAsGiven() throws Exception {
        http.report("  " + server.url("/r/a b") + "?x=1 ", Map.of("k", "v"), null);
        LocalServer.Hit hit = server.next();
        assertEquals("/r/a b", hit.path());
        assertEquals(Map.of("x", "1", "k", "v"), hit.params());
    }

    @Test
    public void cancelledListenersHearNothing() throws Exception {
        server.hold = new CountDownLatch(1);
        LocalServer.Answers cancelled = new LocalServer.Answers();
        LocalServer.Answers all = new LocalServer.Answers();
        LocalServer.Answers kept = new LocalServer.Answers();
        http.get(server.url("/c"), Map.of(), cancelled);
        http.get(server.url("/k"), Map.of(), kept);
        server.next();
        server.next();
        http.cancel(cancelled);
        server.hold.countDown();
        assertEquals("ok", kept.next());

        server.hold = new CountDownLatch(1);
        http.get(server.url("/a"), Map.of(), all);
        server.next();
        http.cancelAll();
        server.hold.countDown();
        assertNull(cancelled.poll(300, TimeUnit.MILLISECONDS));
        assertNull(all.poll(300, TimeUnit.MILLISECONDS));
    }
}
