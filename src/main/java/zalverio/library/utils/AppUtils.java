/*
 * Reads this app's package manager, name, info and version through the context that AppConfig.init
 * stored, so init must run first or each call throws a NullPointerException.
 */
package zalverio.library.utils;

import zalverio.library.core.AppConfig;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    public static PackageManager getPackageManager() {
        return AppConfig.getInstance().getContext().getPackageManager();
    }

    public static String getPackageName() {
        return AppConfig.getInstance().getContext().getPackageName();
    }

    /**
     * This app's PackageInfo, or null where the package manager does not know it.
     */
    public static PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // An unknown package gives an empty version rather than null, but a manifest without a
        // version name can still make this null.
        return info == null ? "" : info.versionName;
    }
}
