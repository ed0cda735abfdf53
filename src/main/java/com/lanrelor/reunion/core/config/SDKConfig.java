/*
 * Keeps SDK-wide settings in static fields and picks the backend base URL for requests.
 * initKeyInfo reads signing and file-name keys from SdkConfigLoader's keyInfo text, and
 * initServerConfig takes the production URL and backup list from a JSON root and passes them to
 * OrionAPI. getBaseUrl then goes through selectServerUrl, whose choice rests on the per-URL
 * failure counts kept by addServerFailCount and resetServerFailCount.
 */
package com.lanrelor.reunion.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.core.helper.SdkConfigLoader;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的基础配置信息
 */
public class SDKConfig {
	/**
	 * Public and mutable; unless it is PROD, both failure-count methods return at once, so no
	 * failures are recorded that could trigger fallback.
	 */
	public static ServerMode serverMode = ServerMode.PROD;
	/**
	 * 客户端签名密钥
	 */
	public static String clientSignKey;
	
	/**
	 * 配置文件名
	 */
	public static String configFileName;
	
	/**
	 * 加密配置文件名
	 */
	public static String encryptConfigFileName;
	
	/**
	 * 后台请求路径
	 */
	private static String requestPath;
	
	/**
	 * 后台正式服请求地址
	 */
	private static String prodUrl;
	
	/**
	 * 后台备用请求地址
	 */
	private static List<String> backupUrls;

	/**
	 * 最大服务器失败数
	 */
	private static int maxServerFailedNum = 1;
	
	/**
	 * 服务器访问失败次数
	 */
	private static Map<String, Integer> serverFailCounts = new HashMap<String, Integer>();

	private static boolean serverConfigInited = false;
	
	/**
	 * Returns prodUrl unless it has reached maxServerFailedNum failures; then the first backup, in
	 * list order, still under that limit wins. If every backup is at the limit too, the limit
	 * doubles and prodUrl is returned. Example with limit 1: prod failed once, backups A=1 and B=0
	 * gives B; if B also had 1, the limit becomes 2 and prod is returned until it fails a second
	 * time.
	 */
	private static String selectServerUrl() {

		if(backupUrls==null || backupUrls.size() == 0){
			return prodUrl;
		}
		
	    if (serverFailCounts.containsKey(prodUrl) && maxServerFailedNum <= serverFailCounts.get(prodUrl)) {
	        for (String backupUrl : backupUrls) {
	            if (!serverFailCounts.containsKey(backupUrl) || (serverFailCounts.containsKey(backupUrl) && maxServerFailedNum > serverFailCounts.get(backupUrl))) {
	                return backupUrl;
	            }
	        }
	        // The doubled limit lasts for the rest of the process; resetServerFailCount removes
	        // counts but never lowers it.
	        maxServerFailedNum *= 2;
	        ReunionLog.error(String.format("update MAX_SERVER_FAILED_NUM : %d", maxServerFailedNum));
	    }
	    return prodUrl;
	}
	
	/**
	 * 初始化Key信息
	 *
	 * @param context
	 */
	public static void initKeyInfo(Context context) {
		// Loads once: a non-blank configFileName means keys were already read, and a null context
		// skips loading.
		if (CommonUtil.isNotBlank(configFileName) || null == context) {
			return;
		}
		String configText;
		JSONObject objConfig;
		try {
			configText = SdkConfigLoader.readConfigText(context, "keyInfo", true);
			objConfig = new JSONObject(configText);
			configFileName = objConfig.optString("configFileName");
			encryptConfigFileName = objConfig.optString("encryptConfigFileName");
			clientSignKey = objConfig.optString("clientSignKey");

			requestPath = objConfig.optString("requestPath");
		} catch (JSONException e) {
			ReunionLog.printStackTrace(e);
			ReunionLog.error("sdkConfig init fail !");
		}

	}

	/**
	 * 在给定地址后拼接请求路径
	 */
	public static String appendRequestPath(String action) {

    	// Plain concatenation with no separator added, so requestPath is appended exactly as
    	// initKeyInfo read it, and initKeyInfo needs to have run first.
    	return action + requestPath;
	}

	/**
	 * 获取预选Base请求路径
	 * 具备失败自动切换能力
	 */
	private static String getServerUrl() {
		return selectServerUrl();
	}

	/**
	 * request接口获取baseUrl
	 */
	public static String getBaseUrl() {
		return getServerUrl();
	}

	/**
	 * 添加服务器访问失败
	 */
	public static void addServerFailCount(String url) {

		if(ServerMode.PROD != serverMode){
			return;
		}

		int failSevCount = 1;
	    if (serverFailCounts.containsKey(url)) {
	    	failSevCount = serverFailCounts.get(url) + 1;
	    }

	    ReunionLog.error(String.format("addServerFailCount : %d, server : %s, ", failSevCount, url));
	    serverFailCounts.put(url, failSevCount);
	}
	
	/**
	 * 重置服务器访问失败
	 */
	public static void resetServerFailCount(String url) {

		if(ServerMode.PROD != serverMode){
			return;
		}

	    if (!serverFailCounts.containsKey(url)) {
	    	return;
	    }
	    
	    int failSevCount = serverFailCounts.get(url);
	    
	    ReunionLog.warn(String.format("resetServerFailCount : %d, server : %s, ", failSevCount, url));
	    
	    serverFailCounts.remove(url);
	}
	
	/**
	 * 获取服务器模式
	 */
	public static ServerMode getServerMode() {
		return serverMode;
	}
	
	/**
	 * 初始化服务器配置
	 */
	public static void initServerConfig(JSONObject root) {

		if (serverConfigInited) {
            ReunionLog.warn("initServerConfig has success, can not init again!");
            return;
        }

		try {
			// getJSONObject throws JSONException when the key is absent or not an object; the
			// catch below then leaves every URL as it was.
			JSONObject serverConfig = root.getJSONObject("serverConfig");
			if (serverConfig == null || TextUtils.isEmpty(serverConfig.toString())) {
                ReunionLog.error("initServerConfig fail, serverConfig is null!");
                return;
            }

			String tempUrl = serverConfig.optString("prodUrl");
			if(!CommonUtil.isBlank(tempUrl)){
				prodUrl = tempUrl;
			}

			JSONArray array = serverConfig.optJSONArray("backUrl");

			String[] urls = null;
			// backupUrls is replaced only for a non-empty array; a missing or empty backUrl keeps
			// any earlier list, while OrionAPI receives prodUrl alone.
			if (array != null && array.length() > 0) {
                backupUrls = new ArrayList<String>();
                urls = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    backupUrls.add(array.getString(i));
                    urls[i] = array.getString(i);
                }
            }

			if(urls != null){
				OrionAPI.setServerUrls(prodUrl, urls);
			}else{
				OrionAPI.setServerUrls(prodUrl);
			}

		}catch (JSONException e) {
			ReunionLog.printStackTrace(e);
		}
	}
}
