/*
 * Holds the ad-related adapters in static fields and supplies the reflection helper the registry
 * also uses. init tries to load the GroMore adapter by class name and keeps null if it cannot be
 * created.
 */
package com.lanrelor.reunion.apiadapter;

import com.lanrelor.reunion.thirdparty.apiadapter.IGroMoreAdapter;
import com.lanrelor.reunion.utils.ReunionLog;

/**
 * 广告与媒体适配器。GroMore 聚合广告按类名加载；本包中没有渠道自带的广告或媒体适配器，两者为 null
 */
public class AdapterHelper {

    private static final String GROMORE_ADAPTER = "com.lanrelor.reunion.thirdparty.apiadapter.GroMoreAdapter";

    private static IGroMoreAdapter groMoreAdapter;
    private static IAdAdapter adAdapter;
    private static IMediaAdapter mediaAdapter;

    public static void init(String channelName) {
        // Loaded at most once; if loading failed, a later init tries again.
        if (groMoreAdapter == null) {
            groMoreAdapter = (IGroMoreAdapter) newInstance(GROMORE_ADAPTER);
        }
        // channelName is only logged here.
        ReunionLog.i(String.format("AdapterHelper init, channel : %s, groMore : %b, ad : %b, media : %b", channelName,
                groMoreAdapter != null, adAdapter != null, mediaAdapter != null));
    }

    public static IGroMoreAdapter getGroMoreAdapter() {
        return groMoreAdapter;
    }

    public static IAdAdapter getAdAdapter() {
        return adAdapter;
    }

    public static IMediaAdapter getMediaAdapter() {
        return mediaAdapter;
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor. Catching Throwable means a
     * missing class, a link error or a constructor failure all give null with a warning. A
     * caller's cast still throws ClassCastException if the class does not implement the expected
     * interface.
     */
    static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Throwable e) {
            ReunionLog.warn(String.format("adapter %s is not exists : %s", className, e));
            return null;
        }
    }
}
