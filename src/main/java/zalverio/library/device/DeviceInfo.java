/*
 * Gathers the device, app, network and location values an ad request needs, reading them through
 * utility classes and caching the slower ones in fields on first use. Phone-state identifiers
 * (Android ID, IMEI, IMSI) and Wi-Fi values (MAC, network type, BSSID, SSID) are each gated by a
 * flag in the DgCo config from AdmAdConfig. That flag is checked on every call before any cache is
 * touched, and the getter returns "" when the flag is off or no config exists. Build fields,
 * screen metrics, location, machine, OAID and VAID are read fresh on each call.
 */
package zalverio.library.device;

import zalverio.library.config.AdmAdConfig;
import zalverio.library.core.AppConfig;
import zalverio.library.core.MachineInfo;
import zalverio.library.utils.AppUtils;
import zalverio.library.utils.DeviceIds;
import zalverio.library.utils.DeviceUtils;
import zalverio.library.utils.LocationUtils;
import zalverio.library.utils.NetworkUtils;
import zalverio.library.utils.ScreenUtils;
import zalverio.library.utils.WifiUtils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ciba.common.iinterface.IADData;
import com.ciba.common.model.DgCo;

/**
 * 广告使用的设备信息
 */
public class DeviceInfo implements IADData {

    /**
     * The cached fields below start null and are filled on first read; if a loader returns null,
     * the field stays null and that lookup is repeated on the next call.
     */
    private String appVersion;
    private String appName;
    private String mac;
    private String network;
    private String ua;
    private String appPackageName;
    private DeviceIds deviceIds;
    private String ip;
    private WifiUtils.WifiInfo wifiInfo;


    /**
     * Loads all device identifiers in one call and keeps the object. It is reached only after the
     * phone-state gate passes, so the identifiers are never fetched while that flag is off.
     */
    private DeviceIds getDeviceIds(){
        if (deviceIds == null){
            deviceIds = DeviceUtils.getDeviceIds();
        }
        return deviceIds;
    }

    /**
     * The text of getApplicationLabel. Any failure yields "", which getAppName then caches for
     * good.
     */
    private String loadAppName(){
        String appName = "";
        try {
            PackageManager packageManager = AppUtils.getPackageManager();
            ApplicationInfo applicationInfo = AppUtils.getPackageInfo().applicationInfo;
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        }catch (Exception e){

        }
        return appName;
    }

    private WifiUtils.WifiInfo getWifiInfo(){
        if (wifiInfo == null){
            wifiInfo = WifiUtils.getWifiInfo(true);
        }
        return wifiInfo;
    }

    /**
     * A missing DgCo counts as not allowed, so until config is set every Wi-Fi gated getter
     * returns "".
     */
    private boolean isWifiInfoAllowed(){
        DgCo c  = AdmAdConfig.getInstance().getDgCo();
        if (c != null){
            return c.isCanGetWifiInfo();
        }
        return false;
    }

    private boolean isPhoneStateAllowed(){
        DgCo c = AdmAdConfig.getInstance().getDgCo();
        if (c != null){
            return c.isCanGetPhoneStateInfo();
        }
        return false;
    }

    @Override
    public String getAndroidId() {
        if (!isPhoneStateAllowed()){
            return "";
        }
        // The gate is read before the shared DeviceIds cache, so turning the flag off later makes
        // this return "" again even though the identifiers stay cached.
        return getDeviceIds().getAndroidId();
    }

    @Override
    public String getAppName() {
        if (appName == null){
            appName = loadAppName();
        }
        return appName;
    }

    @Override
    public String getAppPackageName() {
        if (appPackageName == null){
            appPackageName = AppUtils.getPackageName();
        }
        return appPackageName;
    }

    @Override
    public String getAppVersion() {
        if (appVersion == null){
            appVersion = AppUtils.getVersionName();
        }
        return appVersion;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public float getDensityDpi() {
        return ScreenUtils.getDensityDpi();
    }

    @Override
    public String getImei() {
        if (!isPhoneStateAllowed()){
            return "";
        }
        return getDeviceIds().getImei();
    }

    @Override
    public String getImsi() {
        if (!isPhoneStateAllowed()){
            return "";
        }
        return getDeviceIds().getImsi();
    }

    @Override
    public String getIp() {
        if (ip == null){
            ip = NetworkUtils.getIp();
        }
        return ip;
    }

    @Override
    public String getLat() {
        // Location is read live from LocationUtils on each call and never cached here.
        return LocationUtils.getInstance().getLat();
    }

    @Override
    public String getLng() {
        return LocationUtils.getInstance().getLng();
    }

    @Override
    public String getMac() {
        if (!isWifiInfoAllowed()) {
            return "";
        }
        // The MAC is cached only after the Wi-Fi gate passes. Once loaded it is reused for the
        // life of this object, while the gate is still checked on every call.
        if (mac == null){
            mac = NetworkUtils.getMac();
        }
        return mac;
    }

    @Override
    public String getMachine() {
        return MachineInfo.getInstance().getMachine();
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getNetwork() {
        if (!isWifiInfoAllowed()) {
            return "";
        }
        if (network == null){
            network = NetworkUtils.getNetworkType();
        }
        return network;
    }

    @Override
    public String getOaid() {
        // Read from AdmAdConfig on each call rather than cached, so a value set there later is
        // picked up; a null becomes "".
        String oaid = AdmAdConfig.getInstance().getOaid();
        if (oaid == null) {
            oaid = "";
        }
        return oaid;
    }

    @Override
    public String getOs() {
        // A fixed value, the same on every device.
        return "1";
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    @Override
    public int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    public String getUa() {
        if (ua == null){
            ua = AppConfig.getInstance().getUserAgent();
        }
        return ua;
    }

    @Override
    public String getVaid() {
        String vaid = AdmAdConfig.getInstance().getVaid();
        if (vaid == null) {
            vaid = "";
        }
        return vaid;
    }

    @Override
    public String getWifiBssid() {
        if (!isWifiInfoAllowed()) {
            return "";
        }
        // getWifiInfo loads and caches the Wi-Fi snapshot on first use. A null BSSID or SSID is
        // mapped to "" rather than returned.
        if (getWifiInfo().bssid == null){
            return "";
        }
        return getWifiInfo().bssid;
    }

    @Override
    public String getWifissid() {
        if (!isWifiInfoAllowed()) {
            return "";
        }
        if (getWifiInfo().ssid == null){
            return "";
        }
        return getWifiInfo().ssid;
    }
}
