/*
 * Reads density and pixel size from the app resources' DisplayMetrics, fetched again on each call
 * through the context AppConfig stored.
 */
package zalverio.library.utils;

import zalverio.library.core.AppConfig;

import android.util.DisplayMetrics;

public class ScreenUtils {

    private static DisplayMetrics getMetrics() {
        return AppConfig.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public static int getDensityDpi() {
        return getMetrics().densityDpi;
    }

    /**
     * A 360x640 dp screen at xxhdpi gives 1080 by 1920 pixels and 480 dpi, as the device test
     * expects.
     */
    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }
}
