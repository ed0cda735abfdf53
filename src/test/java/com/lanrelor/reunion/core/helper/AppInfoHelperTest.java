/*
 * Checks the app info built from the loaded SDK config. Newer privacy URLs replace configured ones
 * unless they are blank, the cached info with its channel params survives Java serialization, and
 * ad config entries that are not objects are skipped.
 */
package com.lanrelor.reunion.core.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanrelor.reunion.core.bean.cache.CachedAppInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInfoHelperTest {

    @Test
    public void newerPrivacyUrlsReplaceConfigButBlankKeepsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each test rebuilds the app info from the config so that changes from another test do not
        // carry over.
        AppInfoHelper.initAppInfo(app, SdkConfigLoader.loadSdkConfig(app));
        AppInfoHelper.updatePrivacyInfo(new JSONObject().put("userAgreement", "http://127.0.0.1:18080/h5/agreement_v2.html")
                .put("privacyPolicy", "").toString());
        JSONObject urls = AppInfoHelper.getAppConfig();
        assertEquals("http://127.0.0.1:18080/h5/agreement_v2.html", urls.getString("userAgreement"));
        assertEquals("http://127.0.0.1:18080/h5/policy.html", urls.getString("privacyPolicy"));
        // A key the update does not send keeps its configured value.
        assertEquals("http://127.0.0.1:18080/h5/child_protect.html", urls.getString("childProtectUrl"));
    }

    @Test
    public void appInfoWithChannelParamsSerializes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CachedAppInfo info = AppInfoHelper.initAppInfo(app, SdkConfigLoader.loadSdkConfig(app));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the stream, so all bytes are written before they are read
        // back.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        CachedAppInfo copy = (CachedAppInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The channel params come back readable after deserialization.
        assertEquals(0, copy.getChannelParams().getInt("sceneType"));
    }

    @Test
    public void adConfigsSkipANonObjectEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CachedAppInfo info = AppInfoHelper.initAppInfo(app, SdkConfigLoader.loadSdkConfig(app));
        // The first entry is a bare string and is skipped; the object maps funcId "reward" to ad
        // id "ad1".
        info.initFuncAdConfigs(new JSONArray().put("reward").put(new JSONObject().put("funcId", "reward").put("adId", "ad1")));
        assertEquals("ad1", AppInfoHelper.getRewardAdId("reward"));
    }
}
