/*
 * Loads the SDK's JSON configuration from ConfigStore. It prefers the plain entry and falls back
 * to an encrypted one, which is decrypted with a key read from the app's assets.
 */
package com.lanrelor.reunion.flow;

import android.content.Context;

import com.lanrelor.reunion.common.ConfigStore;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.crypto.Decryptor;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {
    public static String readConfigEntry(Context context, String entry, boolean encrypted) {
        String configVal = "";
        try {
            configVal = ConfigStore.read(context, entry);
            if (CommonUtil.isBlank(configVal)) {
                return "";
            }
            if (encrypted) {
                // The key stream is opened and loaded into the shared Decryptor on every encrypted
                // read. An IOException is only logged, and the method then returns whatever
                // configVal held at that point.
                InputStream inputStream = context.getAssets().open("dec_key");
                Decryptor.getInstance().init(inputStream);
                configVal = Decryptor.getInstance().decrypt(configVal, "utf-8");
            }
        } catch (IOException exception) {
            ReunionLog.printStackTrace(exception);
        }
        return configVal;
    }

    public static JSONObject loadConfig(Context context) {
        SDKConfig.init(context);
        try {
            String configContent = readConfigEntry(context, SDKConfig.plainConfigName, false);
            if (CommonUtil.isBlank(configContent)) {
                configContent = readConfigEntry(context, SDKConfig.encryptedConfigName, true);
            }
            // If both entries are blank, the text is empty, the JSONObject constructor throws, and
            // the method returns null.
            return new JSONObject(configContent);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
            return null;
        }
    }
}
