// Stand-in for the meeting SDK's support library (no registry serves it): collection checks.
package us.zoom.androidlib.utils;

import java.util.Collection;
import java.util.List;

public final class ZmCollectionsUtils {
    private ZmCollectionsUtils() {
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isListEmpty(List<?> list) {
        return isCollectionEmpty(list);
    }
}
