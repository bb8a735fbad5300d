package zalverio.library.utils;

import zalverio.library.core.AppConfig;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtils {

    public static class WifiInfo {
        public String bssid;
        public String ssid;
    }

    /**
     * BSSID and SSID of the current connection; stripQuotes removes the quotes Android puts
     * around an SSID. Fields stay null where the device denies them.
     */
    public static WifiInfo getWifiInfo(boolean stripQuotes) {
        WifiInfo info = new WifiInfo();
        try {
            android.net.wifi.WifiInfo connection = ((WifiManager) AppConfig.getInstance().getContext()
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            info.bssid = connection.getBSSID();
            info.ssid = connection.getSSID();
            if (stripQuotes && info.ssid != null) {
                info.ssid = info.ssid.replaceAll("^\"(.*)\"$", "$1");
            }
        } catch (Exception e) {
        }
        return info;
    }
}
