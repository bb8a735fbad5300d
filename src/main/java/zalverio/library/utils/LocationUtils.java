/*
 * Gives the latitude and longitude as text from the device's last known location, taken from the
 * enabled providers. getLat and getLng each look up the location again, so the two values can come
 * from different fixes.
 */
package zalverio.library.utils;

import zalverio.library.core.AppConfig;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtils {

    private static final LocationUtils instance = new LocationUtils();

    public static LocationUtils getInstance() {
        return instance;
    }

    public String getLat() {
        Location location = getLastLocation();
        // With no location this gives an empty string; otherwise it gives String.valueOf of the
        // double.
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public String getLng() {
        Location location = getLastLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    /**
     * The first last known location among the enabled providers; null without one or without
     * the permission.
     */
    private Location getLastLocation() {
        try {
            LocationManager lm = (LocationManager) AppConfig.getInstance().getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only the enabled providers, in the manager's order, and the
            // first one with a cached fix wins even if another provider holds a newer fix.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
        }
        return null;
    }
}
