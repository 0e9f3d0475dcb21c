/* Stand-in for the NetEase IM SDK, a sign-in service (not served here), called members only: one instance of each service. */
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> type) {
        try {
            if (!services.containsKey(type)) {
                services.put(type, type.getDeclaredConstructor().newInstance());
            }
            return type.cast(services.get(type));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }
}
