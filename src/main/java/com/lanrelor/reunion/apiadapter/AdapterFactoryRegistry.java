/*
 * Maps channel names to factory class names and creates each factory by reflection on first
 * request, caching it per channel. The synchronized get keeps the check and the cache update
 * together.
 */
package com.lanrelor.reunion.apiadapter;

import com.lanrelor.reunion.utils.ReunionLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道名 -> 适配工厂。工厂按类名加载，渠道实现不在包里时返回 null
 */
public class AdapterFactoryRegistry {

    private static final Map<String, String> FACTORIES = new HashMap<>();
    private static final Map<String, IAdapterFactory> LOADED = new HashMap<>();

    static {
        // "gaia" is the only registered channel, so every other name returns null.
        FACTORIES.put("gaia", "com.lanrelor.reunion.apiadapter.gaia.GaiaAdapterFactory");
    }

    public static synchronized IAdapterFactory get(String channelName) {
        if (channelName == null || !FACTORIES.containsKey(channelName)) {
            ReunionLog.error(String.format("no adapterFactory for channel : %s", channelName));
            return null;
        }
        IAdapterFactory factory = LOADED.get(channelName);
        // Example: the first get("gaia") instantiates and caches the factory, and later calls
        // return the cached object. A failed load is not cached, so each call retries the
        // reflection.
        if (factory == null) {
            factory = (IAdapterFactory) AdapterHelper.newInstance(FACTORIES.get(channelName));
            if (factory != null) {
                LOADED.put(channelName, factory);
            }
        }
        return factory;
    }
}
