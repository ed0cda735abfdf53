/*
 * Stores string values either in a named private SharedPreferences file or in a per-name JSON
 * object. Writing that object publishes it as a System property and, when PayResultActivity.b.b()
 * returns true, also writes it to a file on external storage. Writers store k0.b.a(k0.b.a(),
 * value) and readers return k0.b.b(k0.b.a(), stored), so a value must be saved by the matching
 * write method to be read back. The two config methods lock the class, so their steps never
 * interleave with each other. No method throws; errors give null or do nothing.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.os.Environment;

import com.alipay.sdk.app.PayResultActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.json.JSONObject;

// Values are kept encrypted with the key from com.alipay.sdk.apiadapter.k0.b
public class SecureStorage
{

    /**
     * A missing key is read as "" and goes through the same b.b check as the names; any Throwable,
     * including one from the k0.b.b step, yields null.
     */
    public static String readPreference(Context context, String prefsName, String key)
    {
        String value = null;
        if (context != null && !PayResultActivity.b.b(prefsName) && !PayResultActivity.b.b(key))
        {
            try
            {
                // Mode 0 is Context.MODE_PRIVATE.
                String stored = context.getSharedPreferences(prefsName, 0).getString(key, "");
                if (PayResultActivity.b.b(stored))
                {
                    return null;
                }
                value = com.alipay.sdk.apiadapter.k0.b.b(com.alipay.sdk.apiadapter.k0.b.a(), stored);
            }
            catch (Throwable e) { }
        }
        return value;
    }

    /**
     * Takes the config text from PayResultActivity.b.a(configName), parses it as JSON and returns
     * the transformed value under key, holding the same class lock as writeSystemConfig.
     */
    public static String readSystemConfig(String configName, String key)
    {
        synchronized (SecureStorage.class)
        {
            if (!PayResultActivity.b.b(configName) && !PayResultActivity.b.b(key))
            {
                try
                {
                    String config = PayResultActivity.b.a(configName);
                    if (PayResultActivity.b.b(config))
                    {
                        return null;
                    }
                    // getString throws when key is absent or the text is not a JSON object, and
                    // the catch turns both into null.
                    String stored = new JSONObject(config).getString(key);
                    if (PayResultActivity.b.b(stored))
                    {
                        return null;
                    }
                    return com.alipay.sdk.apiadapter.k0.b.b(com.alipay.sdk.apiadapter.k0.b.a(), stored);
                }
                catch (Throwable e)
                {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Only the names and context are guarded; value goes to k0.b.a as is, and the one-entry map is
     * handed to PayResultActivity.b.a with the context and prefsName.
     */
    public static void writePreference(Context context, String prefsName, String key, String value)
    {
        if (!PayResultActivity.b.b(prefsName) && !PayResultActivity.b.b(key) && context != null)
        {
            try
            {
                String encrypted = com.alipay.sdk.apiadapter.k0.b.a(com.alipay.sdk.apiadapter.k0.b.a(), value);
                HashMap<String, String> entries = new HashMap<>();
                entries.put(key, encrypted);
                PayResultActivity.b.a(context, prefsName, entries);
            }
            catch (Throwable e) { }
        }
    }

    // Builds the updated config, then stores it in the system property and the external-storage copy
    public static void writeSystemConfig(String configName, String key, String value)
    {
        synchronized (SecureStorage.class)
        {
            if (!PayResultActivity.b.b(configName) && !PayResultActivity.b.b(key))
            {
                try
                {
                    String config = PayResultActivity.b.a(configName);
                    JSONObject configJson = new JSONObject();
                    // Existing text is parsed only when b.g(config) is true; text that is not
                    // valid JSON is replaced by an empty object, so earlier keys are lost and only
                    // key survives.
                    if (PayResultActivity.b.g(config))
                    {
                        try
                        {
                            configJson = new JSONObject(config);
                        }
                        catch (Exception e)
                        {
                            configJson = new JSONObject();
                        }
                    }
                    // put replaces any earlier value under the same key.
                    configJson.put(key, com.alipay.sdk.apiadapter.k0.b.a(com.alipay.sdk.apiadapter.k0.b.a(), value));
                    String json = configJson.toString();
                    try
                    {
                        // A failure here is ignored, so the file copy is still attempted.
                        System.setProperty(configName, json);
                    }
                    catch (Throwable e) { }
                    if (PayResultActivity.b.b())
                    {
                        // Resolved against the external storage root, e.g. configName cfg gives
                        // <external>/.SystemConfig/cfg.
                        String path = ".SystemConfig" + File.separator + configName;
                        try
                        {
                            if (PayResultActivity.b.b())
                            {
                                File file = new File(Environment.getExternalStorageDirectory(), path);
                                // Only a regular file is written; a directory at that path is left
                                // alone.
                                if (!file.isDirectory())
                                {
                                    // The mkdirs result is not checked; if the directory is still
                                    // missing, FileWriter throws and the catch below drops the
                                    // write.
                                    file.getParentFile().mkdirs();
                                    FileWriter writer = new FileWriter(file);
                                    try
                                    {
                                        writer.write(json);
                                    }
                                    finally
                                    {
                                        // Runs even when write throws, so the file handle is
                                        // released.
                                        writer.close();
                                    }
                                }
                            }
                        }
                        catch (Exception e) { }
                    }
                }
                catch (Throwable e) { }
            }
        }
    }

}
