package zalverio.library.utils;

public class UrlUtils {

    /**
     * Trims the tracking URL and writes its inner spaces as %20.
     */
    public static String format(String url) {
        return url.trim().replace(" ", "%20");
    }
}
