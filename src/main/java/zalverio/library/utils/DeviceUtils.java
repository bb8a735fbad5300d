/*
 * Reads the Android id, IMEI and IMSI through the context AppConfig stored and packs them into one
 * DeviceIds, turning each failed or null read into an empty string.
 */
package zalverio.library.utils;

import zalverio.library.core.AppConfig;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.concurrent.Callable;

public class DeviceUtils {

    public static DeviceIds getDeviceIds() {
        Context context = AppConfig.getInstance().getContext();
        // The telephony manager is fetched once, and the method references below call it only
        // inside orEmpty, where a denial is caught.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return new DeviceIds(
                orEmpty(() -> Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)),
                orEmpty(tm::getImei),
                orEmpty(tm::getSubscriberId));
    }

    /**
     * The value read, or "" where the device or a missing permission denies it.
     */
    static String orEmpty(Callable<String> read) {
        // Catching Exception also catches the SecurityException from a missing permission, while
        // Errors still propagate.
        try {
            String value = read.call();
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
