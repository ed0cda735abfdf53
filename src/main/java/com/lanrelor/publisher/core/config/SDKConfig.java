/*
 * A thin static facade: every method forwards to the reunion SDKConfig. File names, the base URL,
 * path formatting and server failure counting therefore all live in that single shared state.
 */
package com.lanrelor.publisher.core.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * 发行SDK的基础配置。key信息（配置文件名、请求路径）与服务器地址的容灾切换与 reunion 共用同一份
 * assets（keyInfo、配置文件），由 reunion 的 SDKConfig 读取和计数。
 */
public class SDKConfig {
    /**
     * Defaults to PROD; as a public static field, whichever code assigns it last wins.
     */
    public static ServerMode serverMode = ServerMode.PROD;
    public static boolean hasInitedActivity = false;
    public static String configFileName;
    public static String encryptedConfigFileName;

    /**
     * 读取 keyInfo，得到两个配置文件名
     */
    public static void init(Context context) {
        com.lanrelor.reunion.core.config.SDKConfig.initKeyInfo(context);
        // The names are copied once, after initKeyInfo runs. Both fields stay null until init is
        // called, and they do not follow later reassignments on the reunion side.
        configFileName = com.lanrelor.reunion.core.config.SDKConfig.configFileName;
        encryptedConfigFileName = com.lanrelor.reunion.core.config.SDKConfig.encryptConfigFileName;
    }

    /**
     * 读取配置里的服务器地址 serverConfig{prodUrl, backUrl[]}
     */
    public static void parseConfig(JSONObject config) {
        com.lanrelor.reunion.core.config.SDKConfig.initServerConfig(config);
    }

    public static String getRequestAddress() {
        return com.lanrelor.reunion.core.config.SDKConfig.getBaseUrl();
    }

    public static String formatRequestUrl(String url) {
        return com.lanrelor.reunion.core.config.SDKConfig.appendRequestPath(url);
    }

    public static void addServerFailCount(String url) {
        com.lanrelor.reunion.core.config.SDKConfig.addServerFailCount(url);
    }

    public static void resetServerFailCount(String url) {
        com.lanrelor.reunion.core.config.SDKConfig.resetServerFailCount(url);
    }
}
