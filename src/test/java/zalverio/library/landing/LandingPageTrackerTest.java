package zalverio.library.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import zalverio.library.LocalServer;
import zalverio.library.core.AppConfig;
import zalverio.library.core.MachineInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTrackerTest {

    @Test
    public void reportsLoadFinishAndClose() throws Exception {
        AppConfig.getInstance().init(RuntimeEnvironment.getApplication(), "app1", "key1");
        try (LocalServer server = new LocalServer()) {
            // landing.example never resolves: its https URLs go to the local server.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws java.io.IOException {
                    return new URL(server.url(u.getFile())).openConnection();
                }
            });
            LandingPageTracker tracker = new LandingPageTracker("-sub");
            tracker.reportClose();

            tracker.onPageStart("https://a.test/1");
            expect(server.next(), "GET", "load", "url", "https://a.test/1", "1");
            tracker.onPageStart("https://a.test/2");
            expect(server.next(), "GET", "load", "url", "https://a.test/2", "1");
            tracker.onPageFinished("https://a.test/2");
            LocalServer.Hit finish = server.next();
            expect(finish, "POST", "finish", "currenturl", "https://a.test/2", "1");
            assertEquals("https://a.test/1", finish.params().get("sourceurl"));
            tracker.reportClose();
            expect(server.next(), "GET", "close", "url", "https://a.test/2", "2");

            tracker.onPageFinished("about:blank");
            tracker.onPageStart("https://a.test/3");
            expect(server.next(), "GET", "load", "url", "https://a.test/3", "3");
            assertNull(server.hits.poll(300, TimeUnit.MILLISECONDS));
        }
    }

    private static void expect(LocalServer.Hit hit, String method, String report, String key, String url, String jump) {
        Map<String, String> p = hit.params();
        assertEquals("/ad/landpage/api.php", hit.path());
        assertEquals(method + " " + report + " " + url + " " + jump,
                hit.method() + " " + p.get("method") + " " + p.get(key) + " " + p.get("jump"));
        assertEquals("app1-sub", p.get("channel"));
        assertEquals(MachineInfo.getInstance().getMachine(), p.get("machine"));
    }
}
