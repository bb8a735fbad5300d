/*
 * Keeps one IAdHttp from HttpClientFactory's default, so every caller of getAdHttp gets the same
 * client.
 */
package zalverio.library.core;

import zalverio.library.ad.IAdHttp;
import zalverio.library.http.HttpClientFactory;

/**
 * Holds the IAdHttp that the library's reports share.
 */
public class AdHttpHolder {

    private static final AdHttpHolder instance = new AdHttpHolder();

    /**
     * Made during class initialization, so the factory first runs when AdHttpHolder is first used.
     */
    private final IAdHttp adHttp = HttpClientFactory.getInstance().createDefaultHttp();

    public static AdHttpHolder getInstance() {
        return instance;
    }

    public IAdHttp getAdHttp() {
        return adHttp;
    }
}
