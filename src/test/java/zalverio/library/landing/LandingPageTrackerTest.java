/*
 * Drives a LandingPageTracker through page starts, a finish and closes, and checks each report it
 * sends. Loads and closes go by GET and the finish by POST, all to /ad/landpage/api.php with the
 * channel, the machine id and AppConfig's user agent. The https handler sends the tracker's
 * requests to the local server.
 */
package zalverio.library.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import zalverio.library.LocalServer;
import zalverio.library.LocalServer.Hit;
import zalverio.library.core.AppConfig;
import zalverio.library.core.MachineInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.HashMap;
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
                    // u.getFile keeps only the path and query, so the tracker's https host is
                    // swapped for the local server.
                    return new URL(server.url(u.getFile())).openConnection();
                }
            });
            LandingPageTracker tracker = new LandingPageTracker("-sub");
            // A close before any page start must send nothing, since the first hit expected is the
            // load below.
            tracker.reportClose();
            tracker.onPageStart("https://a.test/1");
            assertEquals(hit("GET", "method", "load", "url", "https://a.test/1", "jump", "1"), server.next());
            tracker.onPageStart("https://a.test/2");
            assertEquals(hit("GET", "method", "load", "url", "https://a.test/2", "jump", "1"), server.next());
            tracker.onPageFinished("https://a.test/2");
            // The finish names the first page started as sourceurl and the finished page as
            // currenturl.
            assertEquals(hit("POST", "method", "finish", "sourceurl", "https://a.test/1",
                    "currenturl", "https://a.test/2", "jump", "1"), server.next());
            tracker.reportClose();
            // After one finish, the close reports the last page started, with jump 2.
            assertEquals(hit("GET", "method", "close", "url", "https://a.test/2", "jump", "2"), server.next());

            // Finishing about:blank sends no report, and the next load then carries jump 3.
            tracker.onPageFinished("about:blank");
            tracker.onPageStart("https://a.test/3");
            assertEquals(hit("GET", "method", "load", "url", "https://a.test/3", "jump", "3"), server.next());
            assertNull(server.hits.poll(300, TimeUnit.MILLISECONDS));
        }
    }

    private static Hit hit(String method, String... pairs) {
        // channel is the app id followed by the suffix the tracker was built with, so app1 and
        // -sub give app1-sub.
        Map<String, String> params = new HashMap<>(Map.of("channel", "app1-sub", "machine", MachineInfo.getInstance().getMachine()));
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        // The expected user agent is read through AppConfig in the same way, so the test does not
        // depend on the WebView default's text.
        return new Hit(method, "/ad/landpage/api.php", AppConfig.getInstance().getUserAgent(), params);
    }
}
