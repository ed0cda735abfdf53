/*
 * Checks that the SDK config is read from the app's own assets, both as a whole and step by step.
 * The config is turned into app info and server settings, and the keyInfo asset is run through the
 * CryptoManager tables loaded from the dec_key asset. withAssets swaps in an asset set holding
 * only chosen files, so the tests can drop the tables or damage keyInfo. SDKConfig.configFileName
 * is static and shared, so setUp clears it before each test.
 */
package com.lanrelor.reunion.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.lanrelor.reunion.core.bean.cache.CachedAppInfo;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.crypto.CryptoManager;
import com.lanrelor.reunion.utils.AssetReader;
import com.lanrelor.reunion.utils.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkConfigLoaderTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static state outlives a test: without this reset, a file name set by an earlier test
        // would hide the blank result that brokenKeyInfoOrMissingTablesGiveNoConfig expects.
        SDKConfig.configFileName = null;
    }

    @Test
    public void startConfigGivesGaiaAppIdAndServer() throws Exception {
        // Order matters: the loaded config feeds initAppInfo first, then initServerConfig, and
        // only after that are the base URL and client sign key set.
        JSONObject config = SdkConfigLoader.loadSdkConfig(app);
        CachedAppInfo info = AppInfoHelper.initAppInfo(app, config);
        SDKConfig.initServerConfig(config);
        assertEquals("gaia", info.getChannelName());
        assertEquals(1, AppInfoHelper.getChannelId());
        assertEquals("bk10001", info.getAppId());
        assertEquals("http://127.0.0.1:18080/reunion/api", SDKConfig.appendRequestPath(SDKConfig.getBaseUrl()));
        assertFalse(CommonUtil.isBlank(SDKConfig.clientSignKey));
    }

    @Test
    public void keyInfoReadThroughCipherNamesConfig() throws Exception {
        // With the flag set, the asset text is transformed through the cipher tables, and the
        // result is JSON that names the main config file.
        JSONObject keyInfo = new JSONObject(SdkConfigLoader.readConfigText(app, "keyInfo", true));
        assertEquals("reunion_sdk_config.json", keyInfo.getString("configFileName"));
    }

    @Test
    public void tablesLoadFromAStreamThatReportsLessThanItHolds() throws Exception {
        // The dec_key bytes are deflated and then read back through an InflaterInputStream. For
        // that stream, available() returns at most 1, so loadKeys has to read to the end of the
        // stream rather than trust the reported size.
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(packed)) {
            out.write(read("dec_key"));
        }
        CryptoManager.getInstance().loadKeys(new InflaterInputStream(new ByteArrayInputStream(packed.toByteArray())));
        // transform over the raw asset text gives the same JSON that readConfigText returns in
        // keyInfoReadThroughCipherNamesConfig.
        JSONObject keyInfo = new JSONObject(CryptoManager.getInstance().transform(AssetReader.readAsset(app, "keyInfo"), "utf-8"));
        assertEquals("reunion_sdk_config.json", keyInfo.getString("configFileName"));
    }

    @Test
    public void brokenKeyInfoOrMissingTablesGiveNoConfig() throws Exception {
        String hex = AssetReader.readAsset(app, "keyInfo");
        // Dropping the first two characters of the keyInfo text breaks it while keeping the real
        // tables. readConfigText then gives an empty string, and initKeyInfo leaves the file name
        // blank.
        Context cut = withAssets("keyInfo", hex.substring(2).getBytes(StandardCharsets.US_ASCII), "dec_key", read("dec_key"));
        assertEquals("", SdkConfigLoader.readConfigText(cut, "keyInfo", true));
        SDKConfig.initKeyInfo(cut);
        assertTrue(CommonUtil.isBlank(SDKConfig.configFileName));

        // Here keyInfo is intact but there is no dec_key asset. The text comes back unchanged,
        // loadSdkConfig gives null, and no file name is set.
        Context noTables = withAssets("keyInfo", hex.getBytes(StandardCharsets.US_ASCII));
        assertEquals(hex, SdkConfigLoader.readConfigText(noTables, "keyInfo", true));
        assertNull(SdkConfigLoader.loadSdkConfig(noTables));
        assertTrue(CommonUtil.isBlank(SDKConfig.configFileName));
    }

    private byte[] read(String name) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = app.getAssets().open(name)) {
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1, so assets of any size come back
            // whole.
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** An application whose assets are only the given files (name, bytes, ...). */
    private Context withAssets(Object... files) throws Exception {
        // The arguments alternate between a name and a byte array. An odd count fails at files[i +
        // 1], and a non-byte[] value fails the cast. Each file becomes an "assets/" entry in a
        // temporary zip, which the new AssetManager loads as its only asset path.
        File apk = File.createTempFile("assets", ".zip");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (int i = 0; i < files.length; i += 2) {
                zip.putNextEntry(new ZipEntry("assets/" + files[i]));
                zip.write((byte[]) files[i + 1]);
                zip.closeEntry();
            }
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden, so every other call still goes to the test application.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}
