// Stand-in for the meeting SDK's support library (no registry serves it): device checks.
package us.zoom.androidlib.utils;

import android.content.Context;
import android.location.LocationManager;

public final class ZmDeviceUtils {
    private ZmDeviceUtils() {
    }

    public static boolean isLocationServiceOpened(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }
}
