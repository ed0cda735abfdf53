/*
 * Checks that privacy agreement stays saved until the server reports a newer privacy version. The
 * SDK config is loaded, a server signed with the client key is started, and a static flag is
 * reset; then the test agrees, announces version "9.9.9", finishes init, and waits for the
 * agreement to drop.
 */
package com.lanrelor.reunion.core.helper;

import static com.lanrelor.publisher.SdkTestSupport.idleUntil;
import static com.lanrelor.publisher.SdkTestSupport.serverConfig;
import static com.lanrelor.publisher.SdkTestSupport.start;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.flow.PrivacyVersionManager;
import com.lanrelor.reunion.utils.ActivityUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyHelperTest {
    /**
     * A new server per test, stopped in tearDown.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void agreementHoldsUntilTheServerAnnouncesANewerVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtil.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        JSONObject config = SdkConfigLoader.loadSdkConfig(app);
        AppInfoHelper.initAppInfo(app, config);
        // Built with the SDK's client sign key, the same key the SDK uses for its requests.
        server = new BackendServer(SDKConfig.clientSignKey);
        serverConfig(start(server));
        Field updated = PrivacyVersionManager.class.getDeclaredField("privacyUpdated");
        updated.setAccessible(true);
        // Reset by reflection so a value left in this static flag by another test cannot affect
        // the check.
        updated.setBoolean(null, false);

        PrivacyHelper.savePrivacyAgreed();
        assertTrue(PrivacyHelper.isPrivacyAgreed());

        server.settings.put("latestPrivacyVersion", "9.9.9");
        // The version check runs after init finishes and answers asynchronously, hence the idle
        // wait below.
        PrivacyHelper.onSdkInitFinish();
        idleUntil(10000, () -> !PrivacyHelper.isPrivacyAgreed());
        assertFalse(PrivacyHelper.isPrivacyAgreed());

        // Agreeing again restores the agreement under the newer version.
        PrivacyHelper.savePrivacyAgreed();
        assertTrue(PrivacyHelper.isPrivacyAgreed());
    }
}
