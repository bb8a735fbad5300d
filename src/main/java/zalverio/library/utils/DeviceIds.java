/*
 * Carries the Android id, IMEI and IMSI that DeviceUtils reads together, and its final fields keep
 * each snapshot fixed once built.
 */
package zalverio.library.utils;

public class DeviceIds {

    private final String androidId;
    private final String imei;
    private final String imsi;

    public DeviceIds(String androidId, String imei, String imsi) {
        this.androidId = androidId;
        this.imei = imei;
        this.imsi = imsi;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }
}
