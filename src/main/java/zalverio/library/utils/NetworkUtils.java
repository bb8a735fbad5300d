/*
 * Reads the device's IPv4 address, its Wi-Fi MAC and the active network type. Each read is wrapped
 * in DeviceUtils.orEmpty, so a denied, null or failed read gives an empty string instead of
 * throwing.
 */
package zalverio.library.utils;

import zalverio.library.core.AppConfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    /**
     * The first IPv4 address that is not a loopback one.
     */
    public static String getIp() {
        return DeviceUtils.orEmpty(() -> {
            // getNetworkInterfaces can return null when no interface exists. Collections.list then
            // throws, and orEmpty turns that into an empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        // Interfaces and addresses are walked in the order the system gives them,
                        // so on a device with both Wi-Fi and mobile data either address may come
                        // first.
                        return address.getHostAddress();
                    }
                }
            }
            return "";
        });
    }

    public static String getMac() {
        // A null WifiManager or connection info throws inside the lambda, so it also gives an
        // empty string.
        return DeviceUtils.orEmpty(() -> ((WifiManager) AppConfig.getInstance().getContext()
                .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
    }

    /**
     * The active network's type name, such as "WIFI" or "MOBILE"; "" when offline.
     */
    public static String getNetworkType() {
        return DeviceUtils.orEmpty(() -> {
            NetworkInfo info = ((ConnectivityManager) AppConfig.getInstance().getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A network that exists but is not yet connected counts as offline here.
            return info == null || !info.isConnected() ? "" : info.getTypeName();
        });
    }
}
