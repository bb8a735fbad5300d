/*
 * Reports a landing page's progress to a fixed endpoint. onPageStart sends a load event and
 * remembers the first URL of a navigation as its source. onPageFinished sends a finish event
 * pairing that source with the page that finished, and reportClose sends a close event for the
 * last finished page. Every request carries the machine id, the app id joined with the
 * sub-channel, and a jump counter. Nothing is sent while AdHttpHolder has no IAdHttp.
 */
package zalverio.library.landing;

import zalverio.library.core.AdHttpHolder;
import zalverio.library.core.AppConfig;
import zalverio.library.core.MachineInfo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 用于落地页統計
 */

public class LandingPageTracker {

    /**
     * Counts finished pages starting at 1. It goes up after the finish report, so the first
     * finished page reports jump 1 and the loads that follow report 2.
     */
    private int jumpCount = 1;
    /**
     * True before the first start and after each finish, so only the first onPageStart of a
     * navigation sets sourceUrl. Starting at A and redirecting through B and C keeps A as the
     * source.
     */
    private boolean firstLoad = true;

    private String sourceUrl;
    private String currentUrl;

    /**
     * Read once at construction, so later changes in AppConfig or MachineInfo are not seen by this
     * tracker.
     */
    private final String channel = AppConfig.getInstance().getAppId();
    private final String machine = MachineInfo.getInstance().getMachine();
    private final String subChannel;

    public LandingPageTracker(String subChannel) {
        this.subChannel = subChannel;
    }

    public void reportClose(){
        if (AdHttpHolder.getInstance().getAdHttp() == null) return;
        if (TextUtils.isEmpty(currentUrl))return;
        Map<String,String> params = buildParams("close",currentUrl);
        String url = "https://landing.example/ad/landpage/api.php";
        AdHttpHolder.getInstance().getAdHttp().get(url,params,null);
    }

    public void onPageStart(String url){
        if (firstLoad){
            firstLoad = false;
            sourceUrl = url;
        }
        reportLoad(url);
    }

    public void onPageFinished(String url){
        firstLoad = true;
        currentUrl = url;
        reportFinish();
        jumpCount ++;
    }


    private void reportFinish() {
        if (AdHttpHolder.getInstance().getAdHttp() == null)return;
        if (TextUtils.isEmpty(sourceUrl))return;
        if (TextUtils.isEmpty(currentUrl))return;
        // A finished about:blank is still stored as currentUrl, so reportClose may send it, but no
        // finish event goes out for it.
        if ("about:blank".equalsIgnoreCase(currentUrl))return;

        Map<String,String> pa = new HashMap<>();

        pa.put("sourceurl",sourceUrl);
        pa.put("currenturl",currentUrl);
        pa.put("machine",machine);
        pa.put("channel",channel + subChannel);
        pa.put("jump",jumpCount + "");

        String url = "https://landing.example/ad/landpage/api.php?method=finish";
        // The finish event goes as a POST with the method in the query string, while load and
        // close are GETs that carry the method among their params.
        AdHttpHolder.getInstance().getAdHttp().post(url,pa,null);

    }

    private void reportLoad(String url){
        if (AdHttpHolder.getInstance().getAdHttp() == null)return;
        if (TextUtils.isEmpty(url))return;
        Map<String,String> params = buildParams("load",url);
        AdHttpHolder.getInstance().getAdHttp().get("https://landing.example/ad/landpage/api.php",params,null);
    }

    private Map<String,String> buildParams(String method,String url){
        Map<String,String> pa = new HashMap<>();
        pa.put("method",method);
        pa.put("url",url);
        pa.put("machine",machine);
        pa.put("channel",channel + subChannel);
        pa.put("jump",jumpCount + "");
        return pa;
    }

}
