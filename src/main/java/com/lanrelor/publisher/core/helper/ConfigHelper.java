/*
 * Reads the SDK's local config from assets. loadConfigJson first tries the plain file and falls
 * back to the encrypted one, which is decrypted with the key file in assets before parsing. A
 * blank or unparsable result gives null.
 */
package com.lanrelor.publisher.core.helper;

import android.content.Context;

import com.lanrelor.publisher.core.config.SDKConfig;
import com.lanrelor.publisher.utils.AssetsUtil;
import com.lanrelor.publisher.utils.CommonUtil;
import com.lanrelor.publisher.utils.PublishLog;
import com.lanrelor.reunion.crypto.CryptoManager;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper {

    /**
     * 根据配置名获取本地配置的json
     *
     * @param context
     * @return
     */
    public static JSONObject loadConfigJson(Context context) {

        // Initialises SDKConfig so that the two file names read below are set.
        SDKConfig.init(context);

        JSONObject configJson = null;
        try {
            //先读取未加密的配置
            String configContent = getConfigContent(context, SDKConfig.configFileName, false);
            if (CommonUtil.isBlank(configContent)) {
                //未取到时读取加密的配置
                configContent = getConfigContent(context, SDKConfig.encryptedConfigFileName, true);
            }

            //初始化本地配置
            configJson = new JSONObject(configContent);
        } catch (JSONException e) {
            PublishLog.printStackTrace(e);
        }
        return configJson;
    }

    /**
     * 根据指定路径，获取配置json字符串
     *
     * @param context   上下文
     * @param filePath  配置文件路径
     * @param isEncrypt 是否加密
     * @return
     */
    public static String getConfigContent(Context context, String filePath, boolean isEncrypt) {
        // Returns "" for a missing or blank file. If opening dec_key throws IOException, the
        // undecrypted text read above is returned.
        String configContent = "";
        try {
            configContent = AssetsUtil.getFileContent(context, filePath);
            if (CommonUtil.isBlank(configContent))
                return "";

            //使用assets/dec_key对配置解密
            if (isEncrypt) {
                //初始化解密器
                InputStream input = context.getAssets().open("dec_key");
                // Keys are reloaded from dec_key on every encrypted read.
                CryptoManager.getInstance().loadKeys(input);
                //对配置解密
                configContent = CryptoManager.getInstance().transform(configContent, "utf-8");
            }
        } catch (IOException e) {
            PublishLog.printStackTrace(e);
        }
        return configContent;
    }
}
