/*
 * Loads the SDK configuration JSON from assets, preferring a plain file and falling back to an
 * encrypted one. readConfigText reads one asset and, when asked, decrypts it with keys loaded from
 * the dec_key asset through CryptoManager. loadSdkConfig sets up SDKConfig's file names first and
 * then parses the text it gets.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;

import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.crypto.CryptoManager;
import com.lanrelor.reunion.utils.AssetReader;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigLoader {
    /**
     * Returns "" for a blank asset. If an IOException is thrown, it is logged and the text
     * assigned so far is returned.
     */
    public static String readConfigText(Context context, String configFileName, boolean isEncryptFile) {
        String strConfigText = "";
        try {
            strConfigText = AssetReader.readAsset(context, configFileName);
            if (CommonUtil.isBlank(strConfigText)) {
                return "";
            }

            if (isEncryptFile) {
                InputStream is = context.getAssets().open("dec_key");
                CryptoManager.getInstance().loadKeys(is);
                strConfigText = CryptoManager.getInstance().transform(strConfigText, "utf-8");
            }

        } catch (IOException e) {
            ReunionLog.printStackTrace(e);
        }

        return strConfigText;
    }

    public static JSONObject loadSdkConfig(Context context) {
        // Must run first, since the config file names read below come from SDKConfig.
        SDKConfig.initKeyInfo(context);
        try {
            //读取assets文件夹里的非加密配置文件。
            String strConfigText = readConfigText(context, SDKConfig.configFileName, false);

            //如果非加密文件没找到，读取assets文件夹里的加密配置文件。
            if (CommonUtil.isBlank(strConfigText)) {
                strConfigText = readConfigText(context, SDKConfig.encryptConfigFileName, true);
            }

            return new JSONObject(strConfigText);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        // Reached when parsing fails, including when neither file gives any text, so callers get
        // null instead of an empty object.
        return null;
    }
}
