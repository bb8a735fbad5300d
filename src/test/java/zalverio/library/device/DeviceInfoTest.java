/*
 * Robolectric tests for the IADData from DefaultExtFunction. Phone and Wi-Fi values appear only as
 * far as the DgCo flags in AdmAdConfig allow, and the flags are checked when each getter runs. App
 * and screen values come from the test application. Each test calls AppConfig.init first, because
 * the readers go through the context it stores.
 */
package zalverio.library.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import zalverio.library.config.AdmAdConfig;
import zalverio.library.core.AppConfig;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;

import com.ciba.common.iinterface.IADData;
import com.ciba.common.model.DgCo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The qualifiers give a 360x640 dp screen at xxhdpi, which is 480 dpi and scales to 1080 by 1920
 * pixels in the screen assertion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DeviceInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * init must come before getADData because every reader goes through AppConfig's stored
     * context.
     */
    private IADData deviceInfo() {
        AppConfig.getInstance().init(app, "app1", "key1");
        return new DefaultExtFunction().getADData();
    }

    @Test
    public void gatedValuesFollowTheDgCoFlags() {
        // The shadows seed an IMEI, an Android id and a Wi-Fi connection, so the allowed case has
        // known values to expect.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // data is built once, before any DgCo is set, and the checks below change flags under that
        // same object, so the gating must happen at each getter call.
        IADData data = deviceInfo();

        // A null DgCo allows nothing: the IMEI, Android id, SSID, BSSID and MAC all come back
        // empty, which joins to four bars.
        AdmAdConfig.getInstance().setDgCo(null);
        assertEquals("||||", data.getImei() + "|" + data.getAndroidId() + "|" + data.getWifissid() + "|"
                + data.getWifiBssid() + "|" + data.getMac());
        DgCo dgCo = new DgCo();
        dgCo.setCanGetPhoneStateInfo(true);
        dgCo.setCanGetWifiInfo(true);
        // With both flags on, the seeded values come through unchanged, and the MAC is left out of
        // this check.
        AdmAdConfig.getInstance().setDgCo(dgCo);
        assertEquals("860000000000001|a1b2c3|home|02:00:00:00:00:01", data.getImei() + "|"
                + data.getAndroidId() + "|" + data.getWifissid() + "|" + data.getWifiBssid());
        // Turning off only the Wi-Fi flag empties the SSID but keeps the IMEI, so the two flags
        // gate different values.
        dgCo.setCanGetWifiInfo(false);
        assertEquals("860000000000001|", data.getImei() + "|" + data.getWifissid());
    }

    @Test
    public void appAndScreenComeFromTheApplication() {
        // getInternalMutablePackageInfo edits the package manager's own record, so the version and
        // label set here are what the device data reads.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "2.5.0";
        info.applicationInfo.nonLocalizedLabel = new SpannableString("Demo");
        IADData data = deviceInfo();

        // getDensityDpi returns a float, which is why the text shows 480.0.
        assertEquals(app.getPackageName() + " 2.5.0 Demo 1080x1920@480.0", data.getAppPackageName() + " "
                + data.getAppVersion() + " " + data.getAppName() + " " + data.getScreenWidth() + "x"
                + data.getScreenHeight() + "@" + data.getDensityDpi());
    }
}
