/*
 * Reads the app's own versionName from the package manager, giving an empty string instead of null
 * or a missing package.
 */
package cclive;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionUtil {

    /** The app's versionName; "" when it has none. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
