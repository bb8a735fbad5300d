package zalverio.library.core;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The library's start: init keeps the app's context, id and key for the rest of the library.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private Context context;
    private String appId;
    private String appKey;

    public static AppConfig getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The device's default user agent, read again on every call.
     */
    public String getUserAgent() {
        return WebSettings.getDefaultUserAgent(context);
    }
}
