/*
 * Keeps one process-wide instance for each third-party integration (Alipay, cloud quick pay,
 * Douyin, QQ, TapTap, unified pay, Weibo, WeChat), created when this class is first initialized.
 * Each implementation class is found by its fully qualified name and built through its no-argument
 * constructor, each in its own try block. A failure is logged and leaves only that field null; the
 * remaining lookups still run. The getters return the stored field with no further work, and
 * nothing assigns the fields after class initialization, so the set of available adapters is fixed
 * for the process.
 */
package com.lanrelor.publisher.thirdparty.apiadapter;

import com.lanrelor.publisher.utils.PublishLog;

public class AdapterRegistry {

    /**
     * Each field stays null when its implementation class cannot be found, is not of the interface
     * type, or throws while being built.
     */
    private static IQqAdapter qqAdapter;
    private static ITapTapAdapter tapTapAdapter;
    private static IWxAdapter wxAdapter;
    private static IAliPayAdapter aliPayAdapter;
    private static IUnifyPayAdapter unifyPayAdapter;
    private static ICloudQuickPayAdapter cloudQuickPayAdapter;
    private static IWbAdapter wbAdapter;
    private static IDouyinAdapter douyinAdapter;

    // Adapters are loaded reflectively so that missing third-party modules are tolerated
    static {

        // Blocks run one after another, so a failure here does not stop the following adapters
        // from loading.
        try {
            Class<?> clz = Class.forName("com.lanrelor.publisher.thirdparty.apiadapter.AliPayAdapter");
            // The cast sits inside the try, so an implementation class of the wrong type raises a
            // ClassCastException that is caught like a lookup failure.
            aliPayAdapter = (IAliPayAdapter) clz.newInstance();
        } catch (Exception e) {
            PublishLog.debug("[init aliPayAdapter fail.]");
            PublishLog.printStackTrace(e);
        }

        try {
            Class<?> clz = Class.forName("com.lanrelor.publisher.thirdparty.apiadapter.CloudQuickPayAdapter");
            cloudQuickPayAdapter = (ICloudQuickPayAdapter) clz.newInstance();
        } catch (Exception e) {
            PublishLog.debug("[init cloudQuickPayAdapter fail.]");
            PublishLog.printStackTrace(e);
        }

        try {
            Class<?> clz = Class.forName("com.lanrelor.publisher.thirdparty.apiadapter.DouyinAdapter");
            douyinAdapter = (IDouyinAdapter) clz.newInstance();
        } catch (Exception e) {
            PublishLog.debug("[init douyinAdapter fail.]");
            PublishLog.printStackTrace(e);
        }

        try {
            Class<?> clz = Class.forName("com.lanrelor.publisher.thirdparty.apiadapter.QqAdapter");
            qqAdapter = (IQqAdapter) clz.newInstance();
        } catch (Exception e) {
            PublishLog.debug("[init qqAdapter fail.]");
            PublishLog.printStackTrace(e);
        }

        try {
            Class<?> clz = Class.forName("com.lanrelor.publisher.thirdparty.apiadapter.TapTapAdapter");
            tapTapAdapter = (ITapTapAdapter) clz.newInstance();
        } catch (Exception e) {
            PublishLog.debug("[init tapTapAdapter fail.]");
            PublishLog.printStackTrace(e);
        }

        try {
            Class<?> clz = Class.forName("com.lanrelor.publisher.thirdparty.apiadapter.UnifyPayAdapter");
            unifyPayAdapter = (IUnifyPayAdapter) clz.newInstance();
        } catch (Exception e) {
            PublishLog.debug("[init unifyPayAdapter fail.]");
            PublishLog.printStackTrace(e);
        }

        try {
            Class<?> clz = Class.forName("com.lanrelor.publisher.thirdparty.apiadapter.WbAdapter");
            wbAdapter = (IWbAdapter) clz.newInstance();
        } catch (Exception e) {
            PublishLog.debug("[init wbAdapter fail.]");
            PublishLog.printStackTrace(e);
        }

        try {
            Class<?> clz = Class.forName("com.lanrelor.publisher.thirdparty.apiadapter.WxAdapter");
            wxAdapter = (IWxAdapter) clz.newInstance();
        } catch (Exception e) {
            PublishLog.debug("[init wxAdapter fail.]");
            PublishLog.printStackTrace(e);
        }
    }

    /**
     * Returns null when AliPayAdapter failed to load, so callers must check before use; the same
     * holds for every getter below.
     */
    public static IAliPayAdapter getAliPayAdapter() {
        return aliPayAdapter;
    }

    public static ICloudQuickPayAdapter getCloudQuickPayAdapter() {
        return cloudQuickPayAdapter;
    }

    public static IDouyinAdapter getDouyinAdapter() {
        return douyinAdapter;
    }

    public static IQqAdapter getQqAdapter() {
        return qqAdapter;
    }

    public static ITapTapAdapter getTapTapAdapter() {
        return tapTapAdapter;
    }

    public static IUnifyPayAdapter getUnifyPayAdapter() {
        return unifyPayAdapter;
    }

    public static IWbAdapter getWbAdapter() {
        return wbAdapter;
    }

    public static IWxAdapter getWxAdapter() {
        return wxAdapter;
    }
}
