// Stand-in for the meeting SDK's support library (no registry serves it): the registry of app-wide services.
package us.zoom.androidlib.services;

import java.util.HashMap;
import java.util.Map;

public class ZmContextServices {
    private static final ZmContextServices instance = new ZmContextServices();
    private final Map<Class<?>, Object> services = new HashMap<>();

    private ZmContextServices() {
        services.put(ExceptionDump.class, new ExceptionDump());
    }

    public static ZmContextServices getInstance() {
        return instance;
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
